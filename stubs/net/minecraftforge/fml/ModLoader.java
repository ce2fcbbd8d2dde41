// Stand-in for what FML does to load a mod: construct it, register its package's event
// subscribers, post registration, common setup and the client's renderer registration.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private ModLoader() {}

    /** Loads the mod of this @Mod class; the other mod ids named count as loaded too. */
    public static void load(Class<?> modClass, String... otherMods) {
        ModList.get().ids().add(modClass.getAnnotation(Mod.class).value());
        Collections.addAll(ModList.get().ids(), otherMods);
        // vanilla's own entries are in place before any mod registers
        List.of(Blocks.AIR, Items.AIR, DataComponents.CUSTOM_DATA);

        EventBus modBus = new EventBus();
        new FMLJavaModLoadingContext(modBus);
        try {
            modClass.getConstructor().newInstance();
            for (Class<?> type : classesOf(modClass.getPackageName())) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // Unlike FML, a subscriber's modid and dist are not checked: every annotated class
                // in the package and below is registered.
                if (subscriber != null)
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't load " + modClass, e);
        }
        // Only these six registries get a RegisterEvent, in this order; the game fires one for
        // every registry.
        for (var registry : List.of(Registries.DATA_COMPONENT_TYPE, Registries.BLOCK, Registries.ITEM,
                Registries.BLOCK_ENTITY_TYPE, Registries.ENTITY_TYPE, Registries.CREATIVE_MODE_TAB))
            modBus.post(new RegisterEvent(registry));
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** Every class of the package and below, found in the class path's folders. */
    private static List<Class<?>> classesOf(String pkg) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(pkg.replace('.', '/')))) {
                Path root = Path.of(url.toURI());
                List<Path> files;
                try (Stream<Path> walk = Files.walk(root)) {
                    files = walk.filter(p -> p.toString().endsWith(".class")).toList();
                }
                for (Path file : files) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    found.add(Class.forName(pkg + "." + name.substring(0, name.length() - 6), false, loader));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
