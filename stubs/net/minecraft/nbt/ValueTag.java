// Stand-in for Minecraft's NBT number and string tags: one immutable value.
package net.minecraft.nbt;

public record ValueTag(Object value) implements Tag {
    public Tag copy() {
        return this;
    }
}
