// Stand-in for the roomba mod's RoombaEntity: a bot of a dock that cleans the squares it is
// given, one each tick (two for a deep clean), and goes home when done.
package com.lanbetia.roomba.entity;

import com.lanbetia.roomba.floor.CleanMode;
import com.lanbetia.roomba.floor.FloorState;
import com.lanbetia.roomba.floor.FloorSync;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class RoombaEntity extends Entity {
    private final RoombaDock dock;
    private final Deque<BlockPos> toClean = new ArrayDeque<>();
    private CleanMode mode = CleanMode.NORMAL;
    private int spent;

    public RoombaEntity(Level level, RoombaDock dock) {
        super(null, level);
        this.dock = dock;
    }

    public RoombaDock dock() {
        return dock;
    }

    public String state() {
        return toClean.isEmpty() ? "home" : "cleaning";
    }

    public void clean(Collection<BlockPos> squares, CleanMode mode) {
        toClean.clear();
        toClean.addAll(squares);
        this.mode = mode;
        spent = 0;
    }

    @Override
    public void tick() {
        if (toClean.isEmpty() || ++spent < mode.ticksPerSquare) return;
        spent = 0;
        FloorSync.set(toClean.poll(), FloorState.CLEAN);
    }
}
