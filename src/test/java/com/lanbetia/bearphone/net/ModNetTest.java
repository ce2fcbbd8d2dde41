/*
 * Drives phone actions through ModNet.send against the Game test harness, then checks the held
 * phone's marks, pin, battery and torch, along with chat lines and sounds. Game.holding makes a
 * player whose main-hand phone has the given battery. phoneOf reads that hand back, and names
 * flattens PhoneData.marks to names for list comparisons. The tests fix the charge table: a mark
 * costs 2, switching the torch on costs 1 and a ping costs 2. Pinning, deleting, switching the
 * torch off and the refused presses tested here cost nothing. The last test checks that bot
 * presses leave the bot, the compat state and the client map untouched.
 */
package com.lanbetia.bearphone.net;

import static com.lanbetia.bearphone.Game.lastMessage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbetia.bearphone.Game;
import com.lanbetia.bearphone.PhoneData;
import com.lanbetia.bearphone.compat.Roomba;
import com.lanbetia.roomba.api.RoombaApi;
import com.lanbetia.roomba.entity.RoombaDock;
import com.lanbetia.roomba.entity.RoombaEntity;
import com.lanbetia.roomba.net.DockMap;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ModNetTest {
    private static ItemStack phoneOf(ServerPlayer player) {
        return player.getItemInHand(InteractionHand.MAIN_HAND);
    }

    private static List<String> names(ItemStack phone) {
        List<String> names = new ArrayList<>();
        // Keeps the stored order, so the assertions below also check where a new mark lands in the
        // list.
        for (PhoneData.Mark mark : PhoneData.marks(phone)) names.add(mark.name());
        return names;
    }

    @Test
    void aPressTravelsThroughTheBufferWithItsTextCappedAt48() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // Press is compared by value, so the record read back must match action, number and text
        // exactly.
        new ModNet.Press(ModNet.Action.BOT_NAME, 300, "Kitchen").write(buf);
        assertEquals(new ModNet.Press(ModNet.Action.BOT_NAME, 300, "Kitchen"), ModNet.Press.read(buf));
        // Forty-nine characters is one past the cap, so write itself throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new ModNet.Press(ModNet.Action.PING, 0, "x".repeat(49)).write(new FriendlyByteBuf(Unpooled.buffer())));
    }

    @Test
    void markHereSavesTheLowestFreePlaceAndPinsIt() {
        ServerPlayer player = Game.holding(100);
        // The mark stores the block holding this position: 10.5 floors to 10 and -4.5 to -5,
        // giving BlockPos(10, 64, -5).
        player.setPos(10.5, 64, -4.5);
        ModNet.send(ModNet.Action.MARK_HERE);
        ModNet.send(ModNet.Action.MARK_HERE);
        ItemStack phone = phoneOf(player);
        assertEquals(List.of("Place 1", "Place 2"), names(phone));
        assertEquals(new PhoneData.Mark("Place 1", new BlockPos(10, 64, -5), "overworld"), PhoneData.marks(phone).get(0));
        assertEquals("Place 2", PhoneData.pinned(phone));
        // Two marks at 2 charge each: 100 - 4 = 96.
        assertEquals(96, PhoneData.battery(phone));
        assertEquals("Saved Place 2 at 10, 64, -5", lastMessage(player));

        // Deleting index 0 removes Place 1. The next mark takes the lowest free number, 1, goes to
        // the end of the list and becomes the pinned mark.
        ModNet.send(ModNet.Action.DELETE_MARK, 0);
        ModNet.send(ModNet.Action.MARK_HERE);
        assertEquals(List.of("Place 2", "Place 1"), names(phone));
        assertEquals("Place 1", PhoneData.pinned(phone));
    }

    @Test
    void twelveMarksAtMostAndTooLittleChargeSavesNone() {
        ServerPlayer player = Game.holding(100);
        // Twelve marks at 2 each take the battery from 100 to 76. The thirteenth is refused at no
        // cost.
        for (int i = 0; i < 12; i++) ModNet.send(ModNet.Action.MARK_HERE);
        ItemStack phone = phoneOf(player);
        assertEquals(12, PhoneData.marks(phone).size());
        ModNet.send(ModNet.Action.MARK_HERE);
        assertEquals(12, PhoneData.marks(phone).size());
        assertEquals(76, PhoneData.battery(phone));
        assertEquals("No room: 12 marks at most", lastMessage(player));

        ModNet.send(ModNet.Action.DELETE_MARK, 11);
        // With a slot free again, a battery of 1 is below a mark's cost of 2, so nothing is saved
        // and the charge stays at 1.
        PhoneData.setBattery(phone, 1);
        ModNet.send(ModNet.Action.MARK_HERE);
        assertEquals(11, PhoneData.marks(phone).size());
        assertEquals(1, PhoneData.battery(phone));
    }

    @Test
    void pinningTogglesAndDeletingThePinnedMarkUnpinsIt() {
        ServerPlayer player = Game.holding(100);
        ModNet.send(ModNet.Action.MARK_HERE);
        ModNet.send(ModNet.Action.MARK_HERE);
        ItemStack phone = phoneOf(player);
        ModNet.send(ModNet.Action.PIN_MARK, 0);
        assertEquals("Place 1", PhoneData.pinned(phone));
        // Pinning the already pinned mark clears the pin to the empty string.
        ModNet.send(ModNet.Action.PIN_MARK, 0);
        assertEquals("", PhoneData.pinned(phone));
        ModNet.send(ModNet.Action.PIN_MARK, 1);
        // The pin follows the mark, not its index: deleting Place 1 shifts Place 2 to index 0, and
        // it stays pinned.
        ModNet.send(ModNet.Action.DELETE_MARK, 0);
        assertEquals("Place 2", PhoneData.pinned(phone));
        // Index 5 is past the end of the list and changes nothing.
        ModNet.send(ModNet.Action.DELETE_MARK, 5);
        assertEquals(List.of("Place 2"), names(phone));
        ModNet.send(ModNet.Action.DELETE_MARK, 0);
        assertEquals("", PhoneData.pinned(phone));
        // Only the two marks cost charge; pinning and deleting are free.
        assertEquals(96, PhoneData.battery(phone));
    }

    @Test
    void nothingHappensWithoutAHeldChargedPhone() {
        // At battery 0 neither a mark nor the torch goes through.
        ServerPlayer player = Game.holding(0);
        ModNet.send(ModNet.Action.MARK_HERE);
        ModNet.send(ModNet.Action.TORCH);
        assertTrue(PhoneData.marks(phoneOf(player)).isEmpty());
        assertFalse(PhoneData.torchOn(phoneOf(player)));

        // phoneOf reads only the main hand, so the stack is kept here before it moves to the off
        // hand. The mark that follows shows that a charged phone in the off hand works.
        ItemStack phone = phoneOf(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.OFF_HAND, phone);
        PhoneData.setBattery(phone, 10);
        ModNet.send(ModNet.Action.MARK_HERE);
        assertEquals(1, PhoneData.marks(phone).size());
    }

    @Test
    void theTorchCostsOneToSwitchOnAndNothingToSwitchOff() {
        ServerPlayer player = Game.holding(10);
        ItemStack phone = phoneOf(player);
        ModNet.send(ModNet.Action.TORCH);
        assertTrue(PhoneData.torchOn(phone));
        assertEquals(9, PhoneData.battery(phone));
        ModNet.send(ModNet.Action.TORCH);
        assertFalse(PhoneData.torchOn(phone));
        assertEquals(9, PhoneData.battery(phone));
        // One sound per toggle, for on and for off.
        assertEquals(2, player.level().world.sounds.size());
    }

    @Test
    void aPingReachesTheNamedPlayerWithABellAndCostsTwo() {
        ServerPlayer alex = Game.holding(50);
        alex.setPos(1, 70, 2);
        // A second player on the same server, reached by name.
        ServerPlayer bob = alex.server.addPlayer("Bob");
        ModNet.send(ModNet.Action.PING, "Bob");
        // The receiver sees the sender's block position, 1, 70, 2.
        assertEquals("Alex pinged you from 1, 70, 2", lastMessage(bob));
        assertEquals(List.of(SoundEvents.NOTE_BLOCK_BELL.value()), bob.heard);
        assertEquals("Pinged Bob", lastMessage(alex));
        // 50 - 2 = 48 for the ping.
        assertEquals(48, PhoneData.battery(phoneOf(alex)));
    }

    @Test
    void aPingToAnUnknownOrOfflineNameCostsNothing() {
        ServerPlayer alex = Game.holding(50);
        ServerPlayer bob = alex.server.addPlayer("Bob");
        // Removing the player from the player list makes the name offline, though the player
        // object still exists.
        alex.server.getPlayerList().remove(bob);
        ModNet.send(ModNet.Action.PING, "Bob");
        assertEquals("Bob is not online", lastMessage(alex));
        assertTrue(bob.messages.isEmpty());
        assertEquals(50, PhoneData.battery(phoneOf(alex)));
    }

    @Test
    void botPressesDoNothingWithoutTheRoombaMod() {
        ServerPlayer player = Game.holding(50);
        RoombaDock dock = new RoombaDock();
        // The dock maps one tile at (0, -1, 0) in room 0, so the bot has a square to clean and the
        // map a tile to send if the presses got through.
        dock.map().add(new BlockPos(0, -1, 0), 0);
        RoombaEntity bot = new RoombaEntity(player.level(), dock);
        player.level().addFreshEntity(bot);
        ModNet.send(ModNet.Action.BOT_CLEAN);
        ModNet.send(ModNet.Action.BOT_MAP);
        assertEquals("home", RoombaApi.state(bot));
        assertEquals("none", Roomba.state(player));
        // An empty latest map means no map reached the client.
        assertTrue(DockMap.latest().tiles.isEmpty());
    }
}
