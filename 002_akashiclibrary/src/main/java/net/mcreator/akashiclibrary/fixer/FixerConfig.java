/*
 * Reads Fixer balance settings from the config folder once per run and caches them. If the file
 * exists, keys missing from it are filled from the Values defaults, the merged object is
 * deserialized, and the file is rewritten only when keys were added. If it doesn't exist, the
 * defaults are written out. Every value then passes through bounded or integer clamping before
 * caching, so callers of get see values inside the ranges below even after a read or parse
 * failure.
 */
package net.mcreator.akashiclibrary.fixer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.minecraftforge.fml.loading.FMLPaths;

/** Loads config/akashic_library/fixer.json, adding any missing keys with their default values. */
public final class FixerConfig {
    /**
     * The field initializers are the defaults: toJsonTree serializes them into missing keys, and
     * they stay in place when loading fails.
     */
    public static final class Values {
        public double baseDamage = 9.0;
        public double dexterityDamage = 0.14;
        public double techDamage = 0.10;
        public double heavyMultiplier = 2.6;
        public double furyMultiplier = 0.42;
        public double pistolDamageMultiplier = 1.0;
        public double shotgunDamageMultiplier = 1.0;
        public double swordMultiplier = 1.5;
        public double axeMultiplier = 1.9;
        public double daggerMultiplier = 0.9;
        public double clawMultiplier = 1.0;
        public double hammerMultiplier = 1.5;
        public double lanceMultiplier = 1.4;
        public double katanaMultiplier = 1.8;
        public double dualMultiplier = 1.3;
        public double rangedDistance = 10.0;
        public double lungeDistance = 4.5;
        public double rangedReach = 28.0;
        public double dodgeSpeed = 0.80;
        public double lungeSpeed = 0.55;
        public int attackMana = 4;
        public int dodgeMana = 6;
        public int heavyMana = 12;
        public int furyMana = 30;
        public int dodgeCooldown = 24;
        public int heavyCooldown = 60;
        public int furyCooldown = 240;
    }

    /**
     * Set at the end of the first get, including when loading failed, so the file is read at most
     * once per run and edits take effect only in a new run.
     */
    private static Values cached;

    /**
     * synchronized so concurrent first calls do not both read and write the file.
     */
    public static synchronized Values get() {
        if (cached != null) return cached;
        Values v = new Values();
        try {
            Path path = FMLPaths.CONFIGDIR.get().resolve("akashic_library/fixer.json");
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            if (Files.exists(path)) {
                // The file must hold a JSON object; anything else throws here and the catch below
                // keeps the defaults.
                JsonObject root = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
                JsonObject defaults = gson.toJsonTree(v).getAsJsonObject();
                boolean changed = false;
                for (Map.Entry<String, JsonElement> entry : defaults.entrySet()) {
                    // Only absent keys are added. Existing values, even out-of-range ones, and
                    // extra keys stay in the file as written; clamping below changes only the
                    // in-memory copy.
                    if (!root.has(entry.getKey())) {
                        root.add(entry.getKey(), entry.getValue());
                        changed = true;
                    }
                }
                Values loaded = gson.fromJson(root, Values.class);
                // A null result keeps the defaults.
                if (loaded != null) v = loaded;
                // Rewriting only when a key was added leaves a complete file untouched.
                if (changed) Files.writeString(path, gson.toJson(root));
            } else {
                Files.createDirectories(path.getParent());
                Files.writeString(path, gson.toJson(v));
            }
        } catch (Exception error) {
            AkashicLibraryMod.LOGGER.warn("Fixer config: using defaults", error);
        }
        // Bad JSON must not weaken Fixer cost/cooldowns or turn damage into NaN/negative HP loss.
        v.baseDamage = bounded(v.baseDamage, 9.0, 0.0, 10_000.0);
        v.dexterityDamage = bounded(v.dexterityDamage, 0.14, 0.0, 100.0);
        v.techDamage = bounded(v.techDamage, 0.10, 0.0, 100.0);
        v.heavyMultiplier = bounded(v.heavyMultiplier, 2.6, 0.0, 20.0);
        v.furyMultiplier = bounded(v.furyMultiplier, 0.42, 0.0, 10.0);
        v.pistolDamageMultiplier = bounded(v.pistolDamageMultiplier, 1.0, 0.0, 20.0);
        v.shotgunDamageMultiplier = bounded(v.shotgunDamageMultiplier, 1.0, 0.0, 20.0);
        v.swordMultiplier = bounded(v.swordMultiplier, 1.5, 0.0, 20.0);
        v.axeMultiplier = bounded(v.axeMultiplier, 1.9, 0.0, 20.0);
        v.daggerMultiplier = bounded(v.daggerMultiplier, 0.9, 0.0, 20.0);
        v.clawMultiplier = bounded(v.clawMultiplier, 1.0, 0.0, 20.0);
        v.hammerMultiplier = bounded(v.hammerMultiplier, 1.5, 0.0, 20.0);
        v.lanceMultiplier = bounded(v.lanceMultiplier, 1.4, 0.0, 20.0);
        v.katanaMultiplier = bounded(v.katanaMultiplier, 1.8, 0.0, 20.0);
        v.dualMultiplier = bounded(v.dualMultiplier, 1.3, 0.0, 20.0);
        // Distances and speeds have non-zero floors, unlike the damage values. For example,
        // rangedDistance 20 becomes 16 and 3 becomes 7.
        v.rangedDistance = bounded(v.rangedDistance, 10.0, 7.0, 16.0);
        v.lungeDistance = bounded(v.lungeDistance, 4.5, 3.5, 6.0);
        v.rangedReach = bounded(v.rangedReach, 28.0, 16.0, 40.0);
        v.dodgeSpeed = bounded(v.dodgeSpeed, 0.80, 0.10, 1.20);
        v.lungeSpeed = bounded(v.lungeSpeed, 0.55, 0.10, 0.90);
        // Mana costs are at least 1, and each cooldown has its own floor; dodgeCooldown 0, for
        // example, becomes 16.
        v.attackMana = integer(v.attackMana, 1, 1_000);
        v.dodgeMana = integer(v.dodgeMana, 1, 1_000);
        v.heavyMana = integer(v.heavyMana, 1, 1_000);
        v.furyMana = integer(v.furyMana, 1, 1_000);
        v.dodgeCooldown = integer(v.dodgeCooldown, 16, 1_200);
        v.heavyCooldown = integer(v.heavyCooldown, 30, 2_400);
        v.furyCooldown = integer(v.furyCooldown, 120, 12_000);
        cached = v;
        return v;
    }

    /**
     * Clamps finite values to [min, max], while NaN or infinity takes the fallback instead. For
     * example, baseDamage -5 becomes 0.0 and NaN becomes 9.0.
     */
    private static double bounded(double value, double fallback, double min, double max) {
        return Double.isFinite(value) ? Math.max(min, Math.min(max, value)) : fallback;
    }

    /**
     * A plain clamp; an int cannot be non-finite, so no fallback is needed.
     */
    private static int integer(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private FixerConfig() {
    }
}
