/*
 * Tests the phone item itself. Use opens the screen on the client and plays a click on the server,
 * and a flat phone fails on both sides. The torch action keeps a light block above the player's
 * feet that follows them and drains charge, and it goes out when the phone is put away, dropped or
 * flat, leaving any block that was already there. The tooltip and durability bar change across
 * three charge bands. Every test starts a fresh game through Game.
 */
package com.lanbetia.bearphone.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbetia.bearphone.Game;
import com.lanbetia.bearphone.PhoneData;
import com.lanbetia.bearphone.client.PhoneScreen;
import com.lanbetia.bearphone.net.ModNet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;

import org.junit.jupiter.api.Test;

class PhoneItemTest {
    /**
     * Uses the held phone on the given level, so one call can act as the client or the server.
     */
    private static InteractionResult use(ServerPlayer player, Level level) {
        ItemStack phone = player.getItemInHand(InteractionHand.MAIN_HAND);
        return phone.getItem().use(level, player, InteractionHand.MAIN_HAND).result();
    }

    @Test
    void aChargedPhoneOpensOnTheClientAndClicksOnTheServer() {
        ServerPlayer player = Game.holding(40);
        Minecraft mc = Minecraft.getInstance();
        // On the client, use succeeds and opens PhoneScreen with no sound; on the server it
        // consumes and plays the UI click.
        assertEquals(InteractionResult.SUCCESS, use(player, mc.level));
        assertInstanceOf(PhoneScreen.class, mc.screen);
        assertTrue(player.level().world.sounds.isEmpty());
        assertEquals(InteractionResult.CONSUME, use(player, player.level()));
        assertEquals(List.of(SoundEvents.UI_BUTTON_CLICK.value()), player.level().world.sounds);
    }

    @Test
    void aDeadPhoneFailsOnBothSidesAndTheServerSaysItIsFlat() {
        ServerPlayer player = Game.holding(0);
        Minecraft mc = Minecraft.getInstance();
        // At 0% the client fails quietly with no screen or message, while the server fails, says
        // the phone is flat and plays a lever click.
        assertEquals(InteractionResult.FAIL, use(player, mc.level));
        assertNull(mc.screen);
        assertTrue(player.messages.isEmpty());
        assertEquals(InteractionResult.FAIL, use(player, player.level()));
        assertEquals("The phone is flat", player.messages.get(0).getString());
        assertEquals(List.of(SoundEvents.LEVER_CLICK), player.level().world.sounds);
    }

    private static void tickUntil(ServerPlayer player, long gameTime) {
        while (player.level().getGameTime() < gameTime) player.server.tickServer();
    }

    @Test
    void theTorchLightsAboveTheFeetFollowsThePlayerAndDrains() {
        ServerPlayer player = Game.holding(50);
        player.setPos(3.5, 64, 7.5);
        // Switching the torch on costs a point at once, taking 50 to 49.
        ModNet.send(ModNet.Action.TORCH);
        ItemStack phone = player.getItemInHand(InteractionHand.MAIN_HAND);
        assertEquals(49, PhoneData.battery(phone));
        Level level = player.level();

        tickUntil(player, 4);
        // The light sits one block above the feet, so feet at (3, 64, 7) give (3, 65, 7) at level
        // 15.
        BlockPos first = new BlockPos(3, 65, 7);
        assertTrue(level.getBlockState(first).is(Blocks.LIGHT));
        assertEquals(15, level.getBlockState(first).getValue(LightBlock.LEVEL));

        // After a move, the old light is gone and a new one is up by four ticks later.
        player.setPos(5.5, 64, 7.5);
        tickUntil(player, 8);
        assertTrue(level.getBlockState(first).isAir());
        assertTrue(level.getBlockState(new BlockPos(5, 65, 7)).is(Blocks.LIGHT));

        // The torch drains one point per 120 ticks of game time: still 49 at 119 and 48 at 120.
        tickUntil(player, 119);
        assertEquals(49, PhoneData.battery(phone));
        tickUntil(player, 120);
        assertEquals(48, PhoneData.battery(phone));

        // Draining from 1 to 0 turns the torch off and removes its light.
        PhoneData.setBattery(phone, 1);
        tickUntil(player, 240);
        assertEquals(0, PhoneData.battery(phone));
        assertFalse(PhoneData.torchOn(phone));
        assertTrue(level.getBlockState(new BlockPos(5, 65, 7)).isAir());
    }

