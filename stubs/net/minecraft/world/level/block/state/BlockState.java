// Stand-in for Minecraft's BlockState: a block and its property values; passes the game's calls on
// to the block.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public record BlockState(Block block, Map<IntegerProperty, Integer> values) {
    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean hasBlockEntity() {
        return block instanceof BaseEntityBlock;
    }

    /**
     * Any property is accepted here, even one the block does not declare, where the game throws;
     * only the range check is kept.
     */
    public BlockState setValue(IntegerProperty property, int value) {
        if (value < property.min() || value > property.max()) throw new IllegalArgumentException(property + " can't be " + value);
        Map<IntegerProperty, Integer> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, Map.copyOf(changed));
    }

    /**
     * A property the state does not hold gives null here, where the game throws
     * IllegalArgumentException.
     */
    public Integer getValue(IntegerProperty property) {
        return values.get(property);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void onRemove(Level level, BlockPos pos, BlockState to, boolean moving) {
        block.onRemove(this, level, pos, to, moving);
    }
}
