/*
 * Tests the Roomba app and its remote actions with the mod loaded alongside the roomba mod id.
 * botNearby starts a fresh player and builds a dock that maps two rooms and marks every square
 * dirty, then adds a bot whose dock it is. openApp opens the phone, checks that the Roomba tile is
 * there and taps it. clean counts the mapped squares the client sees as clean. Most remote actions
 * are sent with ModNet.send and followed by server ticks before checking.
 */
package com.lanbetia.bearphone.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbetia.bearphone.Game;
import com.lanbetia.bearphone.PhoneData;
import com.lanbetia.bearphone.net.ModNet;
import com.lanbetia.roomba.entity.RoombaDock;
import com.lanbetia.roomba.entity.RoombaEntity;
import com.lanbetia.roomba.floor.FloorState;
import com.lanbetia.roomba.floor.FloorSync;
import com.lanbetia.roomba.net.DockMap;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RoombaTest {
    private final Minecraft mc = Minecraft.getInstance();
    private ServerPlayer player;
    private RoombaEntity bot;

    @BeforeAll
    static void loadWithRoomba() {
        // Runs before any test in the class so that the roomba id is named when the mod loads.
        Game.start("roomba");
    }

    /**
     * A bot whose dock has mapped two rooms of 3x2 squares side by side at y 63: room 0 at x 0-2,
     * room 1 at x 3-5, z 0-1 (drawn at 25 pixels a square from (138, 89)). Its floor starts dirty.
     */
    private void botNearby(int z0) {
        player = Game.holding(80);
        RoombaDock dock = new RoombaDock();
        for (int x = 0; x < 6; x++)
            for (int z = z0; z < z0 + 2; z++) {
                // x / 3 puts x 0-2 in room 0 and x 3-5 in room 1.
                dock.map().add(new BlockPos(x, 63, z), x / 3);
                FloorSync.set(new BlockPos(x, 63, z), FloorState.DIRTY);
            }
        bot = new RoombaEntity(player.level(), dock);
        // At (20, 64, 20) the bot counts as nearby, whereas the last test moves it to (100, 64, 0)
        // to be out of reach.
        bot.setPos(20, 64, 20);
        player.level().addFreshEntity(bot);
    }

    private List<String> openApp() {
        phoneOf().getItem().use(mc.level, player, InteractionHand.MAIN_HAND);
        mc.renderFrame(0, 0);
        assertTrue(mc.drawnText.contains("Roomba"));
        return click(169, 177);
    }

    private List<String> click(int x, int y) {
        mc.screen.mouseClicked(x, y, 0);
        mc.renderFrame(0, 0);
        return mc.drawnText;
    }

    private net.minecraft.world.item.ItemStack phoneOf() {
        return player.getItemInHand(InteractionHand.MAIN_HAND);
    }

    private int clean(int z0) {
        int clean = 0;
        for (int x = 0; x < 6; x++)
            for (int z = z0; z < z0 + 2; z++) if (FloorSync.clientStateAt(new BlockPos(x, 63, z)) == FloorState.CLEAN) clean++;
        return clean;
    }

    private void tick(int times) {
        for (int i = 0; i < times; i++) player.server.tickServer();
    }

    @Test
    void theAppShowsTheBotAndAsksOnceForTheMapPaintedByCleanliness() {
        botNearby(0);
        // Only square (0, 63, 0) is clean. The view shows the docked state, room labels 1 and 2,
        // the legend and the two clean buttons.
        FloorSync.set(new BlockPos(0, 63, 0), FloorState.CLEAN);
        List<String> text = openApp();
        assertTrue(text.containsAll(List.of("Docked", "1", "2", "DIRTY", "CLEAN", "Clean", "Deep clean")), text.toString());
        // The map arrived with all 12 squares, 6 by 2. Pixel (140, 91) is square x 0 in the clean
        // colour; (215, 91) is x 3, since (215 - 138) / 25 is 3, in the dirty colour.
        assertEquals(12, DockMap.latest().tiles.size());
        assertEquals(0xFF2B5637, mc.getMainRenderTarget().getRGB(140, 91));
        assertEquals(0xFF1E3A24, mc.getMainRenderTarget().getRGB(215, 91));

        // An empty map replacing the latest one brings up "No map yet".
        DockMap.receive(new DockMap());
        assertTrue(click(0, 0).contains("No map yet"));
    }

    @Test
    void aTappedRoomIsChosenAndRenamedByEnterOrTheButton() {
        botNearby(0);
        openApp();
        // (150, 100) falls in square (0, 0), since (150 - 138) / 25 and (100 - 89) / 25 are both
        // 0. That chooses room 0, whose squares are then highlighted.
        List<String> text = click(150, 100);
        assertTrue(text.containsAll(List.of("Clean room", "Rename room")), text.toString());
        assertEquals(0xFFF8DD72, mc.getMainRenderTarget().getRGB(138, 95));

        // (200, 176) focuses the name box. Key 257 is Enter, which renames room 0 to Den. Renaming
        // costs no charge.
        click(200, 176);
        for (char c : "Den".toCharArray()) mc.screen.charTyped(c, 0);
        mc.screen.keyPressed(257, 0, 0);
        assertTrue(click(0, 0).containsAll(List.of("Den", "2")));
        assertEquals(80, PhoneData.battery(phoneOf()));

        click(200, 176);
        // Key 259 is Backspace, which leaves "De", and the button at (213, 208) applies it. A
        // rename sent for room index 2, which the map does not have, is not stored.
        mc.screen.keyPressed(259, 0, 0);
        assertTrue(click(213, 208).contains("De"));
        ModNet.send(ModNet.Action.BOT_NAME, 2, "Attic");
        assertFalse(DockMap.latestNames().containsValue("Attic"));
        // Tapping the chosen room again unchooses it, bringing back the whole-bot buttons.
        assertTrue(click(150, 100).contains("Deep clean"));

        // leaving the app with a room chosen puts the name box away: a click where it was, in the
        // weather app, takes no focus, and Escape closes the phone
        click(150, 100);
        // Home, then the weather app; key 256 is Escape.
        click(213, 227);
        click(213, 123);
        click(200, 176);
        mc.screen.keyPressed(256, 0, 0);
        assertNull(mc.screen);
    }

    @Test
    void thePaidPressesSetTheBotCleaningAndStopStopsIt() {
        botNearby(10);
        // Each round starts a new player at 80. A clean cleans all 12 squares within 12 ticks and
        // the bot is home again.
        ModNet.send(ModNet.Action.BOT_CLEAN);
        assertEquals("cleaning", Roomba.state(player));
        tick(12);
        assertEquals(12, clean(10));
        assertEquals("home", Roomba.state(player));

        botNearby(20);
        ModNet.send(ModNet.Action.BOT_DEEP);
        tick(12);
        // A deep clean covers 6 squares in 12 ticks, and Stop halts it, so none more are cleaned.
        assertEquals(6, clean(20));
        ModNet.send(ModNet.Action.BOT_STOP);
        tick(12);
        assertEquals(6, clean(20));
        // In this round the deep clean and the stop cost 2 points together.
        assertEquals(78, PhoneData.battery(phoneOf()));

        botNearby(30);
        // A room clean covers only room 1's 6 squares, such as (5, 63, 31).
        ModNet.send(ModNet.Action.BOT_ROOM, 1);
        tick(12);
        assertEquals(6, clean(30));
        assertEquals(FloorState.CLEAN, FloorSync.clientStateAt(new BlockPos(5, 63, 31)));
        player.setPos(0.5, 64, 30.5);
        ModNet.send(ModNet.Action.BOT_SPOT);
        // The spot target is sent as BlockPos.asLong in text form. After the spot presses 7
        // squares are clean, and spotting (1, 63, 31) in room 0 makes 8.
        ModNet.send(ModNet.Action.BOT_SPOT_AT, 0, String.valueOf(new BlockPos(9, 63, 9).asLong()));
        tick(2);
        assertEquals(7, clean(30));
        ModNet.send(ModNet.Action.BOT_SPOT_AT, 0, String.valueOf(new BlockPos(1, 63, 31).asLong()));
        tick(2);
        assertEquals(8, clean(30));
        // The room and spot presses cost 8 points together.
        assertEquals(72, PhoneData.battery(phoneOf()));
    }

    @Test
    void withNoBotNearTheStateIsNoneAndNoMapIsAsked() {
        botNearby(40);
        // With the bot moved out of reach, the app says so and holds no map tiles.
        bot.setPos(100, 64, 0);
        assertTrue(openApp().contains("No bot nearby"));
        assertTrue(DockMap.latest().tiles.isEmpty());
    }
}
