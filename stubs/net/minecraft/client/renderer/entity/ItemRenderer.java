// Stand-in for Minecraft's ItemRenderer: remembers what it drew, and with which pose.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

public class ItemRenderer {
    public final List<Drawn> drawn = new ArrayList<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                             MultiBufferSource buffers, Level level, int seed) {
        // Display context, light, overlay, level and seed are ignored, where the game draws the
        // model with them.
        drawn.add(new Drawn(stack, new Matrix4f(pose.last().pose())));
    }

    public record Drawn(ItemStack stack, Matrix4f pose) {}
}
