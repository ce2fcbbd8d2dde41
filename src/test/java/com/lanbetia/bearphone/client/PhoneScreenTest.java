/*
 * Drives the open phone screen by clicking at fixed window coordinates and reading back the text
 * and pixels of the next frame. open starts a fresh game, uses the held phone on the client level
 * and renders once, which fills the drawn-text list. click passes a left click to the current
 * screen and renders again only if the screen is still open. The tests cover the home grid and
 * status bar, the home button and closing, and the maps, shop, contacts, weather, torch and camera
 * apps. They also cover the HUD shown without the screen, and that every translation key the code
 * uses is present.
 */
package com.lanbetia.bearphone.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbetia.bearphone.Game;
import com.lanbetia.bearphone.PhoneData;

import java.io.File;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The app tiles form a three-column grid with centres at x 169, 213 and 257 (213 is the window's
 * middle) and rows 54 pixels apart from y 69. The home button sits below the glass at y 227.
 */
class PhoneScreenTest {
    // Window 427x240: the glass runs from (134, 28) to (292, 218); apps start at y 44.
    private static final int[] MAPS = {169, 69}, SHOP = {213, 69}, TORCH = {257, 69}, CONTACTS = {169, 123},
            WEATHER = {213, 123}, CAMERA = {257, 123}, ROOMBA = {169, 177}, HOME = {213, 227};

    private final Minecraft mc = Minecraft.getInstance();
    private ServerPlayer player;

    private ItemStack phone() {
        return player.getItemInHand(InteractionHand.MAIN_HAND);
    }

    private void open(int battery) {
        player = Game.holding(battery);
        phone().getItem().use(mc.level, player, InteractionHand.MAIN_HAND);
        mc.renderFrame(0, 0);
    }

    private List<String> click(int[] at) {
        return click(at[0], at[1]);
    }

    /**
     * A click can close the phone, for example the home button on the home page or the camera, so
     * nothing is rendered then and the list keeps the last frame's text.
     */
    private List<String> click(int x, int y) {
        mc.screen.mouseClicked(x, y, 0);
        if (mc.screen != null) mc.renderFrame(0, 0);
        return mc.drawnText;
    }

    @Test
    void everyKeyTheCodeTranslatesIsInTheLangFile() {
        Game.start();
        String keys = "itemGroup.bearphone item.bearphone.bear_phone_18 block.bearphone.bear_charger bearphone.title"
                + " flat battery torch.on charger.empty charger.taken marks.full marks.saved ping.gone ping.got ping.sent"
                + " shop.broke shop.ordered shop.coming shop.arrived shop.bear maps.none maps.save contacts.none weather.sky"
                + " weather.part weather.day weather.moon part.day part.night sky.clear sky.rain sky.storm"
                + " app.maps app.shop app.torch app.contacts app.weather app.camera app.roomba shelf.vanilla shelf.roomba"
                + " shelf.bearsbizarre shelf.raygun shelf.agentsforhire shelf.exosuit bot.none bot.cleaning bot.home bot.stuck"
                + " bot.nomap bot.clean bot.deep bot.stop bot.room bot.rename bot.name";
        for (String key : keys.split(" ")) {
            String full = key.contains("bearphone") ? key : "bearphone." + key;
            assertNotEquals(full, Component.translatable(full).getString(), full);
        }
        // Also checks that the "saved" message fills in its name and three coordinates in order.
        assertEquals("Saved Place 1 at 1, -2, 3", Component.translatable("bearphone.marks.saved", "Place 1", 1, -2, 3).getString());
    }

