// Stand-in for Minecraft's MutableComponent: a literal, or a translation key with arguments resolved
// through the loaded mods' lang files; one colour.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraftforge.fml.ModList;

public class MutableComponent implements Component {
    private static Map<String, String> language;

    private final String text;
    private final Object[] args;
    private final boolean translate;
    private ChatFormatting style;

    MutableComponent(String text, Object[] args, boolean translate) {
        this.text = text;
        this.args = args;
        this.translate = translate;
    }

    public ChatFormatting getStyle() {
        return style;
    }

    public MutableComponent withStyle(ChatFormatting style) {
        // Replaces the colour, where the game merges the format into the component's style and
        // keeps the rest.
        this.style = style;
        return this;
    }

    public MutableComponent copy() {
        return new MutableComponent(text, args, translate).withStyle(style);
    }

    public String getString() {
        if (!translate) return text;
        String format = language().getOrDefault(text, text);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int at = 0; at < format.length(); at++) {
            // Only %s, filled in order, and %% are read; the game also reads positional forms such
            // as %1$s, which are copied as plain text here.
            if (format.startsWith("%s", at) && next < args.length) {
                Object arg = args[next++];
                out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
                at++;
            } else if (format.startsWith("%%", at)) {
                out.append('%');
                at++;
            } else {
                out.append(format.charAt(at));
            }
        }
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Each loaded mod's assets/MODID/lang/en_us.json, read once. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (String mod : ModList.get().ids()) {
                InputStream in = MutableComponent.class.getResourceAsStream("/assets/" + mod + "/lang/en_us.json");
                if (in == null) continue;
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    language.putAll(new Gson().<Map<String, String>>fromJson(reader,
                            TypeToken.getParameterized(Map.class, String.class, String.class).getType()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language;
    }
}
