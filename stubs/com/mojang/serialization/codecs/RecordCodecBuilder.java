// Stand-in for Mojang's DataFixerUpper RecordCodecBuilder: a record as a CompoundTag of its fields.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void encode(O value, CompoundTag into) {
        field.encode(getter.apply(value), into);
    }

    private F decode(Tag tag) {
        return field.decode((CompoundTag) tag);
    }

    public static final class Instance<O> {
        /**
         * Only three-field groups exist here; DataFixerUpper's Instance.group has overloads for
         * one to sixteen fields.
         */
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                              RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public Codec<O> apply(Instance<O> in, Function3<A, B, C, O> make) {
            return Codec.of(value -> {
                CompoundTag tag = new CompoundTag();
                a.encode(value, tag);
                b.encode(value, tag);
                c.encode(value, tag);
                return tag;
            }, tag -> make.apply(a.decode(tag), b.decode(tag), c.decode(tag)));
        }
    }
}
