/*
 * Carries phone button presses from client to server over one network channel and acts on them
 * there. Client code calls a send overload, which fills any unused argument with 0 or an empty
 * string, and register must have run so the channel can encode and decode Press. On the server,
 * handle passes each press to run on the main thread. run looks for a phone in either hand,
 * ignores the press if none is held or its battery is dead, then dispatches on the action. Paid
 * actions handled here act only when PhoneData.spend succeeds, while ORDER hands its cost on to
 * Delivery.
 */
package com.lanbetia.bearphone.net;

import com.lanbetia.bearphone.PhoneData;
import com.lanbetia.bearphone.compat.Roomba;
import com.lanbetia.bearphone.item.PhoneItem;
import com.lanbetia.bearphone.shop.Delivery;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

/**
 * One channel for phone button presses: an {@link Action} plus its arguments. The server
 * re-checks for the held phone itself rather than trusting the client, and charges the
 * battery for each paid action here.
 */
public final class ModNet {
    /**
     * writeEnum sends the constant's ordinal, so client and server need the same list in the same
     * order; adding a constant anywhere but the end changes what existing packets mean.
     */
    public enum Action {
        MARK_HERE, DELETE_MARK, PIN_MARK, TORCH, ORDER, PING,
        BOT_CLEAN, BOT_DEEP, BOT_SPOT, BOT_STOP, BOT_MAP, BOT_ROOM, BOT_SPOT_AT, BOT_NAME
    }

    // Battery cost of each paid action.
    private static final int COST_MARK = 2, COST_TORCH = 1, COST_ORDER = 4, COST_PING = 2, COST_BOT = 2;

    /**
     * Press packets are written in the layout tied to protocol version 1 of this channel.
     */
    private static final SimpleChannel CHANNEL = ChannelBuilder
            .named(ResourceLocation.fromNamespaceAndPath("bearphone", "phone"))
            .networkProtocolVersion(1).simpleChannel();

    private ModNet() {}

    /**
     * Must run before any press is sent or received, since it binds Press to its encoder, decoder
     * and server handler.
     */
    public static void register() {
        CHANNEL.messageBuilder(Press.class)
                .encoder(Press::write).decoder(Press::read).consumerMainThread(ModNet::handle)
                .add();
    }

    /**
     * The overloads differ only in which arguments they supply; a missing index is sent as 0 and
     * missing text as "".
     */
    public static void send(Action action) {
        sendToServer(new Press(action, 0, ""));
    }

    public static void send(Action action, int index) {
        sendToServer(new Press(action, index, ""));
    }

    public static void send(Action action, String text) {
        sendToServer(new Press(action, 0, text));
    }

    public static void send(Action action, int index, String text) {
        sendToServer(new Press(action, index, text));
    }

    /**
     * PacketDistributor.SERVER sends from the client to the server, so these send methods belong
     * on the client side.
     */
    private static void sendToServer(Press press) {
        CHANNEL.send(press, PacketDistributor.SERVER.noArg());
    }

    /** A button press: what, which slot if any, and a text argument if any. */
    public record Press(Action action, int index, String text) {
        /**
         * Fields are read in the same order write puts them: enum, varint, then text of at most 48
         * characters.
         */
        public static Press read(FriendlyByteBuf buf) {
            return new Press(buf.readEnum(Action.class), buf.readVarInt(), buf.readUtf(48));
        }

        public void write(FriendlyByteBuf buf) {
            buf.writeEnum(action);
            buf.writeVarInt(index);
            // Text longer than 48 characters makes the write fail, so callers must keep names and
            // other text within that length.
            buf.writeUtf(text, 48);
        }
    }

    private static void handle(Press msg, CustomPayloadEvent.Context ctx) {
        // The sender is null when no player sent the packet, and the press is then dropped but
        // still marked handled.
        ServerPlayer player = ctx.getSender();
        if (player != null) run(player, msg);
        ctx.setPacketHandled(true);
    }

