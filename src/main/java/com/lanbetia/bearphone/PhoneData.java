package com.lanbetia.bearphone;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Phone state carried as item components: battery percent, torch, saved marks and the
 * pinned mark's name. Each component is persisted and synchronized to clients.
 */
public final class PhoneData {
	private PhoneData() {}

	/** Fully charged battery percent. */
	public static final int FULL = 100;

	/** Most marks a phone holds. */
	public static final int MOST_MARKS = 12;

	public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
			DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, BearPhone.ID);

	public static final RegistryObject<DataComponentType<Integer>> BATTERY = COMPONENTS.register("battery",
			() -> DataComponentType.<Integer>builder()
					.persistent(Codec.INT)
					.networkSynchronized(ByteBufCodecs.VAR_INT)
					.build());

	public static final RegistryObject<DataComponentType<Boolean>> TORCH = COMPONENTS.register("torch",
			() -> DataComponentType.<Boolean>builder()
					.persistent(Codec.BOOL)
					.networkSynchronized(ByteBufCodecs.BOOL)
					.build());

	public static final RegistryObject<DataComponentType<List<Mark>>> MARKS = COMPONENTS.register("marks",
			() -> DataComponentType.<List<Mark>>builder()
					.persistent(Mark.CODEC.listOf())
					.networkSynchronized(Mark.STREAM_CODEC.apply(ByteBufCodecs.list()))
					.build());

	/** Empty string means nothing is pinned. */
	public static final RegistryObject<DataComponentType<String>> PINNED = COMPONENTS.register("pinned",
			() -> DataComponentType.<String>builder()
					.persistent(Codec.STRING)
					.networkSynchronized(ByteBufCodecs.STRING_UTF8)
					.build());

	// --- battery ---

	public static int battery(ItemStack stack) {
		// A missing value reads as 0, so a phone without the component counts as dead. Stored
		// values above FULL read as FULL, e.g. 130 reads as 100.
		return Math.min(FULL, stack.getOrDefault(BATTERY.get(), 0));
	}

	public static void setBattery(ItemStack stack, int percent) {
		// Stores only 0..FULL, e.g. 130 stores 100 and -5 stores 0.
		stack.set(BATTERY.get(), Math.max(0, Math.min(FULL, percent)));
	}

	public static boolean dead(ItemStack stack) {
		// Uses <= because a value written straight into the component can be negative, and
		// battery() caps only the top.
		return battery(stack) <= 0;
	}

	/** Spend charge if there is enough. True on success, false leaves the phone untouched. */
	public static boolean spend(ItemStack stack, int amount) {
		int have = battery(stack);
		// With 5 charge and an amount of 7 this returns false and writes nothing. An amount of 0
		// always succeeds.
		if (have < amount) return false;
		setBattery(stack, have - amount);
		return true;
	}

	// --- torch ---

	public static boolean torchOn(ItemStack stack) {
		return stack.getOrDefault(TORCH.get(), false);
	}

	public static void setTorch(ItemStack stack, boolean on) {
		stack.set(TORCH.get(), on);
	}

	// --- marks ---

	/** A saved, named position in a dimension. */
	public record Mark(String name, BlockPos pos, String dimension) {
		/**
		 * The short keys "n", "p" and "d" are the saved field names. Renaming them makes marks in
		 * existing saves unreadable.
		 */
		public static final Codec<Mark> CODEC = RecordCodecBuilder.create(in -> in.group(
				Codec.STRING.fieldOf("n").forGetter(Mark::name),
				BlockPos.CODEC.fieldOf("p").forGetter(Mark::pos),
				Codec.STRING.fieldOf("d").forGetter(Mark::dimension)
		).apply(in, Mark::new));

		/**
		 * The field order here is the wire layout, and both sides decode it in this same order.
		 */
		public static final StreamCodec<ByteBuf, Mark> STREAM_CODEC = StreamCodec.composite(
				ByteBufCodecs.STRING_UTF8, Mark::name,
				BlockPos.STREAM_CODEC, Mark::pos,
				ByteBufCodecs.STRING_UTF8, Mark::dimension,
				Mark::new);
	}

	public static List<Mark> marks(ItemStack stack) {
		// Defensive copy, the component value is immutable.
		return new ArrayList<>(stack.getOrDefault(MARKS.get(), List.of()));
	}

	public static void setMarks(ItemStack stack, List<Mark> marks) {
		// Stores an immutable snapshot, so later edits to the caller's list do not reach the
		// stack. List.copyOf throws on null elements.
		stack.set(MARKS.get(), List.copyOf(marks));
	}

	public static String pinned(ItemStack stack) {
		return stack.getOrDefault(PINNED.get(), "");
	}

	public static void setPinned(ItemStack stack, String name) {
		stack.set(PINNED.get(), name);
	}

	/** The pinned mark, resolved, or null when nothing is pinned or no mark has that name. */
	public static Mark pinnedMark(ItemStack stack) {
		String want = pinned(stack);
		if (want.isEmpty()) return null;
		for (Mark m : marks(stack))
			if (m.name().equals(want)) return m;
		return null;
	}
}
