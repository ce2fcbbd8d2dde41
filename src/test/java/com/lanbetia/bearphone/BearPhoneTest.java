/*
 * Checks that loading the mod registers its phone item, charger block, charger item, charger block
 * entity type, four data components and creative tab under the mod's namespace. It also checks
 * that each registry entry is the very object the mod's holders return. The test starts by showing
 * the phone holder is unbound before Game.start, so it depends on nothing in the same run having
 * loaded the mod first, because Game.start loads only once. It ends by reading the tab's listed
 * stacks and translated name.
 */
package com.lanbetia.bearphone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanbetia.bearphone.block.ChargerBlock;
import com.lanbetia.bearphone.item.PhoneItem;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class BearPhoneTest {
    /**
     * Every lookup below goes through this helper, so each path is checked in the mod's own
     * namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(BearPhone.ID, path);
    }

    @Test
    void loadingRegistersTheModAndItsCreativeTab() {
        // Before the mod loads, the holder has nothing bound and get throws.
        assertThrows(NullPointerException.class, BearPhone.PHONE::get);
        Game.start();

        assertInstanceOf(PhoneItem.class, ForgeRegistries.ITEMS.getValue(id("bear_phone_18")));
        assertSame(BearPhone.PHONE.get(), ForgeRegistries.ITEMS.getValue(id("bear_phone_18")));
        assertInstanceOf(ChargerBlock.class, ForgeRegistries.BLOCKS.getValue(id("bear_charger")));
        // The charger's block and its item share the path "bear_charger". assertInstanceOf hands
        // back the cast item, so its block can be compared with the block holder.
        BlockItem chargerItem = assertInstanceOf(BlockItem.class, ForgeRegistries.ITEMS.getValue(id("bear_charger")));
        assertSame(BearPhone.CHARGER.get(), chargerItem.getBlock());
        assertSame(BearPhone.CHARGER_BE.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("bear_charger")));
        // Data component types and creative tabs are read from vanilla registries by key, not from
        // the Forge ones used above.
        var components = Registry.get(Registries.DATA_COMPONENT_TYPE);
        assertSame(PhoneData.BATTERY.get(), components.getValue(id("battery")));
        assertSame(PhoneData.TORCH.get(), components.getValue(id("torch")));
        assertSame(PhoneData.MARKS.get(), components.getValue(id("marks")));
        assertSame(PhoneData.PINNED.get(), components.getValue(id("pinned")));
        assertSame(BearPhone.TAB.get(), Registry.get(Registries.CREATIVE_MODE_TAB).getValue(id("bearphone")));

        List<ItemStack> listed = BearPhone.TAB.get().getDisplayItems();
        // The tab lists exactly two stacks, in order: a phone already at full charge (100), then
        // the charger item.
        assertEquals(2, listed.size());
        assertSame(BearPhone.PHONE.get(), listed.get(0).getItem());
        assertEquals(100, PhoneData.battery(listed.get(0)));
        assertSame(BearPhone.CHARGER_ITEM.get(), listed.get(1).getItem());
        // The name comes from the lang file, so this also shows that the tab's translation key
        // resolves.
        assertEquals("Bear Phone", BearPhone.TAB.get().getDisplayName().getString());
    }
}