    @Test
    void theLightGoesOutWhenThePhoneIsNotSelectedOrDroppedAndSparesOtherBlocks() {
        ServerPlayer player = Game.holding(50);
        ModNet.send(ModNet.Action.TORCH);
        Level level = player.level();
        tickUntil(player, 4);
        assertTrue(level.getBlockState(new BlockPos(0, 1, 0)).is(Blocks.LIGHT));

        // A selected slot without the phone takes the light down within four ticks.
        player.getInventory().selected = 1;
        tickUntil(player, 8);
        assertTrue(level.getBlockState(new BlockPos(0, 1, 0)).isAir());

        // a blocked spot gets no light, and the block there is left alone
        level.setBlock(new BlockPos(0, 1, 0), Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 3), 3);
        player.getInventory().selected = 0;
        tickUntil(player, 12);
        assertEquals(3, level.getBlockState(new BlockPos(0, 1, 0)).getValue(LightBlock.LEVEL));
        ModNet.send(ModNet.Action.TORCH);
        tickUntil(player, 16);
        assertEquals(3, level.getBlockState(new BlockPos(0, 1, 0)).getValue(LightBlock.LEVEL));

        // a phone dropped while lit takes its light down
        player.setPos(2.5, 0, 0.5);
        // The third toggle turns the torch back on at the new spot (2, 1, 0).
        ModNet.send(ModNet.Action.TORCH);
        tickUntil(player, 20);
        assertTrue(level.getBlockState(new BlockPos(2, 1, 0)).is(Blocks.LIGHT));
        ItemStack phone = player.getItemInHand(InteractionHand.MAIN_HAND);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.drop(phone, false);
        // After the lit phone is dropped from the hand, one tick is enough to remove its light.
        player.server.tickServer();
        assertTrue(level.getBlockState(new BlockPos(2, 1, 0)).isAir());
    }

    @Test
    void theTooltipAndBarFollowTheChargeInThreeBands() {
        Game.start();
        // Each row holds a charge, the bar width and the bar colour. Width scales charge to 13,
        // for example 50 gives 7 and 20 gives 3. Green covers 51 and up, yellow 21 to 50 and red
        // 20 and below.
        int[][] bands = {{100, 13, 0x4CE07E}, {51, 7, 0x4CE07E}, {50, 7, 0xF7DE72}, {21, 3, 0xF7DE72}, {20, 3, 0xF08287}, {0, 0, 0xF08287}};
        ChatFormatting[] colours = {ChatFormatting.GREEN, ChatFormatting.GREEN, ChatFormatting.YELLOW,
                ChatFormatting.YELLOW, ChatFormatting.RED, ChatFormatting.RED};
        for (int i = 0; i < bands.length; i++) {
            ItemStack phone = Game.phone(bands[i][0]);
            Item item = phone.getItem();
            // The bar is hidden only at full charge.
            assertEquals(bands[i][0] < 100, item.isBarVisible(phone));
            assertEquals(bands[i][1], item.getBarWidth(phone));
            assertEquals(bands[i][2], item.getBarColor(phone));
            List<Component> tooltip = new ArrayList<>();
            item.appendHoverText(phone, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
            // The tooltip has one line, "Battery: N%", in the band's colour.
            assertEquals(1, tooltip.size());
            assertEquals("Battery: " + bands[i][0] + "%", tooltip.get(0).getString());
            assertEquals(colours[i], ((MutableComponent) tooltip.get(0)).getStyle());
        }
        ItemStack lit = Game.phone(30);
        PhoneData.setTorch(lit, true);
        List<Component> tooltip = new ArrayList<>();
        lit.getItem().appendHoverText(lit, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        // A lit torch adds "Torch on" as a second line.
        assertEquals("Torch on", tooltip.get(1).getString());
    }
}
