// Stand-in for Forge 47 in this project: which mods are present. Answers from the system property
// "standin.mods" (mod ids, comma-separated) plus the ids of the @Mod classes that the loader found.
package net.minecraftforge.fml;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ModList {
    public static final String PROPERTY = "standin.mods";
    private static final ModList INSTANCE = new ModList();
    private final Set<String> found = ConcurrentHashMap.newKeySet();

    private ModList() {
        found.add("minecraft");
        found.add("forge");
    }

    public static ModList get() {
        return INSTANCE;
    }

    /** Called by the stand-in loader for each @Mod class it finds. */
    public void addMod(String modId) {
        found.add(modId);
    }

    public boolean isLoaded(String modId) {
        if (found.contains(modId)) return true;
        // The property is read on every call, so one set later is still seen; Forge's list is
        // fixed once loading ends.
        String listed = System.getProperty(PROPERTY, "");
        return Arrays.stream(listed.split(",")).map(String::trim).anyMatch(modId::equals);
    }
}
