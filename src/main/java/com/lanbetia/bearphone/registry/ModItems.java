/*
 * Sets up the mod's creative tab and the phone item that lives in it. The tab uses the phone as
 * its icon, and any phones it lists that are dead are set to 100 battery first.
 */
package com.lanbetia.bearphone.registry;

import com.lanbetia.bearphone.BearPhoneMod;
import com.lanbetia.bearphone.PhoneData;
import com.lanbetia.bearphone.item.PhoneItem;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@Mod.EventBusSubscriber(modid = BearPhoneMod.MOD_ID)
public final class ModItems {

    private ModItems() {
    }

    /**
     * The icon method reads PHONE only when it is called, which is after class setup, so PHONE is
     * already set even though TAB is declared first.
     */
    public static final CreativeTabs TAB = new CreativeTabs(BearPhoneMod.MOD_ID) {
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(PHONE);
        }

        @Override
        @SideOnly(Side.CLIENT)
        public void func_78018_a(NonNullList<ItemStack> items) {
            super.func_78018_a(items);
            // Phones shown in the creative tab come fully charged
            for (ItemStack stack : items) {
                // Only stacks of PHONE that PhoneData reports dead are changed; other items are
                // left as they are.
                if (stack.func_77973_b() == PHONE && PhoneData.dead(stack)) {
                    PhoneData.setBattery(stack, 100);
                }
            }
        }
    };

    /**
     * This must stay below TAB, because the constructor receives TAB and would otherwise get null.
     */
    public static final PhoneItem PHONE = new PhoneItem(TAB);

    @SubscribeEvent
    public static void onRegisterItems(RegistryEvent.Register<Item> event) {
        event.getRegistry().register(PHONE);
    }
}
