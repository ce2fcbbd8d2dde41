/*
 * Tests the shop: which shelves and lines Delivery offers, and what an ORDER sent through ModNet
 * does to emeralds, charge, messages and sounds. It also checks the hand-over 240 ticks later. An
 * item registered as roomba:remote before the tests adds a second shelf, so the shelf list depends
 * on the registry. orderBread and count are shared with CourierTest: the first sets up a phone
 * holder with emeralds and sends one order, and the second sums an item across the main inventory.
 * Refused orders, a full inventory and an offline buyer are each checked.
 */
package com.lanbetia.bearphone.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.lanbetia.bearphone.Game;
import com.lanbetia.bearphone.PhoneData;
import com.lanbetia.bearphone.net.ModNet;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DeliveryTest {
    private static final Item REMOTE = new Item(new Item.Properties());

    @BeforeAll
    static void loadWithTheRoombaRemote() {
        Game.start();
        // Registering this id is what puts a roomba shelf next to the vanilla one in the shelf
        // test.
        Registry.register(ForgeRegistries.ITEMS, ResourceLocation.parse("roomba:remote"), REMOTE);
    }

    /** Alex with a charged phone and emeralds in slot 1, having ordered one loaf line. */
    static ServerPlayer orderBread(int battery, int emeralds) {
        ServerPlayer player = Game.holding(battery);
        // Overwrites slot 1; an emerald count of 0 leaves an empty stack there.
        player.getInventory().items.set(1, new ItemStack(Items.EMERALD, emeralds));
        ModNet.send(ModNet.Action.ORDER, 1, "0");
        return player;
    }

    static int count(ServerPlayer player, Item item) {
        int count = 0;
        // Only the main inventory list is counted, not armour or the off hand.
        for (ItemStack stack : player.getInventory().items) if (stack.is(item)) count += stack.getCount();
        return count;
    }

    @Test
    void theShelvesHoldWhatIsRegisteredAndNothingElse() {
        List<Delivery.Shelf> shelves = Delivery.shelves();
        assertEquals(2, shelves.size());
        assertEquals("vanilla", shelves.get(0).key());
        assertEquals(6, shelves.get(0).lines().size());
        assertEquals(new ItemStack(Items.TORCH, 16).toString(), shelves.get(0).lines().get(0).goods().toString());
        assertEquals("roomba", shelves.get(1).key());
        assertEquals(1, shelves.get(1).lines().size());
        assertSame(REMOTE, shelves.get(1).lines().get(0).goods().getItem());
        // The remote line costs 10 emeralds.
        assertEquals(10, shelves.get(1).lines().get(0).emeralds());
        assertNull(Delivery.line(2, 0));
        assertNull(Delivery.line(1, 1));
    }

    @Test
    void anOrderTakesEmeraldsAndChargeAndArrivesByHandAfter240Ticks() {
        ServerPlayer player = orderBread(50, 3);
        // 3 - 1 = 2 emeralds left after the 1-emerald bread.
        assertEquals(2, count(player, Items.EMERALD));
        // 50 - 4 = 46: an order costs 4 charge.
        assertEquals(46, PhoneData.battery(player.getItemInHand(InteractionHand.MAIN_HAND)));
        assertEquals("Ordered item.minecraft.bread", player.messages.get(0).getString());
        // The chime is the only sound played so far.
        assertEquals(List.of(SoundEvents.NOTE_BLOCK_CHIME.value()), player.level().world.sounds);

        while (player.level().getGameTime() < 239) player.server.tickServer();
        assertEquals(0, count(player, Items.BREAD));
        player.server.tickServer();
        assertEquals(8, count(player, Items.BREAD));
        assertEquals("item.minecraft.bread arrived", player.messages.get(1).getString());
    }

    @Test
    void tooFewEmeraldsOrTooLittleChargeBuysNothing() {
        ServerPlayer broke = orderBread(50, 0);
        // With no emeralds the order is refused, and no charge is taken.
        assertEquals("That takes 1 emeralds", broke.messages.get(0).getString());
        assertEquals(50, PhoneData.battery(broke.getItemInHand(InteractionHand.MAIN_HAND)));

        // Battery 3 is under the order's 4, so the 5 emeralds stay and nothing is queued: no bread
        // appears even by time 300.
        ServerPlayer flat = orderBread(3, 5);
        assertEquals(5, count(flat, Items.EMERALD));
        assertEquals(3, PhoneData.battery(flat.getItemInHand(InteractionHand.MAIN_HAND)));
        while (flat.level().getGameTime() < 300) flat.server.tickServer();
        assertEquals(0, count(flat, Items.BREAD));
    }

    @Test
    void goodsForAFullInventoryAreDroppedAndAnOfflinePlayersWait() {
        ServerPlayer player = orderBread(50, 1);
        // Fills indices 1 to 35, since subList's end is exclusive, so the goods find no room.
        Collections.fill(player.getInventory().items.subList(1, 36), new ItemStack(Items.DIAMOND, 64));
        // Taken off the player list, the buyer is offline. By time 300 the order message is still
        // the only one, and nothing has been delivered.
        player.server.getPlayerList().remove(player);
        while (player.level().getGameTime() < 300) player.server.tickServer();
        assertEquals(1, player.messages.size());

        // Back online, the buyer gets the due goods on the next tick. With no room in the
        // inventory, they land as a dropped stack of 8 bread.
        player.server.getPlayerList().placeNewPlayer(player);
        player.server.tickServer();
        ItemEntity dropped = assertInstanceOf(ItemEntity.class, player.level().world.entities.get(1));
        assertEquals(new ItemStack(Items.BREAD, 8).toString(), dropped.getItem().toString());
    }
}