    @Test
    void homeShowsTheAppsWithoutRoombaAndTheStatusBar() {
        open(80);
        List<String> text = mc.drawnText;
        // The battery and clock come first, then six app labels. At day time 0 the clock reads
        // 06:00.
        assertEquals(List.of("80%", "06:00", "Maps", "Shop", "Torch", "Contacts", "Weather", "Camera"), text);
        // With no Roomba mod loaded, the seventh tile's spot shows only the background colour,
        // while a point 15 pixels up-left of the Maps centre is inside the Maps tile.
        assertEquals(0xFF14161A, mc.getMainRenderTarget().getRGB(ROOMBA[0], ROOMBA[1]));
        assertEquals(0xFF5BBCF4, mc.getMainRenderTarget().getRGB(MAPS[0] - 15, MAPS[1] - 15));

        PhoneData.setTorch(phone(), true);
        player.level().world.dayTime = 18500;
        PhoneData.setBattery(phone(), 20);
        // At day time 18500 the clock reads 00:30, because 18.5 hours after 06:00 wraps past
        // midnight. "*" marks the lit torch. A click at (0, 0) falls off the glass and just
        // redraws.
        assertEquals(List.of("20%", "00:30", "*"), click(0, 0).subList(0, 3));
    }

    @Test
    void theHomeButtonGoesHomeOrClosesAndThePhoneClosesWhenDeadOrPutAway() {
        open(80);
        // From an app the home button returns to the grid; from the grid it closes the phone.
        assertTrue(click(WEATHER).contains("Weather"));
        assertTrue(click(HOME).contains("Maps"));
        click(HOME);
        assertNull(mc.screen);

        open(80);
        // The phone closes on the next frame once its charge is 0, or once the selected slot no
        // longer holds it.
        PhoneData.setBattery(phone(), 0);
        mc.renderFrame(0, 0);
        assertNull(mc.screen);
        open(80);
        player.getInventory().selected = 4;
        mc.renderFrame(0, 0);
        assertNull(mc.screen);
    }

    @Test
    void mapsListsMarksAndPinsDeletesAndSavesThroughPresses() {
        open(80);
        assertTrue(click(MAPS).contains("No marks yet"));
        player.setPos(-7, 64, 12);
        // The button at (213, 203) saves the player's spot as "Place n", shown as its x and z with
        // an "x" delete button.
        List<String> text = click(213, 203);
        assertTrue(text.containsAll(List.of("Place 1", "-7 12", "x")));
        player.setPos(30, 64, 40);
        click(213, 203);
        // A newly saved mark becomes the pinned one. The pinned row (y 83) is drawn in the
        // highlight colour and the other row is not.
        assertEquals("Place 2", PhoneData.pinned(phone()));
        assertEquals(0xFF1E3446, mc.getMainRenderTarget().getRGB(139, 83));
        assertEquals(0xFF1B1E23, mc.getMainRenderTarget().getRGB(139, 69));

        // Clicking a row pins it, and the "x" at its right end deletes it. Deleting the pinned
        // mark leaves the pin as the empty string.
        click(200, 64);
        assertEquals("Place 1", PhoneData.pinned(phone()));
        click(283, 64);
        assertEquals(List.of("Place 2"), PhoneData.marks(phone()).stream().map(PhoneData.Mark::name).toList());
        assertEquals("", PhoneData.pinned(phone()));
    }

    @Test
    void shopPagesShelvesAndOrdersALine() {
        // With an item registered under the roomba namespace, the shop gains a second page holding
        // the Roomba shelf.
        Registry.register(ForgeRegistries.ITEMS, ResourceLocation.parse("roomba:remote"), new Item(new Item.Properties()));
        open(80);
        List<String> text = click(SHOP);
        // Item names appear as their translation keys cut to 13 characters plus "..", after the
        // count. Prices are given in emeralds.
        assertTrue(text.containsAll(List.of("<", ">", "1/2", "Pantry", "16x item.minecraf..", "1E", "8E")), text.toString());
        // ">" at (283, 62) turns forward and "<" at (143, 62) turns back.
        text = click(283, 62); assertTrue(text.containsAll(List.of("2/2", "Roomba", "1x item.roomba.r..", "10E")), text.toString());
        assertTrue(click(143, 62).contains("1/2"));

        player.getInventory().items.set(1, new ItemStack(Items.EMERALD, 5));
        // Rows run 16 pixels apart from y 79, so this orders the fourth line, cooked beef. Its
        // price is taken from the 5 emeralds, leaving 3.
        click(213, 79 + 16 * 3);
        assertEquals("Ordered item.minecraft.cooked_beef", Game.lastMessage(player));
        assertEquals(3, player.getInventory().items.get(1).getCount());
    }

