package com.lanbetia.bearphone;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

/** Test helper: the mod loaded through the stand-in host, and phones to hold. */
public final class Game {
    private Game() {}

    /** Loads the mod (with the other mod ids named) and starts a server. */
    public static MinecraftServer start(String... otherMods) {
        ModLoader.load(BearPhone.class, otherMods);
        return new MinecraftServer();
    }

    public static ItemStack phone(int battery) {
        ItemStack phone = new ItemStack(BearPhone.PHONE.get());
        PhoneData.setBattery(phone, battery);
        return phone;
    }
}
