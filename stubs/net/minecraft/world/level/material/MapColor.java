// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public record MapColor(int col) {
    public static final MapColor COLOR_ORANGE = new MapColor(0xD87F33);
}
