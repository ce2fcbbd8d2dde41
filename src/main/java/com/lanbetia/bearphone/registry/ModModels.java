/*
 * Client-only: maps the phone item and the charger's block item, both metadata 0, to their
 * "inventory" models, bear_phone_18 and bear_charger in the bearphone namespace.
 */
package com.lanbetia.bearphone.registry;

import com.lanbetia.bearphone.BearPhoneMod;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = BearPhoneMod.MOD_ID, value = Side.CLIENT)
public final class ModModels {

    private ModModels() {
    }

    @SubscribeEvent
    public static void onRegisterModels(ModelRegistryEvent event) {
        ModelLoader.setCustomModelResourceLocation(ModItems.PHONE, 0,
                new ModelResourceLocation(BearPhoneMod.MOD_ID + ":bear_phone_18", "inventory"));
        // The charger's item is looked up from the block, so this relies on the ItemBlock
        // registered in ModBlocks.
        ModelLoader.setCustomModelResourceLocation(Item.func_150898_a(ModBlocks.BEAR_CHARGER), 0,
                new ModelResourceLocation(BearPhoneMod.MOD_ID + ":bear_charger", "inventory"));
    }
}
