package com.lanbetia.bearphone.compat;

import com.lanbetia.bearphone.client.RoombaMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/** Single entry point into the optional Roomba mod; every call checks {@link ModList} before
 *  any of Roomba's code is touched. */
public final class Roomba {

    private static final String MOD = "roomba";
    /**
     * A boxed Boolean so that null means not yet asked; the mod list is checked once and the
     * result is kept.
     */
    private static Boolean installed;

    private Roomba() {
    }

    /**
     * Every method here goes through this check first, so RoombaLink, and with it Roomba's
     * classes, is never loaded when the mod is absent.
     */
    public static boolean here() {
        if (installed == null) installed = ModList.get().isLoaded(MOD);
        return installed;
    }

    /** Is a bot in range of the player. */
    public static boolean nearby(Player player) {
        return here() && RoombaLink.nearby(player);
    }

    /** The nearby bot's state as Roomba reports it, or {@code "none"} if absent/gone. */
    public static String state(Player player) {
        // "none" matches what RoombaLink reports when no bot is near.
        return here() ? RoombaLink.state(player) : "none";
    }

    public static void start(ServerPlayer player, boolean deep) {
        if (here()) RoombaLink.start(player, deep);
    }

    public static void stop(ServerPlayer player) {
        if (here()) RoombaLink.stop(player);
    }

    /** the latest mapped floor, or null when there is no map */
    public static RoombaMap.Plan plan() {
        // Null both when the mod is absent and when the dock map has no tiles, and
        // RoombaMap.draw() treats both the same.
        return here() ? RoombaLink.plan() : null;
    }

    /** has the nearest bot send its map to the player */
    public static void sendPlan(ServerPlayer player) {
        if (here()) RoombaLink.sendPlan(player);
    }

    /** clean one mapped room */
    public static void cleanRoom(ServerPlayer player, int room) {
        if (here()) RoombaLink.cleanRoom(player, room);
    }

    /** spot-clean one square of the mapped floor */
    public static void spotAt(ServerPlayer player, BlockPos at) {
        if (here()) RoombaLink.spotAt(player, at);
    }

    /** name one of the bot's mapped rooms */
    public static void nameRoom(ServerPlayer player, int room, String name) {
        if (here()) RoombaLink.nameRoom(player, room, name);
    }

    public static void spot(ServerPlayer player) {
        if (here()) RoombaLink.spot(player);
    }
}
