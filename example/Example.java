// The host's part, to try the mod by hand through the stand-in in stubs/: loads the mod, makes a
// world with a player holding the creative tab's phone, right-clicks it on the client side and on
// the server side as the game does, prints what happened, and writes a frame of the open phone to
// a PNG.

import com.lanbetia.bearphone.BearPhone;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;

public final class Example {
    private Example() {}

    public static void main(String[] args) throws IOException {
        // The mod's registered objects have no value until it is loaded, so this must come before
        // BearPhone.TAB.get().
        ModLoader.load(BearPhone.class);
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = server.addPlayer("Dev");
        // Entry 0 of the tab is the phone at full charge.
        ItemStack phone = BearPhone.TAB.get().getDisplayItems().get(0);
        player.setItemInHand(InteractionHand.MAIN_HAND, phone);

        Minecraft mc = Minecraft.getInstance();
        // A use runs on the client level and then the server level, the same order the game uses.
        // The client opens the screen and the server plays the click.
        for (Level level : new Level[] {mc.level, player.level()}) {
            var result = phone.getItem().use(level, player, InteractionHand.MAIN_HAND).result();
            System.out.println((level.isClientSide ? "client" : "server") + " use: " + result);
        }
        System.out.println("screen open: " + (mc.screen == null ? "none" : mc.screen.getTitle().getString()));
        System.out.println("sounds played: " + player.level().world.sounds);

        File frame = new File(mc.gameDirectory, "phone.png");
        // Makes the game directory if it is missing, so the PNG write has somewhere to go.
        frame.getParentFile().mkdirs();
        ImageIO.write(mc.renderFrame(0, 0), "png", frame);
        System.out.println("frame: " + frame.getAbsolutePath());
    }
}
