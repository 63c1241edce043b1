/*
 * Reads the structure-frequency settings from a JSON file in the game config directory. A missing
 * file or any bad key falls back to built-in defaults, the numbers are clamped into a usable
 * range, and the result is written back. load() is the only public entry point besides file(); it
 * is synchronized and runs the private readers and then save() in order.
 */
package net.mcreator.akashiclibrary.integration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public final class LibraryWdaFrequencyConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private LibraryWdaFrequencyConfig() {
	}

	/**
	 * After load(), each spacing is at least 1 and each separation lies between 0 and that spacing
	 * minus 1.
	 */
	public record Values(boolean enabled, int majorSpacing, int majorSeparation, int minorSpacing, int minorSeparation) {
	}

	public static Path file() {
		return FMLPaths.CONFIGDIR.get().resolve("akashic_library").resolve("wda_structure_frequency.json");
	}

	public static synchronized Values load() {
		JsonObject source = null;
		boolean readFailed = false;
		try {
			Files.createDirectories(file().getParent());
			// A missing file leaves source null, so every key takes its default and those defaults
			// are then written out as a fresh file.
			if (Files.exists(file())) {
				try (Reader reader = Files.newBufferedReader(file(), StandardCharsets.UTF_8)) {
					source = JsonParser.parseReader(reader).getAsJsonObject();
				}
			}
		} catch (Exception exception) {
			readFailed = true;
			exception.printStackTrace();
		}
		boolean enabled = booleanValue(source, "enabled", true);
		int majorSpacing = integerValue(source, "majorSpacing", 40);
		int majorSeparation = integerValue(source, "majorSeparation", 16);
		int minorSpacing = integerValue(source, "minorSpacing", 28);
		int minorSeparation = integerValue(source, "minorSeparation", 14);
		majorSpacing = Math.max(1, majorSpacing);
		// Separation is clamped into 0..spacing-1. For example, majorSpacing 10 with
		// majorSeparation 16 yields 9, and a spacing of 0 is first raised to 1, which forces
		// separation to 0.
		majorSeparation = Math.max(0, Math.min(majorSpacing - 1, majorSeparation));
		minorSpacing = Math.max(1, minorSpacing);
		minorSeparation = Math.max(0, Math.min(minorSpacing - 1, minorSeparation));
		Values values = new Values(enabled, majorSpacing, majorSeparation, minorSpacing, minorSeparation);
		// The file is rewritten on every load, replacing bad or missing keys with the values
		// actually used; a file that could not be read is left as it is.
		if (!readFailed)
			save(values);
		return values;
	}

	private static boolean booleanValue(JsonObject source, String key, boolean fallback) {
		try {
			return source != null && source.has(key) ? source.get(key).getAsBoolean() : fallback;
		} catch (Exception ignored) {
			return fallback;
		}
	}

	private static int integerValue(JsonObject source, String key, int fallback) {
		try {
			// A key holding the wrong kind of value, such as "majorSpacing": "abc", makes getAsInt
			// throw, and the default is returned instead.
			return source != null && source.has(key) ? source.get(key).getAsInt() : fallback;
		} catch (Exception ignored) {
			return fallback;
		}
	}

	private static void save(Values values) {
		JsonObject json = new JsonObject();
		json.addProperty("enabled", values.enabled());
		json.addProperty("majorSpacing", values.majorSpacing());
		json.addProperty("majorSeparation", values.majorSeparation());
		json.addProperty("minorSpacing", values.minorSpacing());
		json.addProperty("minorSeparation", values.minorSeparation());
		// The note key is only for people editing the file; load() never reads it back.
		json.addProperty("note", "Lower spacing/separation means more structures. spacing must be greater than separation. Restart after editing; only new chunks are affected.");
		try {
			Files.createDirectories(file().getParent());
			try (Writer writer = Files.newBufferedWriter(file(), StandardCharsets.UTF_8)) {
				GSON.toJson(json, writer);
			}
		} catch (Exception exception) {
			// Write failures are only printed, so load() still returns the values it computed.
			exception.printStackTrace();
		}
	}
}
