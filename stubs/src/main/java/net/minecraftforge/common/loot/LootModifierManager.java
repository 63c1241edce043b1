// Stand-in for Forge 47 in this project: the global loot modifiers that the data packs list
// (data/forge/loot_modifiers/global_loot_modifiers.json on the classpath), read once.
package net.minecraftforge.common.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

public final class LootModifierManager {
    private static List<IGlobalLootModifier> modifiers;

    private LootModifierManager() {
    }

    /** The modifiers in the order the lists name them; a list with "replace": true drops the ones before it. */
    public static synchronized List<IGlobalLootModifier> getAllLootMods() {
        // Read once from the classpath and kept for good; Forge's manager reads the data packs
        // again on every reload.
        if (modifiers != null) return modifiers;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        try {
            Enumeration<URL> lists = loader.getResources("data/forge/loot_modifiers/global_loot_modifiers.json");
            while (lists.hasMoreElements()) {
                JsonObject list = read(lists.nextElement()).getAsJsonObject();
                if (list.has("replace") && list.get("replace").getAsBoolean()) entries.clear();
                for (JsonElement entry : list.getAsJsonArray("entries")) entries.add(new ResourceLocation(entry.getAsString()));
            }
            List<IGlobalLootModifier> loaded = new ArrayList<>();
            for (ResourceLocation id : entries) {
                URL file = loader.getResource("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
                if (file == null) throw new IllegalStateException("Missing global loot modifier " + id);
                JsonElement json = read(file);
                ResourceLocation type = new ResourceLocation(json.getAsJsonObject().get("type").getAsString());
                Codec<? extends IGlobalLootModifier> codec = RegistryManager.get(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).getValue(type);
                if (codec == null) throw new IllegalStateException("Unknown global loot modifier type " + type + " in " + id);
                // A modifier that cannot be decoded throws here; Forge logs a warning and leaves
                // it out.
                loaded.add(codec.parse(JsonOps.INSTANCE, json).result()
                        .orElseThrow(() -> new IllegalStateException("Cannot read global loot modifier " + id)));
            }
            modifiers = List.copyOf(loaded);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return modifiers;
    }

    private static JsonElement read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }
}
