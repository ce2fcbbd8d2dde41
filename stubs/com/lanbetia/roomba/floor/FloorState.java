// Stand-in for the roomba mod's FloorState.
package com.lanbetia.roomba.floor;

public enum FloorState { DIRTY, CLEAN }
