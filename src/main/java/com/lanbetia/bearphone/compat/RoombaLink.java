/*
 * Forwards the phone's bot commands into Roomba's API and turns its dock map into a drawable plan.
 * Start, stop, room cleaning, naming and spot cleaning each ask RoombaApi for the player's nearest
 * bot and do nothing when there is none. Presence and state checks instead search the level around
 * the player themselves. plan() reads the latest dock map received on the client and builds a
 * RoombaMap.Plan with its bounds and each room's share of clean tiles.
 */
package com.lanbetia.bearphone.compat;

import com.lanbetia.bearphone.client.RoombaMap;
import com.lanbetia.roomba.api.RoombaApi;
import com.lanbetia.roomba.entity.RoombaEntity;
import com.lanbetia.roomba.floor.CleanMode;
import com.lanbetia.roomba.floor.FloorState;
import com.lanbetia.roomba.floor.FloorSync;
import com.lanbetia.roomba.net.DockMap;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/** Bridges to Roomba's classes; the only class that imports them. */
final class RoombaLink {

    private RoombaLink() {
    }

    static boolean nearby(Player player) {
        return near(player) != null;
    }

    static String state(Player player) {
        var bot = near(player);
        return bot == null ? "none" : RoombaApi.state(bot);
    }

    private static RoombaEntity near(Player player) {
        // the closest bot within 64 blocks of the player
        RoombaEntity best = null;
        double bestAway = Double.MAX_VALUE;
        // The box is a cube reaching 64 blocks out from the player's block on every axis, so a bot
        // near a corner can be farther than 64 blocks in straight-line distance.
        for (var bot : player.level().getEntitiesOfClass(RoombaEntity.class,
                new AABB(player.blockPosition()).inflate(64))) {
            // Squared distance is enough for picking the nearest, so no square root is needed.
            double away = bot.distanceToSqr(player);
            if (away < bestAway) {
                bestAway = away;
                best = bot;
            }
        }
        return best;
    }

    static void start(ServerPlayer player, boolean deep) {
        // The bot is chosen by RoombaApi here, not by near(), so the two searches may pick
        // different bots.
        var bot = RoombaApi.nearest(player);
        if (bot != null) RoombaApi.start(player, bot, deep ? CleanMode.DEEP : CleanMode.NORMAL);
    }

    static void stop(ServerPlayer player) {
        var bot = RoombaApi.nearest(player);
        if (bot != null) RoombaApi.stop(player, bot);
    }

    static RoombaMap.Plan plan() {
        var map = DockMap.latest();
        // Returning null for an empty map makes Roomba.plan() report no map, and RoombaMap.draw
        // then draws nothing.
        if (map.tiles.isEmpty()) return null;

        var plan = new RoombaMap.Plan();
        plan.rooms = map.rooms;
        // cleanliness per room, counted from the client-side floor state
        var tally = new HashMap<Integer, int[]>(); // room -> {clean, total}
        for (var e : map.tiles.entrySet()) {
            // Map keys are BlockPos values packed into longs.
            var p = BlockPos.of(e.getKey());
            int room = e.getValue();
            plan.tiles.add(new RoombaMap.Plan.Tile(p.getX(), p.getZ(), room));
            plan.minX = Math.min(plan.minX, p.getX());
            plan.minZ = Math.min(plan.minZ, p.getZ());
            plan.maxX = Math.max(plan.maxX, p.getX());
            plan.maxZ = Math.max(plan.maxZ, p.getZ());
            // Each tile overwrites y, so the plan keeps the height of the last tile visited.
            plan.y = p.getY();

            var t = tally.computeIfAbsent(room, k -> new int[2]);
            t[1]++;
            // The result depends on whatever floor state the client has synced so far.
            if (FloorSync.clientStateAt(p) == FloorState.CLEAN) t[0]++;
        }
        // room names from the latest dock map
        plan.names.putAll(DockMap.latestNames());

        for (var e : tally.entrySet()) {
            int[] t = e.getValue();
            // A room with 3 clean tiles out of 4 gets 0.75.
            plan.setCleanliness(e.getKey(), t[1] == 0 ? 0f : (float) t[0] / t[1]);
        }
        return plan;
    }

    static void sendPlan(ServerPlayer player) {
        var bot = RoombaApi.nearest(player);
        if (bot != null) RoombaApi.sendMap(player, bot);
    }

    static void cleanRoom(ServerPlayer player, int room) {
        var bot = RoombaApi.nearest(player);
        if (bot == null) return;
        RoombaApi.startRoom(player, bot, CleanMode.NORMAL, room);
    }

    static void nameRoom(ServerPlayer player, int room, String name) {
        var bot = RoombaApi.nearest(player);
        var dock = bot == null ? null : RoombaApi.dockOf(bot);
        // only a room the dock has mapped can be named
        if (dock == null || room < 0 || room >= dock.map().rooms) return;
        RoombaApi.nameRoom(bot, room, name);
        RoombaApi.sendMap(player, bot); // resend the map so the new name shows
    }

    static void spotAt(ServerPlayer player, BlockPos at) {
        var bot = RoombaApi.nearest(player);
        if (bot == null) return;
        var dock = RoombaApi.dockOf(bot);
        // only a square inside a mapped room
        if (dock == null || dock.map().roomAt(at) < 0) return;
        RoombaApi.spot(bot, at);
    }

    static void spot(ServerPlayer player) {
        var bot = RoombaApi.nearest(player);
        if (bot != null) {
            // the block the player is standing on
            var at = player.blockPosition().below();
            RoombaApi.spot(bot, at);
        }
    }
}
