/*
 * Loads the chain tuning values from a JSON file in the config directory and writes the defaults
 * when the file is missing. The first result is cached, so later calls return the same object.
 * Read or parse failures log a warning and keep the defaults.
 */
package net.mcreator.akashiclibrary.alchemist;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.minecraftforge.fml.loading.FMLPaths;

public final class AlchemistChainConfig {
	public static final class Values {
		public int mana = 30;
		public int cooldownTicks = 1200;
		public double damageMultiplierPerPulse = 2.5D;
	}
	private static Values cached;

	public static synchronized Values get() {
		if (cached != null) return cached;
		Values v = new Values();
		try {
			Path path = FMLPaths.CONFIGDIR.get().resolve("akashic_library/alchemist_chain.json");
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			if (Files.exists(path)) { Values read = gson.fromJson(Files.readString(path), Values.class); if (read != null) v = read; }
			else { Files.createDirectories(path.getParent()); Files.writeString(path, gson.toJson(v)); }
		} catch (Exception e) { AkashicLibraryMod.LOGGER.warn("Alchemist chain config: using defaults", e); }
		// Values are clamped whether they came from the file or the defaults. A cooldown of 50
		// becomes 160, and a NaN multiplier falls back to 2.5.
		v.mana = Math.max(0, Math.min(100000, v.mana));
		v.cooldownTicks = Math.max(160, Math.min(72000, v.cooldownTicks));
		v.damageMultiplierPerPulse = Double.isFinite(v.damageMultiplierPerPulse) ? Math.max(0D, Math.min(100D, v.damageMultiplierPerPulse)) : 2.5D;
		cached = v;
		return v;
	}

	private AlchemistChainConfig() {}
}
