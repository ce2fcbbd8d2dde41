// Stand-in for Forge's ForgeRegistries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * These fields hold vanilla registries; Forge's hold IForgeRegistry objects.
 */
public final class ForgeRegistries {
    public static final Registry<Item> ITEMS = Registry.get(Registries.ITEM);
    public static final Registry<Block> BLOCKS = Registry.get(Registries.BLOCK);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = Registry.get(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<EntityType<?>> ENTITY_TYPES = Registry.get(Registries.ENTITY_TYPE);

    private ForgeRegistries() {}
}
