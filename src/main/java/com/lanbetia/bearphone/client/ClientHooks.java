package com.lanbetia.bearphone.client;

import com.lanbetia.bearphone.BearPhone;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side actions for the phone.
 */
@Mod.EventBusSubscriber(modid = BearPhone.ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientHooks {

    private ClientHooks() {}

    /** A charger shows its phone. */
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(BearPhone.CHARGER_BE.get(), ChargerRenderer::new);
    }

    public static void openPhone(InteractionHand hand) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new PhoneScreen(hand));
    }

    /** A quiet, high-pitched button click. */
    public static void tap() {
        Minecraft mc = Minecraft.getInstance();
        mc.getSoundManager().play(
            SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.7F, 0.25F));
    }

    /**
     * Plays a click and saves a screenshot to the game directory; the result line is
     * posted to chat on the client thread.
     */
    public static void photo() {
        Minecraft mc = Minecraft.getInstance();
        mc.getSoundManager().play(
            SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 2.0F, 0.6F));
        // The callback may run off the client thread, so chat is only touched through mc.execute.
        Screenshot.grab(mc.gameDirectory, mc.getMainRenderTarget(),
            line -> mc.execute(() -> mc.gui.getChat().addMessage(line)));
    }
}
