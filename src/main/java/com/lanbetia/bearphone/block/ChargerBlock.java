/*
 * Lets a player dock one phone on the block and get it back, keeping the stack in a
 * ChargerBlockEntity whose server-side ticker does the charging. On the client, interactions only
 * return SUCCESS; every change happens on the server. A held phone has its light put out, is
 * copied into the block entity, and the hand stack is emptied. Once a phone is docked, any later
 * use, with or without an item, returns it to the player's inventory, or drops it when the
 * inventory is full. Breaking or replacing the block pops the docked phone as an item, and
 * comparators read its charge.
 */
package com.lanbetia.bearphone.block;

import com.lanbetia.bearphone.BearPhone;
import com.lanbetia.bearphone.PhoneData;
import com.lanbetia.bearphone.item.PhoneItem;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds one phone and charges it. Using the block with a phone puts it down;
 * using it again gives the phone back.
 */
public class ChargerBlock extends BaseEntityBlock {

	/** Low pad, three pixels tall. */
	private static final VoxelShape SHAPE = Block.box(0, 0, 0, 10, 3, 11);

	/**
	 * simpleCodec builds the codec from the properties constructor, and codec() must return it for
	 * BaseEntityBlock.
	 */
	public static final MapCodec<ChargerBlock> CODEC = simpleCodec(ChargerBlock::new);

	@Override
	protected MapCodec<ChargerBlock> codec() {
		return CODEC;
	}

	public ChargerBlock(BlockBehaviour.Properties props) {
		super(props);
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
		return SHAPE;
	}

	/**
	 * BaseEntityBlock renders nothing by default; MODEL makes the block's own model render.
	 */
	@Override
	public RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack inHand, BlockState state, Level level,
											  BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// With no charger entity at pos, the default block interaction runs instead.
		if (!(level.getBlockEntity(pos) instanceof ChargerBlockEntity charger))
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

		// A docked phone takes priority: whatever is held, even another phone, this use returns
		// the docked phone and leaves the held item in hand.
		if (charger.hasPhone()) {
			// The client only reports success so the arm swings; the server makes the change and
			// syncs it.
			if (level.isClientSide) return ItemInteractionResult.SUCCESS;
			takePhoneBack(level, pos, player, charger);
			return ItemInteractionResult.CONSUME;
		}
		if (inHand.getItem() instanceof PhoneItem) {
			if (level.isClientSide) return ItemInteractionResult.SUCCESS;
			// A phone in the charger no longer ticks in an inventory, so its light goes out now.
			PhoneItem.putOut(inHand, level);
			// The copy is required because the next line zeroes the held stack itself; the charger
			// then owns a separate stack with the same components.
			charger.putPhone(inHand.copy());
			inHand.setCount(0);
			// A null player makes the sound play for everyone nearby, including the user.
			level.playSound(null, pos, SoundEvents.LODESTONE_PLACE, SoundSource.BLOCKS, 0.5F, 1.4F);
			return ItemInteractionResult.CONSUME;
		}
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
											   Player player, BlockHitResult hit) {
		if (!(level.getBlockEntity(pos) instanceof ChargerBlockEntity charger))
			return InteractionResult.PASS;
		// Returns SUCCESS on the client before checking for a phone, so the arm swings even when
		// the server only shows the empty message.
		if (level.isClientSide) return InteractionResult.SUCCESS;

		if (charger.hasPhone()) {
			takePhoneBack(level, pos, player, charger);
		} else {
			// Passing true shows the message on the action bar instead of in chat.
			player.displayClientMessage(Component.translatable("bearphone.charger.empty")
					.withStyle(ChatFormatting.GRAY), true);
		}
		return InteractionResult.CONSUME;
	}

	/**
	 * takePhone clears the block entity before the stack is handed out, so the same phone cannot
	 * be returned twice.
	 */
	private static void takePhoneBack(Level level, BlockPos pos, Player player, ChargerBlockEntity charger) {
		ItemStack back = charger.takePhone();
		if (!player.getInventory().add(back)) player.drop(back, false);
		player.displayClientMessage(Component.translatable("bearphone.charger.taken",
				PhoneData.battery(back)).withStyle(ChatFormatting.GREEN), true);
		level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.5F, 1.3F);
	}

	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState to, boolean moving) {
		// The phone pops only when the block becomes a different block, not on a state change of
		// this same block.
		if (!state.is(to.getBlock()) && level.getBlockEntity(pos) instanceof ChargerBlockEntity charger) {
			if (charger.hasPhone()) Block.popResource(level, pos, charger.takePhone());
		}
		super.onRemove(state, level, pos, to, moving);
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ChargerBlockEntity(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
																  BlockEntityType<T> type) {
		// No ticker on the client; charging runs on the server and reaches clients through block
		// updates. createTickerHelper yields null if the type is not CHARGER_BE.
		return level.isClientSide ? null
				: createTickerHelper(type, BearPhone.CHARGER_BE.get(),
				(lvl, blockPos, blockState, entity) -> ChargerBlockEntity.tick(lvl, blockPos, blockState, entity));
	}

	// --- comparator: output follows the phone's charge ---

	@Override
	public boolean hasAnalogOutputSignal(BlockState state) {
		return true;
	}

	@Override
	public int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
		// Empty charger gives 0. Examples: charge 100 gives 100*15/100 = 15, charge 50 gives 7,
		// and charge 5 gives 75/100 = 0, which is raised to 1.
		if (!(level.getBlockEntity(pos) instanceof ChargerBlockEntity charger) || !charger.hasPhone())
			return 0;
		// 1-15 by charge; a charger holding a phone never outputs 0.
		return Math.max(1, charger.charge() * 15 / PhoneData.FULL);
	}
}
