// Stand-in for Mojang's DataFixerUpper Codec: encodes straight to and from the stand-in NBT.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.ValueTag;

public interface Codec<A> {
    Codec<Integer> INT = leaf(Integer.class);
    Codec<Boolean> BOOL = leaf(Boolean.class);
    Codec<String> STRING = leaf(String.class);

    /**
     * DataFixerUpper's Codec works through DynamicOps and returns DataResult; here encode and
     * decode return values directly, and decode fails by throwing.
     */
    Tag encode(A value);

    A decode(Tag tag);

    static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
        return new Codec<>() {
            public Tag encode(A value) { return encoder.apply(value); }
            public A decode(Tag tag) { return decoder.apply(tag); }
        };
    }

    private static <A> Codec<A> leaf(Class<A> type) {
        return of(ValueTag::new, tag -> type.cast(((ValueTag) tag).value()));
    }

    default Codec<List<A>> listOf() {
        return of(values -> {
            ListTag list = new ListTag();
            for (A value : values) list.add(encode(value));
            return list;
        }, tag -> {
            List<A> values = new ArrayList<>();
            for (Tag each : (ListTag) tag) values.add(decode(each));
            return List.copyOf(values);
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this);
    }
}
