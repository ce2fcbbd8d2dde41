// Stand-in for Minecraft's Screen: size and font on open, widgets with focus, Escape closes.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private static final int ESCAPE = 256;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<EditBox> children = new ArrayList<>();
    private EditBox focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        focused = null;
        init();
    }

    protected void init() {}

    protected <T extends EditBox> T addWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public void render(GuiGraphics gui, int mouseX, int mouseY, float partial) {}

    public void renderBackground(GuiGraphics gui, int mouseX, int mouseY, float partial) {
        renderBlurredBackground(partial);
        gui.fill(0, 0, width, height, 0xC0101010);
    }

    protected void renderBlurredBackground(float partial) {}

    public boolean isPauseScreen() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void setFocused(EditBox child) {
        if (focused != null) focused.setFocused(false);
        focused = child;
        if (child != null) child.setFocused(true);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (EditBox child : children) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    public boolean keyPressed(int key, int scan, int mods) {
        // Escape always closes here, where the game first asks shouldCloseOnEsc(), and Tab does
        // not move focus between widgets.
        if (key == ESCAPE) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(key, scan, mods);
    }

    public boolean charTyped(char typed, int mods) {
        return focused != null && focused.charTyped(typed, mods);
    }
}
