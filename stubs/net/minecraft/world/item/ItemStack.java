// Stand-in for Minecraft's ItemStack: an item, a count and its components; saved through the
// components' persistent codecs.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.ValueTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int by) {
        count -= by;
    }

    public void grow(int by) {
        count += by;
    }

    public int getMaxStackSize() {
        return getItem().getMaxStackSize();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // Only components set on this stack are seen; Minecraft also falls back to the item's
        // default components.
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public Component getHoverName() {
        // Ignores any custom name component, which Minecraft's hover name shows first.
        return Component.translatable(getItem().getDescriptionId());
    }

    public void inventoryTick(Level level, Entity holder, int slot, boolean selected) {
        if (!isEmpty()) item.inventoryTick(this, level, holder, slot, selected);
    }

    /**
     * An empty stack is saved here too, while Minecraft's save throws on an empty stack.
     */
    public Tag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", ForgeRegistries.ITEMS.getKey(item).toString());
        tag.put("count", new ValueTag(count));
        CompoundTag saved = new CompoundTag();
        Registry<DataComponentType<?>> types = Registry.get(Registries.DATA_COMPONENT_TYPE);
        components.forEach((type, value) -> saved.put(types.getKey(type).toString(), encode(type, value)));
        if (!saved.isEmpty()) tag.put("components", saved);
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(tag.getString("id")));
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.get("count") instanceof ValueTag v ? (Integer) v.value() : 1);
        CompoundTag saved = tag.getCompound("components");
        Registry<DataComponentType<?>> types = Registry.get(Registries.DATA_COMPONENT_TYPE);
        for (ResourceLocation id : types.keySet()) {
            if (saved.contains(id.toString())) {
                DataComponentType<?> type = types.getValue(id);
                stack.components.put(type, type.codec().decode(saved.get(id.toString())));
            }
        }
        return stack;
    }

    @SuppressWarnings("unchecked")
    private static <T> Tag encode(DataComponentType<T> type, Object value) {
        return type.codec().encode((T) value);
    }

    @Override
    public String toString() {
        return getCount() + " " + ForgeRegistries.ITEMS.getKey(getItem());
    }
}
