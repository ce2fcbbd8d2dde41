// Stand-in for Minecraft's GuiGraphics: paints on the window image with Java2D.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class GuiGraphics {
    private static final java.awt.Font TEXT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

    private final Minecraft mc;
    private final Graphics2D g;

    public GuiGraphics(Minecraft mc, MultiBufferSource buffers) {
        this.mc = mc;
        g = mc.getMainRenderTarget().createGraphics();
        g.setFont(TEXT);
    }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    public int drawString(Font font, String text, int x, int y, int argb, boolean shadow) {
        g.setColor(new Color(argb, true));
        // The shadow flag is ignored here, where the game draws a drop shadow when it is true.
        g.drawString(text, x, y + 8);
        mc.drawnText.add(text);
        return x + font.width(text);
    }

    public void renderOutline(int x, int y, int width, int height, int argb) {
        fill(x, y, x + width, y + 1, argb);
        fill(x, y + height - 1, x + width, y + height, argb);
        fill(x, y + 1, x + 1, y + height - 1, argb);
        fill(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    /** An item's icon: a 16-pixel square in a colour of its own. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | ForgeRegistries.ITEMS.getKey(stack.getItem()).hashCode() & 0xFFFFFF);
    }

    public void flush() {}
}
