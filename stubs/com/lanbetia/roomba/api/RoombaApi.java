// Stand-in for the roomba mod's RoombaApi: what other mods may ask of a bot.
package com.lanbetia.roomba.api;

import com.lanbetia.roomba.entity.RoombaDock;
import com.lanbetia.roomba.entity.RoombaEntity;
import com.lanbetia.roomba.floor.CleanMode;
import com.lanbetia.roomba.net.DockMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

public final class RoombaApi {
    private static final double REACH = 64;

    private RoombaApi() {}

    public static String state(RoombaEntity bot) {
        return bot.state();
    }

    /** The closest bot within reach of the player, or null. */
    public static RoombaEntity nearest(ServerPlayer player) {
        RoombaEntity best = null;
        for (RoombaEntity bot : player.level().getEntitiesOfClass(RoombaEntity.class, new AABB(player.blockPosition()).inflate(REACH)))
            if (best == null || bot.distanceToSqr(player) < best.distanceToSqr(player)) best = bot;
        return best;
    }

    public static void start(ServerPlayer player, RoombaEntity bot, CleanMode mode) {
        bot.clean(squares(bot, -1), mode);
    }

    public static void startRoom(ServerPlayer player, RoombaEntity bot, CleanMode mode, int room) {
        bot.clean(squares(bot, room), mode);
    }

    public static void spot(RoombaEntity bot, BlockPos at) {
        bot.clean(List.of(at), CleanMode.NORMAL);
    }

    public static void stop(ServerPlayer player, RoombaEntity bot) {
        bot.clean(List.of(), CleanMode.NORMAL);
    }

    public static RoombaDock dockOf(RoombaEntity bot) {
        return bot.dock();
    }

    /** Sends the bot's dock map, with its room names, to the player's client. */
    public static void sendMap(ServerPlayer player, RoombaEntity bot) {
        DockMap.receive(bot.dock().map());
    }

    public static void nameRoom(RoombaEntity bot, int room, String name) {
        bot.dock().map().names.put(room, name);
    }

    /** The dock's squares of one room, or of every room for -1. */
    private static List<BlockPos> squares(RoombaEntity bot, int room) {
        List<BlockPos> squares = new ArrayList<>();
        for (Map.Entry<Long, Integer> tile : bot.dock().map().tiles.entrySet())
            if (room < 0 || tile.getValue() == room) squares.add(BlockPos.of(tile.getKey()));
        return squares;
    }
}
