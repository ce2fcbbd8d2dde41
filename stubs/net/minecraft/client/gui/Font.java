// Stand-in for Minecraft's Font: every character 6 pixels wide, lines 9 high.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        // Every character is 6 pixels wide; the game's glyphs vary in width.
        return text.length() * 6;
    }

    /** The longest start of the text that fits in the width. */
    public String plainSubstrByWidth(String text, int width) {
        return text.substring(0, Math.max(0, Math.min(text.length(), width / 6)));
    }
}
