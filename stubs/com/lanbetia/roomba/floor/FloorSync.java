// Stand-in for the roomba mod's FloorSync: how clean each floor square is. The stand-in's client
// and server share one world, so the client's copy is the server's.
package com.lanbetia.roomba.floor;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

public final class FloorSync {
    private static final Map<BlockPos, FloorState> STATES = new HashMap<>();

    private FloorSync() {}

    public static FloorState clientStateAt(BlockPos pos) {
        return STATES.getOrDefault(pos, FloorState.DIRTY);
    }

    public static void set(BlockPos pos, FloorState state) {
        STATES.put(pos, state);
    }
}
