/*
 * Holds the docked phone stack, and on each server tick whose game time is a multiple of EVERY
 * raises its battery by one point, so an empty phone fills in 100*6 = 600 ticks. Changes are
 * marked for saving with setChanged and pushed to clients with a block update. Clients receive the
 * data through getUpdatePacket and getUpdateTag, both built from saveAdditional, so saved and
 * synced data share one shape. The block puts and takes the stack through putPhone and takePhone;
 * phone() exposes the live stack.
 */
package com.lanbetia.bearphone.block;

import com.lanbetia.bearphone.BearPhone;
import com.lanbetia.bearphone.PhoneData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds one phone and charges it by one point every {@link #EVERY} game ticks,
 * syncing to clients on every tenth point and when the phone is full.
 */
public class ChargerBlockEntity extends BlockEntity {

	/** Game ticks per point of charge. */
	private static final int EVERY = 6;

	/**
	 * EMPTY marks "no phone"; takePhone and loadAdditional reset it to EMPTY, never to null.
	 */
	private ItemStack phone = ItemStack.EMPTY;

	public ChargerBlockEntity(BlockPos pos, BlockState state) {
		super(BearPhone.CHARGER_BE.get(), pos, state);
	}

	public boolean hasPhone() {
		return !phone.isEmpty();
	}

	/** 0..FULL. */
	public int charge() {
		return phone.isEmpty() ? 0 : PhoneData.battery(phone);
	}

	/** The phone in the charger. Do not mutate it. */
	public ItemStack phone() {
		return phone;
	}

	public void putPhone(ItemStack stack) {
		// Stores the given stack without copying; ChargerBlock passes in a copy.
		phone = stack;
		setChanged();
		push();
	}

	public ItemStack takePhone() {
		// The field is cleared before push so clients see the charger empty.
		ItemStack out = phone;
		phone = ItemStack.EMPTY;
		setChanged();
		push();
		return out;
	}

	// --- charging ---

	public static void tick(Level level, BlockPos pos, BlockState state, ChargerBlockEntity charger) {
		if (charger.phone.isEmpty()) return;
		// Game time is shared by the level, so every charger in it gains a point on the same
		// ticks.
		if (level.getGameTime() % EVERY != 0) return;

		int was = PhoneData.battery(charger.phone);
		// A full phone is left alone, with nothing marked changed or sent.
		if (was >= PhoneData.FULL) return;

		PhoneData.setBattery(charger.phone, was + 1);
		charger.setChanged();

		// Examples: was 99 becomes 100, so the bell plays and the data syncs; was 29 becomes 30
		// and syncs; was 30 becomes 31 and does not, so clients can lag by up to nine points.
		if (was + 1 >= PhoneData.FULL) {
			level.playSound(null, pos, SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.BLOCKS,
					0.5F, 1.9F);
			charger.push();
		} else if ((was + 1) % 10 == 0) {
			// Sync to clients every ten points rather than every point.
			charger.push();
		}
	}

	private void push() {
		// level is null until the entity is placed in a world, and the client has nothing to send.
		if (level != null && !level.isClientSide) {
			// Flag 3 notifies neighbours and sends the change to clients, which then request
			// getUpdatePacket.
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
			setChanged();
		}
	}

	// --- save and sync ---

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		// The key is left out for an empty charger, and loadAdditional reads a missing key as
		// EMPTY.
		if (!phone.isEmpty()) tag.put("phone", phone.save(registries));
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		// parseOptional gives EMPTY for an empty or unreadable stack tag rather than failing.
		phone = tag.contains("phone") ? ItemStack.parseOptional(registries, tag.getCompound("phone")) : ItemStack.EMPTY;
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// Chunk data sent to clients includes the docked phone, so a newly loaded charger shows
		// it.
		return saveWithoutMetadata(registries);
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		// create(this) fills the packet from getUpdateTag, so it carries the same data as a save.
		return ClientboundBlockEntityDataPacket.create(this);
	}
}
