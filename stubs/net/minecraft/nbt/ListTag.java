// Stand-in for Minecraft's NBT ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag each : this) copy.add(each.copy());
        return copy;
    }
}
