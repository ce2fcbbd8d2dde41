// Stand-in for the roomba mod's DockMap: a dock's floor squares (packed positions) by room, and
// the room names. latest() is the one the client was last sent.
package com.lanbetia.roomba.net;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

public final class DockMap {
    private static DockMap latest = new DockMap();

    public final Map<Long, Integer> tiles = new LinkedHashMap<>();
    public final Map<Integer, String> names = new HashMap<>();
    public int rooms;

    public static DockMap latest() {
        return latest;
    }

    public static Map<Integer, String> latestNames() {
        return latest.names;
    }

    /** This map as the client gets it: a copy, so later changes need another send. */
    public static void receive(DockMap map) {
        DockMap copy = new DockMap();
        copy.tiles.putAll(map.tiles);
        copy.names.putAll(map.names);
        copy.rooms = map.rooms;
        latest = copy;
    }

    /** Adds a floor square to a room. */
    public void add(BlockPos pos, int room) {
        tiles.put(pos.asLong(), room);
        rooms = Math.max(rooms, room + 1);
    }

    /** The room of a floor square, or -1 off the map. */
    public int roomAt(BlockPos pos) {
        return tiles.getOrDefault(pos.asLong(), -1);
    }
}
