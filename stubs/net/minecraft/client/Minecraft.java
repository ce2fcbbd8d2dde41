// Stand-in for Minecraft's client: the player (the player's own ServerPlayer), a client view of its
// level, the open screen, and a frame painted on a window image of the GUI-scaled size.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private static final int WIDTH = 427, HEIGHT = 240;

    public ServerPlayer player;
    public Level level;
    public Screen screen;
    public File gameDirectory = new File("run");
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    /** The text painted in the last frame, in order. */
    public final List<String> drawnText = new ArrayList<>();
    /** The block entity renderers registered at load. */
    public final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new LinkedHashMap<>();

    private final BufferedImage window = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final MultiBufferSource buffers = new MultiBufferSource() {};

    static {
        System.setProperty("java.awt.headless", "true");
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * The old screen gets no removed() call here, and a null screen stays null, where the game
     * shows the title screen when no level is loaded.
     */
    public void setScreen(Screen next) {
        screen = next;
        if (next != null) next.init(this, WIDTH, HEIGHT);
    }

    /**
     * The GUI-scaled size is fixed at 427 by 240 here, where the game's follows the window size
     * and the GUI scale option.
     */
    public Window getWindow() {
        return new Window();
    }

    public BufferedImage getMainRenderTarget() {
        return window;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public RenderBuffers renderBuffers() {
        return new RenderBuffers();
    }

    /**
     * The task runs at once on the calling thread, where the game's client runs it at once only on
     * its own render thread and queues it from any other.
     */
    public void execute(Runnable task) {
        task.run();
    }

    /**
     * One client frame: the open screen, then the render-tick event, then each block entity in
     * view through its registered renderer. Returns the window image.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BufferedImage renderFrame(int mouseX, int mouseY) {
        drawnText.clear();
        GuiGraphics gui = new GuiGraphics(this, buffers);
        gui.fill(0, 0, WIDTH, HEIGHT, 0xFF3A5F2E);
        if (screen != null) screen.render(gui, mouseX, mouseY, 0);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent.Post());
        if (level != null) {
            for (BlockEntity entity : List.copyOf(level.world.blockEntities.values())) {
                BlockEntityRenderer renderer = blockEntityRenderers.get(entity.getType());
                if (renderer != null) renderer.render(entity, 0, new PoseStack(), buffers, 0xF000F0, 0);
            }
        }
        return window;
    }

    public class Window {
        public int getGuiScaledWidth() {
            return WIDTH;
        }

        public int getGuiScaledHeight() {
            return HEIGHT;
        }
    }

    public class RenderBuffers {
        public MultiBufferSource bufferSource() {
            return buffers;
        }
    }

    public static class Options {
        public boolean hideGui;
    }

    public static class Gui {
        private final Chat chat = new Chat();

        public Chat getChat() {
            return chat;
        }
    }

    public static class Chat {
        public final List<Component> messages = new ArrayList<>();

        public void addMessage(Component message) {
            messages.add(message);
        }
    }

    public static class SoundManager {
        public final List<SimpleSoundInstance> played = new ArrayList<>();

        public void play(SimpleSoundInstance sound) {
            played.add(sound);
        }
    }
}
