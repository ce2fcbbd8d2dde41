/*
 * Registers the mod's content through deferred registers held in static fields, then the
 * constructor attaches each register to the mod event bus so Forge creates the entries during
 * registration. The charger's item and block-entity suppliers call CHARGER.get(), so they rely on
 * the block being registered before them. The creative tab lists a fully charged phone and the
 * charger item. Network setup is queued as work during common setup.
 */
package com.lanbetia.bearphone;

import com.lanbetia.bearphone.block.ChargerBlock;
import com.lanbetia.bearphone.block.ChargerBlockEntity;
import com.lanbetia.bearphone.item.PhoneItem;
import com.lanbetia.bearphone.net.ModNet;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Mod entry point. Registers the phone, the charger block, its item and block entity,
 * and the creative tab.
 */
@Mod(BearPhone.ID)
public class BearPhone {
	public static final String ID = "bearphone";

	public static final DeferredRegister<Item> ITEMS =
			DeferredRegister.create(ForgeRegistries.ITEMS, ID);
	public static final DeferredRegister<Block> BLOCKS =
			DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
			DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);
	public static final DeferredRegister<CreativeModeTab> TABS =
			DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ID);

	/**
	 * Stacks to one, so every phone stack carries exactly one phone's battery, torch and marks
	 * components.
	 */
	public static final RegistryObject<Item> PHONE = ITEMS.register("bear_phone_18",
			() -> new PhoneItem(new Item.Properties().stacksTo(1).fireResistant()));

	public static final RegistryObject<Block> CHARGER = BLOCKS.register("bear_charger",
			() -> new ChargerBlock(BlockBehaviour.Properties.of()
					.mapColor(MapColor.COLOR_ORANGE)
					.strength(1.2F)
					.sound(SoundType.METAL)
					.noOcclusion()));

	/**
	 * Reuses the id "bear_charger" from the block and block entity; ids only need to be unique
	 * within each registry.
	 */
	public static final RegistryObject<Item> CHARGER_ITEM = ITEMS.register("bear_charger",
			() -> new BlockItem(CHARGER.get(), new Item.Properties()));

	public static final RegistryObject<BlockEntityType<ChargerBlockEntity>> CHARGER_BE =
			BLOCK_ENTITIES.register("bear_charger", () -> BlockEntityType.Builder
					.of(ChargerBlockEntity::new, CHARGER.get()).build(null));

	public static final RegistryObject<CreativeModeTab> TAB = TABS.register("bearphone",
			() -> CreativeModeTab.builder()
					.title(Component.translatable("itemGroup.bearphone"))
					.icon(() -> new ItemStack(PHONE.get()))
					.displayItems((params, out) -> {
						// Creative-tab phones start fully charged.
						ItemStack phone = new ItemStack(PHONE.get());
						// Without this the phone would read battery 0, because PhoneData.battery
						// defaults a missing component to 0 and dead() would be true.
						PhoneData.setBattery(phone, PhoneData.FULL);
						out.accept(phone);
						out.accept(CHARGER_ITEM.get());
					})
					.build());

	public BearPhone() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

		// A register left off the bus never fires, so its RegistryObject.get() calls would fail.
		ITEMS.register(bus);
		BLOCKS.register(bus);
		BLOCK_ENTITIES.register(bus);
		TABS.register(bus);
		// The component register is needed before any stack uses BATTERY, TORCH, MARKS or PINNED,
		// including the creative tab above.
		PhoneData.COMPONENTS.register(bus);

		// enqueueWork runs ModNet::register on the main thread after the parallel setup dispatch
		// rather than on a loader worker thread.
		bus.addListener((FMLCommonSetupEvent e) -> e.enqueueWork(ModNet::register));
	}
}