    private static ItemStack held(ServerPlayer player) {
        // values() yields the main hand before the off hand, so with a phone in each hand the
        // main-hand phone is used.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (stack.getItem() instanceof PhoneItem) return stack;
        }
        return ItemStack.EMPTY;
    }

    private static void run(ServerPlayer player, Press msg) {
        ItemStack phone = held(player);
        if (phone.isEmpty() || PhoneData.dead(phone)) return; // no held, charged phone, no action

        switch (msg.action()) {
            case MARK_HERE -> markHere(player, phone);
            case DELETE_MARK -> deleteMark(phone, msg.index());
            case PIN_MARK -> pinMark(phone, msg.index());
            case TORCH -> torch(player, phone);
            // The shelf travels in the text field; text that isn't a number becomes shelf 0.
            case ORDER -> Delivery.order(player, phone, shelfOf(msg.text()), msg.index(), COST_ORDER);
            case PING -> ping(player, phone, msg.text());
            case BOT_CLEAN -> bot(player, phone, false);
            case BOT_DEEP -> bot(player, phone, true);
            // Only sending the bot off costs battery; stopping, the map and naming are free.
            case BOT_SPOT -> { if (PhoneData.spend(phone, COST_BOT)) { Roomba.spot(player); click(player, 1.5f); } }
            case BOT_STOP -> Roomba.stop(player);
            case BOT_MAP -> Roomba.sendPlan(player);
            case BOT_ROOM -> { if (PhoneData.spend(phone, COST_BOT)) { Roomba.cleanRoom(player, msg.index()); click(player, 1.5f); } }
            case BOT_SPOT_AT -> { if (PhoneData.spend(phone, COST_BOT)) { Roomba.spotAt(player, unpack(msg.text())); click(player, 1.5f); } }
            case BOT_NAME -> Roomba.nameRoom(player, msg.index(), msg.text());
        }
    }

    /**
     * For example "3" gives shelf 3, while "" or "abc" gives shelf 0.
     */
    private static int shelfOf(String text) {
        try { return Integer.parseInt(text); } catch (NumberFormatException e) { return 0; }
    }

    /**
     * The text carries BlockPos.asLong as a decimal number; text that won't parse sends the bot to
     * the origin.
     */
    private static BlockPos unpack(String packed) {
        try { return BlockPos.of(Long.parseLong(packed)); } catch (NumberFormatException e) { return BlockPos.ZERO; }
    }

    private static void bot(ServerPlayer player, ItemStack phone, boolean deep) {
        if (!PhoneData.spend(phone, COST_BOT)) return;
        Roomba.start(player, deep);
        // The deep clean gets a lower click pitch so the two modes sound different.
        click(player, deep ? 1.1f : 1.5f);
    }

    private static void markHere(ServerPlayer player, ItemStack phone) {
        List<PhoneData.Mark> marks = new ArrayList<>(PhoneData.marks(phone));
        // The limit is checked before spending, so a full list costs no battery.
        if (marks.size() >= PhoneData.MOST_MARKS) { say(player, Component.translatable("bearphone.marks.full", PhoneData.MOST_MARKS), ChatFormatting.RED); return; }
        if (!PhoneData.spend(phone, COST_MARK)) return;
        int n = 1;
        String name = "";
        // Auto-name the lowest free place number.
        for (boolean taken = true; taken; n++) {
            name = "Place " + n;
            taken = false;
            for (PhoneData.Mark m : marks) if (m.name().equals(name)) { taken = true; break; }
        }
        BlockPos at = player.blockPosition();
        // Only the dimension's path is stored, without its namespace.
        marks.add(new PhoneData.Mark(name, at, player.level().dimension().location().getPath()));
        PhoneData.setMarks(phone, marks);
        // The newly saved mark becomes the pinned one.
        PhoneData.setPinned(phone, name);
        click(player, 1.4f);
        say(player, Component.translatable("bearphone.marks.saved", name, at.getX(), at.getY(), at.getZ()), ChatFormatting.GREEN);
    }

    private static void deleteMark(ItemStack phone, int index) {
        // Edits a copy of the list and writes it back with setMarks; an out-of-range index changes
        // nothing and costs nothing.
        List<PhoneData.Mark> marks = new ArrayList<>(PhoneData.marks(phone));
        if (index < 0 || index >= marks.size()) return;
        PhoneData.Mark gone = marks.remove(index);
        PhoneData.setMarks(phone, marks);
        if (PhoneData.pinned(phone).equals(gone.name())) PhoneData.setPinned(phone, ""); // a deleted mark can't stay pinned
    }

    private static void pinMark(ItemStack phone, int index) {
        List<PhoneData.Mark> marks = PhoneData.marks(phone);
        // An out-of-range index clears the pin; pinning the already pinned mark unpins it.
        if (index < 0 || index >= marks.size()) { PhoneData.setPinned(phone, ""); return; }
        String name = marks.get(index).name();
        PhoneData.setPinned(phone, PhoneData.pinned(phone).equals(name) ? "" : name);
    }

    private static void torch(ServerPlayer player, ItemStack phone) {
        // The torch only becomes a flag on the stack here; PhoneItem.inventoryTick places and
        // removes the actual light block.
        boolean on = !PhoneData.torchOn(phone);
        if (on && !PhoneData.spend(phone, COST_TORCH)) return; // switching on costs battery, switching off is free
        PhoneData.setTorch(phone, on);
        click(player, on ? 1.8f : 1.0f);
    }

    private static void ping(ServerPlayer player, ItemStack phone, String who) {
        // The lookup is by exact player name; an unknown name is reported to the sender before any
        // battery is spent.
        ServerPlayer them = player.server.getPlayerList().getPlayerByName(who);
        if (them == null) { say(player, Component.translatable("bearphone.ping.gone", who), ChatFormatting.RED); return; }
        if (!PhoneData.spend(phone, COST_PING)) return;
        BlockPos at = player.blockPosition();
        them.sendSystemMessage(Component.translatable("bearphone.ping.got", player.getGameProfile().getName(),
                at.getX(), at.getY(), at.getZ()).withStyle(ChatFormatting.AQUA));
        // A bell sound so the recipient notices the ping.
        them.playNotifySound(SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.PLAYERS, 0.7f, 1.6f);
        say(player, Component.translatable("bearphone.ping.sent", who), ChatFormatting.GRAY);
    }

    /** Actionbar text, so messages don't fill up the chat box. */
    public static void say(ServerPlayer player, Component what, ChatFormatting colour) {
        // The true flag shows the text above the hotbar rather than in chat.
        player.displayClientMessage(what.copy().withStyle(colour), true);
    }

    public static void click(ServerPlayer player, float pitch) {
        // With a null player argument the sound is played to everyone nearby, the pressing player
        // included.
        player.level().playSound(null, player.blockPosition(), SoundEvents.UI_BUTTON_CLICK.value(),
                SoundSource.PLAYERS, 0.35f, pitch);
    }
}
