// Stand-in for Forge's ModList: which mod ids the host loaded.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> ids = new LinkedHashSet<>(Set.of("minecraft", "forge"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String id) {
        return ids.contains(id);
    }

    public Set<String> ids() {
        return ids;
    }
}
