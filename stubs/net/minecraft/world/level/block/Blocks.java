// Stand-in for Minecraft's Blocks: air and the light block.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()));
    public static final Block LIGHT = register("light", new LightBlock(BlockBehaviour.Properties.of()));

    private Blocks() {}

    private static Block register(String path, Block block) {
        return Registry.register(ForgeRegistries.BLOCKS, ResourceLocation.withDefaultNamespace(path), block);
    }
}
