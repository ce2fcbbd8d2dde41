/*
 * Exercises the charger block and its block entity through right-clicks played out on one side at
 * a time. Each test first calls place, which starts a fresh server and player, sets the player
 * field, and puts the charger at AT; use then acts for that player. The tests cover putting a
 * phone in and taking it back, dropping it when the inventory is full, and charging over ticks
 * with its sound and syncs. They also cover the comparator signal, popping the phone out when the
 * block is replaced, saving and loading the stored phone, and drawing it on the client.
 */
package com.lanbetia.bearphone.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbetia.bearphone.BearPhone;
import com.lanbetia.bearphone.Game;
import com.lanbetia.bearphone.PhoneData;
import com.lanbetia.bearphone.net.ModNet;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ChargerTest {
    private static final BlockPos AT = new BlockPos(2, 64, 2);

    private ServerPlayer player;

    /**
     * The entity returned is the one the level created for the new block, so tests can read its
     * state directly after each click.
     */
    private ChargerBlockEntity place(int battery) {
        player = Game.holding(battery);
        player.level().setBlock(AT, BearPhone.CHARGER.get().defaultBlockState(), 3);
        return (ChargerBlockEntity) player.level().getBlockEntity(AT);
    }

    /** A right-click on the charger, as the game runs it on one side. */
    private void use(Level level) {
        // Runs the game's order: the held item is tried on the block first, and the empty-handed
        // path runs only if that result's name starts with PASS, which covers every pass variant
        // at once.
        BlockState state = level.getBlockState(AT);
        BlockHitResult hit = new BlockHitResult(AT);
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (state.useItemOn(held, level, player, InteractionHand.MAIN_HAND, hit).name().startsWith("PASS"))
            state.useWithoutItem(level, player, hit);
    }

    @Test
    void aPhoneGoesInAndComesBackWithItsCharge() {
        ChargerBlockEntity charger = place(37);
        // A click on the client level stores nothing and leaves the phone in hand, because only
        // the server moves it.
        use(Minecraft.getInstance().level);
        assertFalse(charger.hasPhone());
        assertFalse(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());

        use(player.level());
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        // The phone keeps its charge of 37 while it sits in the charger.
        assertEquals(37, charger.charge());
        // The placing sound is the only one recorded, so the earlier client click made no sound.
        assertEquals(List.of(SoundEvents.LODESTONE_PLACE), player.level().world.sounds);

        // An emerald fills the selected slot, so the phone taken back lands in slot 1; taking it
        // back needs no empty hand.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.EMERALD));
        use(player.level());
        assertFalse(charger.hasPhone());
        assertEquals(37, PhoneData.battery(player.getInventory().items.get(1)));
        assertEquals("Phone taken back at 37%", Game.lastMessage(player));

        // A second empty-handed click finds nothing stored and reports it.
        use(player.level());
        assertEquals("The charger is empty", Game.lastMessage(player));

        // a phone put in while its torch is lit takes its light down
        player.setItemInHand(InteractionHand.MAIN_HAND, Game.phone(50));
        // Switching the torch on and ticking to game time 4 puts a light block just above the
        // player at the origin. Putting the lit phone in must then take that light down.
        ModNet.send(ModNet.Action.TORCH);
        while (player.level().getGameTime() < 4) player.server.tickServer();
        assertTrue(player.level().getBlockState(new BlockPos(0, 1, 0)).is(Blocks.LIGHT));
        use(player.level());
        assertTrue(player.level().getBlockState(new BlockPos(0, 1, 0)).isAir());
    }

    @Test
    void aPhoneTakenBackIntoAFullInventoryIsDropped() {
        ChargerBlockEntity charger = place(37);
        use(player.level());
        // Every slot is filled, then the main hand is cleared and refilled, so no slot can take
        // the phone back.
        Collections.fill(player.getInventory().items, new ItemStack(Items.DIAMOND, 64));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.getInventory().items.set(0, new ItemStack(Items.DIAMOND, 64));
        use(player.level());
        // With no room, the phone becomes an item entity; it is the second entity in the world's
        // list.
        ItemEntity dropped = assertInstanceOf(ItemEntity.class, player.level().world.entities.get(1));
        assertSame(BearPhone.PHONE.get(), dropped.getItem().getItem());
        assertFalse(charger.hasPhone());
    }

    @Test
    void chargingGainsAPointEverySixTicksRingsAtFullAndSyncsEveryTenth() {
        // Charge rises one point every six ticks. Starting at 88, tick 12 gives 90, tick 60 gives
        // 98 and tick 72 gives 100.
        ChargerBlockEntity charger = place(88);
        use(player.level());
        Level level = player.level();
        while (level.getGameTime() < 12) player.server.tickServer();
        assertEquals(90, charger.charge());
        // Updates are counted past the first entry. One sync has come by 90, and a second comes at
        // 100, so a sync follows each multiple of ten.
        assertEquals(1, level.world.updates.size() - 1);
        while (level.getGameTime() < 60) player.server.tickServer();
        assertEquals(98, charger.charge());
        while (level.getGameTime() < 72) player.server.tickServer();
        assertEquals(100, charger.charge());
        // Reaching full charge rings the bell, and it is the latest sound played.
        assertEquals(SoundEvents.NOTE_BLOCK_BELL.value(), level.world.sounds.get(level.world.sounds.size() - 1));
        assertEquals(2, level.world.updates.size() - 1);
        while (level.getGameTime() < 120) player.server.tickServer();
        // Once the phone is full, further ticks add neither charge nor syncs.
        assertEquals(2, level.world.updates.size() - 1);
        assertEquals(100, charger.charge());
    }

    @Test
    void theComparatorFollowsTheCharge() {
        ChargerBlockEntity charger = place(50);
        ChargerBlock block = (ChargerBlock) BearPhone.CHARGER.get();
        BlockState state = block.defaultBlockState();
        // An empty charger gives 0. With a phone in, 50% gives 7, 5% still gives 1 and 100% gives
        // 15, so a low phone reads differently from no phone.
        assertEquals(0, block.getAnalogOutputSignal(state, player.level(), AT));
        use(player.level());
        assertEquals(7, block.getAnalogOutputSignal(state, player.level(), AT));
        // The signal follows changes made through charger.phone(), with no need to put the phone
        // in again.
        PhoneData.setBattery(charger.phone(), 5);
        assertEquals(1, block.getAnalogOutputSignal(state, player.level(), AT));
        PhoneData.setBattery(charger.phone(), 100);
        assertEquals(15, block.getAnalogOutputSignal(state, player.level(), AT));
    }

    @Test
    void replacingTheChargerPopsThePhoneOutButAChangeOfStateDoesNot() {
        ChargerBlockEntity charger = place(50);
        use(player.level());
        BlockState state = player.level().getBlockState(AT);
        // Passing the same state as the new state stands for a change within the block, and the
        // phone stays inside.
        state.onRemove(player.level(), AT, state, false);
        assertTrue(charger.hasPhone());

        // Replacing the block with air pops the phone out at its charge of 50 and removes the
        // block entity.
        player.level().setBlock(AT, Blocks.AIR.defaultBlockState(), 3);
        ItemEntity popped = assertInstanceOf(ItemEntity.class, player.level().world.entities.get(1));
        assertEquals(50, PhoneData.battery(popped.getItem()));
        assertEquals(null, player.level().getBlockEntity(AT));
    }

    @Test
    void aPhoneIsSavedAndLoadedWithAllItsData() {
        ChargerBlockEntity charger = place(64);
        ItemStack phone = player.getItemInHand(InteractionHand.MAIN_HAND);
        PhoneData.setTorch(phone, true);
        PhoneData.setMarks(phone, List.of(new PhoneData.Mark("Home", new BlockPos(-3, 70, 12), "overworld")));
        PhoneData.setPinned(phone, "Home");
        // Before a phone goes in, the saved tag has no "phone" key.
        CompoundTag empty = charger.saveWithoutMetadata(player.level().registryAccess());
        assertFalse(empty.contains("phone"));
        use(player.level());

        CompoundTag saved = charger.saveWithoutMetadata(player.level().registryAccess());
        // The tag sent to clients matches the saved tag, so clients see the same phone, components
        // included.
        assertEquals(saved, charger.getUpdateTag(player.level().registryAccess()));
        // A fresh entity loaded from the tag restores the item with all four components: charge,
        // torch, marks and pin.
        ChargerBlockEntity loaded = new ChargerBlockEntity(AT, charger.getBlockState());
        loaded.loadWithComponents(saved, player.level().registryAccess());
        ItemStack back = loaded.phone();
        assertSame(BearPhone.PHONE.get(), back.getItem());
        assertEquals(64, PhoneData.battery(back));
        assertTrue(PhoneData.torchOn(back));
        assertEquals(PhoneData.marks(phone), PhoneData.marks(back));
        assertEquals("Home", PhoneData.pinned(back));

        // Loading a tag without a phone clears the one loaded before.
        loaded.loadWithComponents(empty, player.level().registryAccess());
        assertFalse(loaded.hasPhone());
    }

    @Test
    void aClientFrameDrawsTheResidentPhoneStoodUp() {
        place(50);
        Minecraft mc = Minecraft.getInstance();
        mc.renderFrame(0, 0);
        assertTrue(mc.getItemRenderer().drawn.isEmpty());
        use(player.level());
        mc.renderFrame(0, 0);
        var drawn = mc.getItemRenderer().drawn;
        assertEquals(1, drawn.size());
        assertSame(BearPhone.PHONE.get(), drawn.get(0).stack().getItem());
        Vector3f at = drawn.get(0).pose().transformPosition(new Vector3f());
        assertEquals(new Vector3f(0.25F, 0.4375F, 0.5F), at);
        Vector3f side = drawn.get(0).pose().transformDirection(new Vector3f(1, 0, 0));
        assertEquals(0, side.x, 1e-6);
        assertEquals(1, side.y, 1e-6);
    }
}
