// Stand-in for Minecraft's EditBox: a one-line text field that takes typed characters and Backspace.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox {
    private static final int BACKSPACE = 259;

    public boolean visible = true;
    private final Font font;
    private int x, y, width;
    private final int height;
    private String value = "";
    private int maxLength = 32;
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxLength(int most) {
        maxLength = most;
        if (value.length() > most) value = value.substring(0, most);
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() {
        return value;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return visible && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Edits happen only at the end of the text, and Backspace is the only key handled, where the
     * game's box keeps a cursor and also handles arrows, Delete, copy, cut, paste and select-all.
     */
    public boolean keyPressed(int key, int scan, int mods) {
        if (!focused || key != BACKSPACE) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    public boolean charTyped(char typed, int mods) {
        if (!focused || typed < ' ') return false;
        if (value.length() < maxLength) value += typed;
        return true;
    }

    public void render(GuiGraphics gui, int mouseX, int mouseY, float partial) {
        if (!visible) return;
        gui.fill(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        gui.fill(x, y, x + width, y + height, 0xFF000000);
        gui.drawString(font, value + (focused ? "_" : ""), x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
