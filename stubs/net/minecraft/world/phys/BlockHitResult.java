// Stand-in for Minecraft's BlockHitResult: the block that was clicked.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(BlockPos pos) {
    public BlockPos getBlockPos() {
        return pos;
    }
}
