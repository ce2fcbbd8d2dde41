// Stand-in for Minecraft's Screenshot: writes the window image as a PNG under screenshots/.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

public final class Screenshot {
    private Screenshot() {}

    /**
     * The image is saved on the calling thread here, where the game saves it on an I/O thread.
     */
    public static void grab(File gameDirectory, BufferedImage target, Consumer<Component> result) {
        File folder = new File(gameDirectory, "screenshots");
        String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss"));
        File file = new File(folder, stamp + ".png");
        for (int n = 1; file.exists(); n++) file = new File(folder, stamp + "_" + n + ".png");
        try {
            folder.mkdirs();
            ImageIO.write(target, "png", file);
            result.accept(Component.literal("Saved screenshot as " + file.getName()));
        } catch (IOException e) {
            result.accept(Component.literal("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
