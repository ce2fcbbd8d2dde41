// Stand-in for the roomba mod's CleanMode: a deep clean spends two ticks on each square.
package com.lanbetia.roomba.floor;

public enum CleanMode {
    NORMAL(1), DEEP(2);

    public final int ticksPerSquare;

    CleanMode(int ticksPerSquare) {
        this.ticksPerSquare = ticksPerSquare;
    }
}
