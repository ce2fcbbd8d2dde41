/*
 * After each rendered frame, draws a strip at the top centre of the screen when the local player
 * holds a live phone that has a pinned mark. The strip shows the mark's name, its horizontal
 * distance in whole meters, a one-character arrow toward it, and a red "?" when the mark's
 * dimension differs from the player's. The model-view stack is pushed before drawing and popped
 * after it.
 */
package com.lanbetia.bearphone.client;

import com.lanbetia.bearphone.PhoneData;
import com.lanbetia.bearphone.item.PhoneItem;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4fStack;

/**
 * Always-on strip with a pinned target's name, its distance, and the way to go.
 * Registered for the client only.
 */
@Mod.EventBusSubscriber(modid = "bearphone", value = Dist.CLIENT)
public final class PhoneHud {

    private static final int BLUE = 0xFF5BBCF4;
    private static final int DIM = 0xFF8C8A84;

    private PhoneHud() {}

    @SubscribeEvent
    public static void draw(TickEvent.RenderTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null || mc.options.hideGui) return;

        ItemStack phone = ItemStack.EMPTY;
        // The main hand comes first in values(), so its phone wins when both hands hold one.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack s = player.getItemInHand(hand);
            if (s.getItem() instanceof PhoneItem) { phone = s; break; }
        }
        if (phone.isEmpty() || PhoneData.dead(phone)) return;
        PhoneData.Mark mark = PhoneData.pinnedMark(phone);
        if (mark == null) return;

        BlockPos at = mark.pos();
        double dx = at.getX() + 0.5 - player.getX();
        double dz = at.getZ() + 0.5 - player.getZ();
        // This is the horizontal distance to the block's centre, truncated to an int, so dx 3 and
        // dz 4 give 5.
        int meters = (int) Math.sqrt(dx * dx + dz * dz);
        // compass bearing to the marker, relative to where we're facing (MC south = +z)
        double heading = Math.toDegrees(Math.atan2(-dx, dz));
        // Adding 540 keeps Java's sign-keeping % positive, which maps the difference into [-180,
        // 180). For heading 170 and yaw -170: 340 becomes 880 % 360 = 160, minus 180 gives -20.
        double rel = ((heading - player.getYRot()) % 360.0 + 540.0) % 360.0 - 180.0;

        GuiGraphics g = new GuiGraphics(mc, mc.renderBuffers().bufferSource());
        // shift the model-view so the strip is drawn at the GUI depth
        Matrix4fStack modelView = RenderSystem.getModelViewStack();
        // translation() overwrites the pushed copy with a pure z shift instead of multiplying onto
        // it.
        modelView.pushMatrix().translation(0.0f, 0.0f, 10000.0f - ForgeHooksClient.getGuiFarPlane());
        RenderSystem.applyModelViewMatrix();
        String text = mark.name() + "  " + meters + "m";
        int w = mc.font.width(text);
        int cx = mc.getWindow().getGuiScaledWidth() / 2;
        int y = 6;
        // The 12-pixel margins leave room for the arrow on the left and the "?" on the right.
        g.fill(cx - w / 2 - 12, y - 2, cx + w / 2 + 12, y + 11, 0x88000000);
        g.drawString(mc.font, text, cx - w / 2, y + 1, BLUE, false);
        g.drawString(mc.font, arrow(rel), cx - w / 2 - 9, y + 1, DIM, false);
        // Only the path is compared, so the namespace of the dimension is ignored.
        if (!mark.dimension().equals(player.level().dimension().location().getPath())) {
            g.drawString(mc.font, "?", cx + w / 2 + 3, y + 1, 0xFFF48686, false);
        }
        // Flushing before the pop draws the buffered strip with the shifted matrix.
        g.flush();
        modelView.popMatrix();
        RenderSystem.applyModelViewMatrix();
    }

    private static String arrow(double rel) {
        // Shifting to [0, 360) and rounding to 45-degree steps gives buckets 0 to 8, and % 8 folds
        // 8 into 0. So rel 0 gives 4 ("^", ahead), rel -90 gives 2 ("<"), and ±180 gives 0 ("v",
        // behind).
        int bucket = (int) Math.round((rel + 180.0) / 45.0) % 8;
        return switch (bucket) {
            case 0 -> "v";
            case 1 -> "/";
            case 2 -> "<";
            case 3 -> "\\";
            case 4 -> "^";
            case 5 -> "/";
            case 6 -> ">";
            default -> "\\";
        };
    }
}
