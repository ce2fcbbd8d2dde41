// Stand-in for Minecraft's DataComponents: the one vanilla component the mod uses.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = Registry.register(
            Registry.get(Registries.DATA_COMPONENT_TYPE), ResourceLocation.withDefaultNamespace("custom_data"),
            DataComponentType.<CustomData>builder().persistent(CustomData.CODEC).build());

    private DataComponents() {}
}
