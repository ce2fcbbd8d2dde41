/*
 * Creates the single charger block. When blocks are registered, it registers the block and binds
 * ChargerTileEntity to the id bearphone:bear_charger. When items are registered, it adds an
 * ItemBlock under the block's own registry name. Forge registers blocks before items, so that name
 * is already set when the item copies it.
 */
package com.lanbetia.bearphone.registry;

import com.lanbetia.bearphone.BearPhoneMod;
import com.lanbetia.bearphone.block.ChargerBlock;
import com.lanbetia.bearphone.block.ChargerTileEntity;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;

@Mod.EventBusSubscriber(modid = BearPhoneMod.MOD_ID)
public final class ModBlocks {

    private ModBlocks() {
    }

    public static final ChargerBlock BEAR_CHARGER = new ChargerBlock();

    @SubscribeEvent
    public static void onRegisterBlocks(RegistryEvent.Register<Block> event) {
        event.getRegistry().register(BEAR_CHARGER);
        // The tile entity id is kept in step with the block, so saved chargers reload with their
        // phone.
        GameRegistry.registerTileEntity(ChargerTileEntity.class, new ResourceLocation(BearPhoneMod.MOD_ID, "bear_charger"));
    }

    @SubscribeEvent
    public static void onRegisterItems(RegistryEvent.Register<Item> event) {

        ItemBlock chargerItem = new ItemBlock(BEAR_CHARGER);
        chargerItem.setRegistryName(BEAR_CHARGER.getRegistryName());
        event.getRegistry().register(chargerItem);
    }
}
