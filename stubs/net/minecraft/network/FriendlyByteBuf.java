// Stand-in for Minecraft's FriendlyByteBuf: the game's helpers over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }

    public FriendlyByteBuf writeVarInt(int value) {
        ByteBufCodecs.VAR_INT.encode(source, value);
        return this;
    }

    public int readVarInt() {
        return ByteBufCodecs.VAR_INT.decode(source);
    }

    public FriendlyByteBuf writeUtf(String text, int most) {
        // The game throws netty's EncoderException here, and also limits the encoded length to
        // three bytes a character.
        if (text.length() > most)
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + most + ")");
        ByteBufCodecs.STRING_UTF8.encode(source, text);
        return this;
    }

    public String readUtf(int most) {
        String text = ByteBufCodecs.STRING_UTF8.decode(source);
        if (text.length() > most)
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + most + ")");
        return text;
    }
}
