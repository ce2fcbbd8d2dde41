// Stand-in for Minecraft's NBT CompoundTag: named tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public void putLong(String key, long value) {
        put(key, new ValueTag(value));
    }

    public long getLong(String key) {
        return get(key) instanceof ValueTag v && v.value() instanceof Number n ? n.longValue() : 0L;
    }

    public void putString(String key, String value) {
        put(key, new ValueTag(value));
    }

    public String getString(String key) {
        return get(key) instanceof ValueTag v && v.value() instanceof String s ? s : "";
    }

    public CompoundTag getCompound(String key) {
        return get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && tags.equals(c.tags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tags);
    }

    @Override
    public String toString() {
        // Prints the map's own form, not the game's SNBT text.
        return tags.toString();
    }
}
