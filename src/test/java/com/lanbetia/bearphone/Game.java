package com.lanbetia.bearphone;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

/** Test helper: the mod loaded through the stand-in host, and phones to hold. */
public final class Game {
    /**
     * This stays true for the rest of the run. After the first call, the other mod ids passed to
     * start are ignored.
     */
    private static boolean loaded;

    private Game() {}

    /**
     * Loads the mod once for the test class (with the other mod ids named) and starts a new
     * server, whose first player will be the client's.
     */
    public static MinecraftServer start(String... otherMods) {
        if (!loaded) ModLoader.load(BearPhone.class, otherMods);
        loaded = true;
        Minecraft mc = Minecraft.getInstance();
        // Clears the client's player and screen so nothing carries over from an earlier test. The
        // next player added becomes the client's.
        mc.player = null;
        mc.screen = null;
        return new MinecraftServer();
    }

    /** A new server with a player (the client's) holding a phone at this charge. */
    public static ServerPlayer holding(int battery) {
        ServerPlayer player = start().addPlayer("Alex");
        player.setItemInHand(InteractionHand.MAIN_HAND, phone(battery));
        return player;
    }

    /** The last line a player was shown. */
    public static String lastMessage(Player player) {
        // Throws if the player was never shown a line.
        return player.messages.get(player.messages.size() - 1).getString();
    }

    public static ItemStack phone(int battery) {
        ItemStack phone = new ItemStack(BearPhone.PHONE.get());
        PhoneData.setBattery(phone, battery);
        return phone;
    }
}
