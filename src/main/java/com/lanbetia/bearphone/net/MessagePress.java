/*
 * Client-to-server request carrying an action, an index and some text. On the wire it is the
 * action ordinal as one byte, then an int, then a UTF-8 string. Decoding turns an unknown ordinal
 * into a null action and cuts the text to MOST_TEXT characters. The handler drops null actions and
 * queues ModNet.run through the sending player's world.
 */
package com.lanbetia.bearphone.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessagePress implements IMessage {

    private static final int MOST_TEXT = 48;

    private ModNet.Action action;
    private int index;
    private String text;

    public MessagePress() {
    }

    public MessagePress(ModNet.Action action, int index, String text) {
        this.action = action;
        this.index = index;
        this.text = text;
    }

    public ModNet.Action action() {
        return this.action;
    }

    public int index() {
        return this.index;
    }

    public String text() {
        return this.text;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        ModNet.Action[] all = ModNet.Action.values();
        // The byte is read back signed. An incoming 200 becomes -56 and fails the range check,
        // giving a null action.
        int ordinal = buf.readByte();
        this.action = (ordinal >= 0 && ordinal < all.length) ? all[ordinal] : null;
        this.index = buf.readInt();
        String raw = ByteBufUtils.readUTF8String(buf);
        // The whole string is read first and then cut, so 60 characters arrive as the first 48.
        this.text = raw.length() > MOST_TEXT ? raw.substring(0, MOST_TEXT) : raw;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // The action must be non-null, and its ordinal must fit in one byte.
        buf.writeByte(this.action.ordinal());
        buf.writeInt(this.index);
        ByteBufUtils.writeUTF8String(buf, this.text);
    }

    public static class Handler implements IMessageHandler<MessagePress, IMessage> {
        @Override
        public IMessage onMessage(MessagePress message, MessageContext ctx) {
            // Unknown actions are dropped before the player is looked up.
            if (message.action == null) {
                return null;
            }
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // ModNet.run is wrapped in a Runnable and queued through the player's world instead of
            // running inside the network handler.
            player.func_71121_q().func_152344_a(new Runnable() {
                @Override
                public void run() {
                    ModNet.run(player, message);
                }
            });
            return null;
        }
    }
}
