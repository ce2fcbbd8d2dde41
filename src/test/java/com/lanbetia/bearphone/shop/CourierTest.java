/*
 * Checks that an order placed over solid ground is carried by a bear entity that walks to the
 * buyer. It also checks that the goods still arrive when there is no ground, when the bear is
 * gone, or when it never gets close. The bearsbizarre:bear entity type is registered once for the
 * class, with a factory that calls makeBear. Each test therefore picks the bear's kind by setting
 * makeBear before the bear spawns: a Mob can navigate, a plain Entity cannot. orderOnGround reuses
 * DeliveryTest.orderBread and ticks to game time 240, when the order falls due.
 */
package com.lanbetia.bearphone.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbetia.bearphone.Game;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CourierTest {
    /**
     * Read only when a bear spawns, so reassigning it mid-test changes the next bear only, as the
     * last test does.
     */
    private static Function<Level, Entity> makeBear;

    @BeforeAll
    static void loadWithABear() {
        Game.start();
        Registry.register(ForgeRegistries.ENTITY_TYPES, ResourceLocation.parse("bearsbizarre:bear"),
                new EntityType<>((type, level) -> makeBear.apply(level)));
    }

    private static ServerPlayer orderOnGround() {
        ServerPlayer player = DeliveryTest.orderBread(50, 1);
        player.setPos(0.5, 0, 0.5);
        Block floor = new Block(BlockBehaviour.Properties.of());
        // A 19 by 19 floor at y = -1, from -9 to 9 on both axes, with the buyer standing at its
        // centre.
        for (int x = -9; x <= 9; x++)
            for (int z = -9; z <= 9; z++) player.level().setBlock(new BlockPos(x, -1, z), floor.defaultBlockState(), 3);
        while (player.level().getGameTime() < 240) player.server.tickServer();
        return player;
    }

    private static Entity bearOf(ServerPlayer player) {
        // The bear is expected to be the second entity in the world's list.
        return player.level().world.entities.get(1);
    }

    @Test
    void aBearSpawnsOnTheGroundWalksOverAndHandsTheGoodsOver() {
        makeBear = level -> new Mob(null, level);
        ServerPlayer player = orderOnGround();
        Mob bear = (Mob) bearOf(player);
        assertEquals("Delivery Bear", bear.getCustomName().getString());
        assertTrue(bear.isPersistenceRequired());
        // Spawned standing on the floor, whose top is at y = 0.
        assertEquals(0, bear.getY());
        // The bear spawns about 7 blocks from the buyer, within 0.75.
        assertEquals(7, Math.sqrt(bear.distanceToSqr(player)), 0.75);
        assertSame(player, bear.getNavigation().getTarget());
        assertEquals("A bear is bringing item.minecraft.bread", player.messages.get(1).getString());
        // Nothing is handed over while the bear is still walking.
        assertEquals(0, DeliveryTest.count(player, Items.BREAD));

        while (bear.distanceTo(player) > 2.6) player.server.tickServer();
        player.server.tickServer();
        assertEquals(8, DeliveryTest.count(player, Items.BREAD));
        assertFalse(bear.isAlive());
        assertTrue(player.level().world.sounds.contains(SoundEvents.NOTE_BLOCK_BELL.value()));
    }

    @Test
    void theGoodsComeAnywayWithoutGroundOrWhenTheBearIsLostOrSlow() {
        makeBear = level -> new Mob(null, level);
        ServerPlayer noGround = DeliveryTest.orderBread(50, 1);
        while (noGround.level().getGameTime() < 240) noGround.server.tickServer();
        // Without ground no bear spawns (the list keeps size 1), and the bread arrives at time 240
        // directly.
        assertEquals(8, DeliveryTest.count(noGround, Items.BREAD));
        assertEquals(1, noGround.level().world.entities.size());

        ServerPlayer lost = orderOnGround();
        // Once the bear is discarded, the next tick hands the goods over.
        bearOf(lost).discard();
        lost.server.tickServer();
        assertEquals(8, DeliveryTest.count(lost, Items.BREAD));

        makeBear = level -> new Entity(null, level);
        ServerPlayer slow = orderOnGround();
        Entity bear = bearOf(slow);
        while (slow.level().getGameTime() < 240 + 900) slow.server.tickServer();
        assertEquals(0, DeliveryTest.count(slow, Items.BREAD));
        slow.server.tickServer();
        assertEquals(8, DeliveryTest.count(slow, Items.BREAD));
        assertFalse(bear.isAlive());
    }
}
