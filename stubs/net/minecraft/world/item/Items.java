// Stand-in for Minecraft's Items: air, the emerald, and the vanilla goods the shop names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item EMERALD = register("emerald");
    public static final Item TORCH = register("torch");
    public static final Item BREAD = register("bread");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item COOKED_BEEF = register("cooked_beef");
    public static final Item ENDER_PEARL = register("ender_pearl");
    public static final Item DIAMOND = register("diamond");

    private Items() {}

    private static Item register(String path) {
        // Each item here stacks to 64; Minecraft's ender pearl stacks only to 16.
        return Registry.register(ForgeRegistries.ITEMS, ResourceLocation.withDefaultNamespace(path), new Item(new Item.Properties()));
    }
}