    @Test
    void contactsListOthersByDistanceAndPingThem() {
        open(80);
        assertTrue(click(CONTACTS).contains("Nobody else is here"));
        ServerPlayer bob = player.server.addPlayer("Bob");
        bob.setPos(9, 0, 9);
        // Bob at (9, 0, 9) is about 12.7 blocks from Alex at the origin and is shown as 12m.
        // Clicking his row pings him with Alex's position.
        assertTrue(click(0, 0).containsAll(List.of("Bob", "12m")));
        click(200, 64);
        assertEquals("Alex pinged you from 0, 0, 0", Game.lastMessage(bob));
    }

    @Test
    void weatherShowsTheSkyTheTimeOfDayTheDayAndTheMoon() {
        open(80);
        // subList skips the status bar and title. Day time 0 reads Day, day 0 and moon 0.
        assertEquals(List.of("Sky", "Clear", "Time", "Day", "Day", "0", "Moon", "0"), click(WEATHER).subList(3, 11));
        player.level().world.dayTime = 24000 * 3 + 14000;
        player.level().world.raining = true;
        // Day time 86000 is day 3 with 14000 into the day, which reads Night, and the moon shows
        // 3. Rain changes the sky, and thunder shows Storm instead.
        assertEquals(List.of("Sky", "Rain", "Time", "Night", "Day", "3", "Moon", "3"), click(0, 0).subList(3, 11));
        player.level().world.thundering = true;
        assertTrue(click(0, 0).contains("Storm"));
    }

    @Test
    void theTorchTileSwitchesTheTorchAndTheCameraSavesAPhoto(@TempDir File game) {
        open(80);
        // The torch tile lights the torch and costs one point, taking 80 to 79.
        click(TORCH);
        assertTrue(PhoneData.torchOn(phone()));
        assertEquals(79, PhoneData.battery(phone()));

        mc.gameDirectory = game;
        // The camera closes the phone and writes one PNG under the game directory's screenshots
        // folder, and the chat line names that file.
        click(CAMERA);
        assertNull(mc.screen);
        File[] shots = new File(game, "screenshots").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".png"));
        String said = mc.gui.getChat().messages.get(0).getString();
        assertTrue(said.contains(shots[0].getName()), said);
    }

    @Test
    void theHudShowsThePinnedMarkItsDistanceAndTheWayToIt() {
        // The HUD draws nothing until a mark is pinned. Then it shows the name and distance, then
        // a direction arrow.
        player = Game.holding(80);
        mc.renderFrame(0, 0);
        assertTrue(mc.drawnText.isEmpty());
        PhoneData.setMarks(phone(), List.of(new PhoneData.Mark("Den", new BlockPos(0, 90, 5), "overworld"),
                new PhoneData.Mark("Pit", new BlockPos(5, 0, 0), "the_nether")));
        mc.renderFrame(0, 0);
        assertTrue(mc.drawnText.isEmpty());

        player.setPos(0.5, 0, 0.5);
        PhoneData.setPinned(phone(), "Den");
        mc.renderFrame(0, 0);
        // Den is 90 blocks up but shows 5m, so height is left out. Facing yaw 0 looks toward +z,
        // where Den lies, hence "^"; turning to 180 gives "v".
        assertEquals(List.of("Den  5m", "^"), mc.drawnText);
        player.setYRot(180);
        mc.renderFrame(0, 0);
        assertEquals("v", mc.drawnText.get(1));
        player.setYRot(0);
        PhoneData.setPinned(phone(), "Pit");
        mc.renderFrame(0, 0);
        // Pit lies to the +x side, which is on the left when facing +z, hence "<". The "?" follows
        // because Pit is in the_nether while the player is in the overworld.
        assertEquals(List.of("Pit  5m", "<", "?"), mc.drawnText);

        // Hidden GUI and a flat phone each suppress the HUD.
        mc.options.hideGui = true;
        mc.renderFrame(0, 0);
        assertTrue(mc.drawnText.isEmpty());
        mc.options.hideGui = false;
        PhoneData.setBattery(phone(), 0);
        mc.renderFrame(0, 0);
        assertTrue(mc.drawnText.isEmpty());
    }
}
