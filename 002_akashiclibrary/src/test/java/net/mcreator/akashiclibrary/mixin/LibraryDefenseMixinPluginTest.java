/*
 * Checks LibraryDefenseMixinPlugin's shouldApplyMixin against a chosen set of loaded mods, and
 * checks that akashic_library.mixins.json agrees with the compiled mixin classes. applies writes
 * the mod ids, comma-joined, to the ModList.PROPERTY system property before asking the plugin, and
 * clearMods removes it after each test so no test sees another's mods. mixinClasses walks the
 * class files under this package from the plugin's code source and reads their annotations with
 * ASM, so the config check works on what was compiled rather than a hand-kept list.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

class LibraryDefenseMixinPluginTest {
	/**
	 * Ends with a dot so simple names can be appended; the config's package value has none, hence
	 * the dot added when comparing.
	 */
	private static final String PACKAGE = "net.mcreator.akashiclibrary.mixin.";
	/**
	 * JUnit makes a new instance per test method by default, so each test gets its own plugin.
	 */
	private final LibraryDefenseMixinPlugin plugin = new LibraryDefenseMixinPlugin();

	@AfterEach
	void clearMods() {
		System.clearProperty(ModList.PROPERTY);
	}

	private boolean applies(String mixin, String... loadedMods) {
		// With no mods given, the property is set to an empty string.
		System.setProperty(ModList.PROPERTY, String.join(",", loadedMods));
		// The target is any.Target on every call, so only the mixin name and loaded mods decide
		// the answer.
		return plugin.shouldApplyMixin("any.Target", PACKAGE + mixin);
	}

	@Test
	void aGatedMixinAppliesOnlyWithItsMod() {
		// The keyboard mixin applies with immersive_melodies loaded and not without it.
		assertTrue(applies("LibraryImmersiveBardKeyboardMixin", "immersive_melodies"));
		assertFalse(applies("LibraryImmersiveBardKeyboardMixin"));
		// The narrower Modern Ragnarok gate sits above the apotheosis prefix: apotheosis alone is not enough.
		assertFalse(applies("LibraryApotheosisAmrEffectAccess", "apotheosis"));
	}

	@Test
	void anArchivedMixinStaysOffWhileAnUngatedOneApplies() {
		// LibraryEpicDodgeMixin stays off even with epicfight loaded, while
		// LibraryLivingPostDamageMixin applies with no mods at all.
		assertFalse(applies("LibraryEpicDodgeMixin", "epicfight"));
		assertTrue(applies("LibraryLivingPostDamageMixin"));
	}

	@Test
	void theCurioGateOnlyRejects() {
		// CurioLootSlotsMixin is refused with no mods and allowed once apotheosis is loaded.
		assertFalse(applies("CurioLootSlotsMixin"));
		assertTrue(applies("CurioLootSlotsMixin", "apotheosis"));
	}

	@Test
	void theConfigListsEveryMixinOnceThroughThisPlugin() throws Exception {
		JsonObject config;
		// Read from the test classpath; a missing resource fails the assert instead of a
		// NullPointerException in the reader.
		try (InputStream in = getClass().getResourceAsStream("/akashic_library.mixins.json")) {
			assertNotNull(in, "akashic_library.mixins.json is not on the classpath");
			config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		assertEquals(LibraryDefenseMixinPlugin.class.getName(), config.get("plugin").getAsString());
		assertEquals(PACKAGE, config.get("package").getAsString() + ".");
		List<String> listed = new ArrayList<>();
		// The common and client arrays go into one list, so a name in both counts twice and fails
		// the duplicate check.
		for (String side : new String[] { "mixins", "client" })
			for (JsonElement name : config.getAsJsonArray(side))
				listed.add(PACKAGE + name.getAsString());
		List<String> mixins = mixinClasses();
		// Each direction is checked separately so the failure message says which side is out of
		// step; an empty list means agreement.
		assertEquals(List.of(), mixins.stream().filter(m -> !listed.contains(m)).toList(), "mixins the config does not list");
		assertEquals(List.of(), listed.stream().filter(m -> !mixins.contains(m)).toList(), "listed names that are no mixin class");
		assertEquals(listed.size(), listed.stream().distinct().count(), "a mixin is listed twice");
		// Every compiled mixin must pass LibraryDefenseMixinPlugin.active, so an archived mixin
		// class in the package fails here.
		assertTrue(mixins.stream().allMatch(LibraryDefenseMixinPlugin::active), "an archived mixin is listed");
		JsonArray client = config.getAsJsonArray("client");
		// At least this keyboard mixin must sit in the client array.
		assertTrue(client.contains(new JsonPrimitive("LibraryAlchemistPotionKeysMixin")), "KeyboardHandler mixins are client-only");
	}

	/** The classes of this package (and its subpackages) that carry @Mixin, read from the class files. */
	private static List<String> mixinClasses() throws Exception {
		// The code source must be a directory of class files; a jar would give a path Files.walk
		// cannot open.
		Path root = classRoot().resolve(PACKAGE.replace('.', '/'));
		List<String> found = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			// Casting the method reference to Iterable lets a for-each loop run over the stream
			// inside the try-with-resources that closes the walk.
			for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
				ClassReader reader = new ClassReader(Files.readAllBytes(file));
				// A one-element array lets the anonymous visitor set the flag.
				boolean[] mixin = { false };
				reader.accept(new ClassVisitor(Opcodes.ASM9) {
					@Override
					public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
						// Only class-level annotations are visited, with SKIP_CODE skipping method
						// bodies; returning null skips each annotation's values.
						if ("Lorg/spongepowered/asm/mixin/Mixin;".equals(descriptor))
							mixin[0] = true;
						return null;
					}
				}, ClassReader.SKIP_CODE);
				// The reader gives the slash-separated internal name; dots make it comparable with
				// the listed names, and walk recurses so subpackage classes are found too.
				if (mixin[0])
					found.add(reader.getClassName().replace('/', '.'));
			}
		}
		return found;
	}

	private static Path classRoot() throws URISyntaxException {
		// The plugin class's code source location is the root its package directory sits under.
		return Path.of(LibraryDefenseMixinPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
	}
}
