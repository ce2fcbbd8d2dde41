// Stand-in for Mojang's DataFixerUpper MapCodec: one or more named fields of a CompoundTag.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;

public abstract class MapCodec<A> {
    public abstract void encode(A value, CompoundTag into);

    public abstract A decode(CompoundTag from);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            public void encode(A value, CompoundTag into) { into.put(name, codec.encode(value)); }
            // A missing key passes null on; DataFixerUpper reports an error result.
            public A decode(CompoundTag from) { return codec.decode(from.get(name)); }
        };
    }
}
