// Stand-in for the roomba mod's dock: where a bot lives, and the floor it has mapped.
package com.lanbetia.roomba.entity;

import com.lanbetia.roomba.net.DockMap;

public final class RoombaDock {
    private final DockMap map = new DockMap();

    public DockMap map() {
        return map;
    }
}
