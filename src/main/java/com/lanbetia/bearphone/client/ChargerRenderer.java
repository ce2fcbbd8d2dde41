/*
 * Draws the phone stored in a charger block entity inside the block, and draws nothing when the
 * stack is empty. For each frame it saves the pose, moves to a fixed point in the block, turns the
 * item 90 degrees about +Z, renders it with no display-context transform, then restores the pose.
 */
package com.lanbetia.bearphone.client;

import com.lanbetia.bearphone.block.ChargerBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Shows the resident phone on the charger, turned a quarter around the Z axis.
 */
public class ChargerRenderer implements BlockEntityRenderer<ChargerBlockEntity> {

    /** Where the item sits inside the block. */
    private static final float MID_X = 0.25F;
    /**
     * Offsets are in block units from the block's corner, so 0.4375 puts the item 7/16 of a block
     * up.
     */
    private static final float MID_Y = 0.4375F;
    private static final float MID_Z = 0.5F;

    /** Turn around the Z axis, in degrees. */
    private static final float STANDS_UP = 90.0F;

    /**
     * The context is unused, but the constructor takes it so that ChargerRenderer::new fits as the
     * renderer provider.
     */
    public ChargerRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(ChargerBlockEntity charger, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        ItemStack phone = charger.phone();
        // Returning here also leaves the pose untouched.
        if (phone.isEmpty()) return;

        // The push and the pop at the end must pair, so later renderers see the pose unchanged.
        pose.pushPose();
        pose.translate(MID_X, MID_Y, MID_Z);
        pose.mulPose(Axis.ZP.rotationDegrees(STANDS_UP));
        Minecraft.getInstance().getItemRenderer()
            .renderStatic(phone, ItemDisplayContext.NONE, light, overlay, pose, buffers,
                charger.getLevel(), 0);
        pose.popPose();
    }
}
