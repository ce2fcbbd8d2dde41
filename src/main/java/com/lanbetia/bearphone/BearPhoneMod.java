/*
 * Entry point for the mod on Minecraft 1.12.2. Network messages are registered in pre-init before
 * the proxy's own pre-init, and init is handed straight to the proxy. Forge fills proxy with
 * ClientProxy on the client and CommonProxy on a dedicated server, so side-specific work belongs
 * in those classes.
 */
package com.lanbetia.bearphone;

import com.lanbetia.bearphone.net.ModNet;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(modid = BearPhoneMod.MOD_ID, name = "Bear Phone 18", version = BearPhoneMod.VERSION,
        acceptedMinecraftVersions = "[1.12.2]")
public class BearPhoneMod {

    public static final String MOD_ID = "bearphone";
    public static final String VERSION = "1.0.0";

    @SidedProxy(clientSide = "com.lanbetia.bearphone.ClientProxy", serverSide = "com.lanbetia.bearphone.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        ModNet.register();
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init();
    }
}
