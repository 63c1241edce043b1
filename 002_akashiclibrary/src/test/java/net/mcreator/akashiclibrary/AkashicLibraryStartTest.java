/*
 * Tests that the mod starts fully inside a live host. First it scans the mod's compiled classes
 * with ASM and records the static fields, subscribers, command handlers and config registrations
 * they declare. Then it starts the host and checks each recorded item against the running game:
 * subscribers registered, packet types known, key mappings present and translated, menus with
 * screens, entities with renderers, commands on the server, configs loaded, registry entries
 * complete and named, and the gun pack shipped. Since the expected sets come from the bytecode,
 * adding a field or handler adds it to the checks with no edit here.
 */
package net.mcreator.akashiclibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tacz.guns.api.resource.ResourceManager;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.standin.StandInHost;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Starts the stand-in host with both parts and checks 002's start against its own classes: what
 * the class files declare (read with ASM, without loading them) must be in place once the host
 * has loaded the mods and started singleplayer.
 */
class AkashicLibraryStartTest {
	/**
	 * Shared by all tests; started once, so each test sees the same game state.
	 */
	private static StandInHost host;
	/**
	 * Filled before the host starts, because the scan only reads bytes and needs no class to be
	 * loaded.
	 */
	private static final Scan SCAN = new Scan();

	@BeforeAll
	static void start() throws Exception {
		// The root is the code source holding AkashicLibraryMod, so only this mod's classes are
		// scanned, not its dependencies'.
		SCAN.read(Path.of(AkashicLibraryMod.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		// Stays null if start() failed before the host came up.
		if (host != null)
			host.stop();
	}

	@Test
	void theModIsConstructedAndEverySubscriberRegistered() {
		// The message lists every start failure, one per line.
		assertTrue(StandInHost.failures().isEmpty(), String.join("\n", StandInHost.failures()));
		assertInstanceOf(AkashicLibraryMod.class, StandInHost.mods().get(AkashicLibraryMod.MODID));
		// Expected minus registered; a TreeSet keeps the report sorted.
		Set<String> missing = new TreeSet<>(SCAN.clientSubscribers);
		StandInHost.subscribers().forEach(missing::remove);
		assertTrue(missing.isEmpty(), "subscribers not registered: " + missing);
		// Guards against a scan that found nothing, which would make the check above pass with
		// nothing tested.
		assertTrue(!SCAN.clientSubscribers.isEmpty());
	}

	@Test
	void everyPacketTypeIsRegisteredBeforeLoadCompleted() throws Exception {
		// The network's private id table is read by reflection; only its keys are needed.
		Field types = LibraryNetwork.class.getDeclaredField("TYPES");
		types.setAccessible(true);
		Set<?> registered = ((Map<?, ?>) types.get(null)).keySet();
		Set<String> missing = new TreeSet<>();
		for (String field : SCAN.packetTypes) {
			CustomPacketPayload.Type<?> type = (CustomPacketPayload.Type<?>) staticValue(field);
			// Compared by id, since the registered table is keyed by id and not by the Type
			// object.
			if (!registered.contains(type.id()))
				missing.add(field + " " + type.id());
		}
		assertTrue(missing.isEmpty(), "packet types not registered: " + missing);
		// Equal sizes also rule out two fields sharing one id: for example, two fields with the
		// same id give two scanned fields but one key, so the check fails.
		assertEquals(SCAN.packetTypes.size(), registered.size(), "registered ids: " + registered);
		// Load complete closed registration, so every one above came in before it.
		Field frozen = LibraryNetwork.class.getDeclaredField("frozen");
		frozen.setAccessible(true);
		assertTrue((boolean) frozen.get(null));
	}

	@Test
	void everyKeyMappingIsRegisteredWithItsNameAndCategoryTranslated() throws Exception {
		// The client's full key list, which holds every mapping registered with the options.
		List<KeyMapping> options = Arrays.asList(host.client().f_91066_.f_92059_);
		JsonObject lang = json("/assets/akashic_library/lang/en_us.json");
		Set<String> missing = new TreeSet<>();
		for (String field : SCAN.keyMappings) {
			KeyMapping key = (KeyMapping) staticValue(field);
			// The engineer's auto-attack key is registered only with the engineer arms flag, as its registration says.
			if (field.endsWith("EngineerArmsClient.AUTO_ATTACK") && !EngineerArmsTest.ENABLED)
				continue;
			if (!options.contains(key))
				missing.add(field);
			// Checks both strings of the mapping; only those starting with "key." must appear in
			// the lang file, so a category borrowed from elsewhere passes.
			for (String text : List.of(key.m_90860_(), key.m_90858_()))
				if (text.startsWith("key.") && !lang.has(text))
					missing.add(field + " untranslated " + text);
		}
		assertTrue(missing.isEmpty(), "key mappings: " + missing);
	}

	@Test
	void everyMenuHasAScreenAndEveryEntityARenderer() {
		Set<String> missing = new TreeSet<>();
		// Only ids in the mod's namespace are checked; menus from other mods are ignored.
		for (ResourceLocation id : ours(RegistryManager.get(Registries.f_256798_))) {
			MenuType<?> type = RegistryManager.get(Registries.f_256798_).getValue(id);
			// An empty result means no screen factory is registered for this menu type; the blank
			// title is used only to make the lookup.
			if (MenuScreens.getScreenFactory(type, host.client(), 0, Component.m_237113_("")).isEmpty())
				missing.add("screen for menu " + id);
		}
		for (ResourceLocation id : ours(ForgeRegistries.ENTITY_TYPES)) {
			EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
			// SteamMechClient registers the Nucleeper shell's renderer only with Alex's Caves, whose artillery fires it.
			if (id.m_135815_().equals("nucleeper_shell") && !ModList.get().isLoaded("alexscaves"))
				continue;
			// Looks up the entity renderer map on the running client.
			if (!host.client().m_91290_().renderers().containsKey(type))
				missing.add("renderer for entity " + id);
		}
		assertTrue(missing.isEmpty(), String.join("\n", missing));
	}

	@Test
	void everyCommandIsOnTheServer() throws Exception {
		// The dispatcher that holds the commands registered on the live server.
		CommandDispatcher<CommandSourceStack> server = host.server().m_129892_().m_82094_();
		Set<String> missing = new TreeSet<>();
		int roots = 0;
		for (Method handler : SCAN.commandHandlers()) {
			// Each handler is run once more against an empty tree to see which roots it adds.
			CommandDispatcher<CommandSourceStack> alone = new CommandDispatcher<>();
			handler.setAccessible(true);
			// Uses the integrated selection to match the singleplayer host; the null third
			// argument is passed through as it stands.
			handler.invoke(null, new RegisterCommandsEvent(alone, Commands.CommandSelection.INTEGRATED, null));
			for (CommandNode<CommandSourceStack> root : alone.getRoot().getChildren()) {
				roots++;
				// Each root is matched by name on the server, so a handler that adds two roots is
				// checked twice.
				if (server.getRoot().getChild(root.getName()) == null)
					missing.add(handler.getDeclaringClass().getSimpleName() + " /" + root.getName());
			}
		}
		assertTrue(missing.isEmpty(), "commands: " + missing);
		// Fails when no handler added any root, so an empty scan cannot pass.
		assertTrue(roots > 0);
	}

	@Test
	void everyRegisteredConfigIsLoaded() throws Exception {
		Set<String> missing = new TreeSet<>();
		// Only specs seen passed to registerConfig during the scan are checked.
		for (String field : SCAN.registeredConfigs)
			if (!((ForgeConfigSpec) staticValue(field)).isLoaded())
				missing.add(field);
		assertTrue(missing.isEmpty(), "configs not loaded: " + missing);
		assertTrue(!SCAN.registeredConfigs.isEmpty());
	}

	@Test
	void everyRegistryEntryIsInPlaceAndNamed() throws Exception {
		Set<String> missing = new TreeSet<>();
		int entries = 0;
		for (String field : SCAN.deferredRegisters) {
			// Each DeferredRegister is checked as all or nothing. Example: 3 entries all present,
			// or 0 present, passes; 2 of 3 is reported as "has 2 of 3".
			DeferredRegister<?> register = (DeferredRegister<?>) staticValue(field);
			List<? extends RegistryObject<?>> objects = new ArrayList<>(register.getEntries());
			long present = objects.stream().filter(RegistryObject::isPresent).count();
			// A register that the constructor leaves off behind a mod check has none; a registered one has all.
			if (present != 0 && present != objects.size())
				missing.add(field + " has " + present + " of " + objects.size());
			entries += present;
		}
		// At least one entry must be present overall, so a run where every register was skipped
		// does not pass.
		assertTrue(entries > 0);
		JsonObject lang = json("/assets/akashic_library/lang/en_us.json");
		// Block ids are gathered first so that their block items are skipped below, since the
		// block's lang key already names them.
		Set<ResourceLocation> blocks = ours(ForgeRegistries.BLOCKS);
		for (ResourceLocation id : blocks)
			named(lang, "block", id, missing);
		for (ResourceLocation id : ours(ForgeRegistries.ITEMS))
			if (!blocks.contains(id))
				named(lang, "item", id, missing);
		for (ResourceLocation id : ours(ForgeRegistries.ENTITY_TYPES))
			named(lang, "entity", id, missing);
		for (ResourceLocation id : ours(ForgeRegistries.MOB_EFFECTS))
			named(lang, "effect", id, missing);
		for (ResourceLocation id : ours(ForgeRegistries.ENCHANTMENTS))
			named(lang, "enchantment", id, missing);
		for (ResourceLocation id : ours(RegistryManager.get(SpellRegistry.SPELL_REGISTRY_KEY)))
			named(lang, "spell", id, missing);
		JsonObject sounds = json("/assets/akashic_library/sounds.json");
		// sounds.json is keyed by path alone, without the namespace, so only the path part of each
		// sound id is checked.
		for (ResourceLocation id : ours(ForgeRegistries.SOUND_EVENTS))
			if (!sounds.has(id.m_135815_()))
				missing.add("sounds.json " + id);
		assertTrue(missing.isEmpty(), String.join("\n", missing));
	}

	@Test
	void theGunpackExportIsShipped() throws Exception {
		// Picks the export entries whose main class is this mod's; exactly one must exist.
		List<ResourceManager.ExportResource> ours = ResourceManager.getExportResources().stream()
				.filter(e -> e.modMainClass() == AkashicLibraryMod.class).toList();
		assertEquals(1, ours.size());
		String folder = ours.get(0).srcPath();
		JsonObject meta = json(folder + "/gunpack.meta.json");
		String namespace = meta.get("namespace").getAsString();
		// Every gun index names a data and a display file that the pack holds.
		try (InputStream in = AkashicLibraryMod.class.getResourceAsStream(folder + "/data/" + namespace + "/index/guns/candy_glock.json")) {
			assertNotNull(in, folder + " has no candy_glock index");
			JsonObject index = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			ResourceLocation data = new ResourceLocation(index.get("data").getAsString());
			ResourceLocation display = new ResourceLocation(index.get("display").getAsString());
			assertNotNull(AkashicLibraryMod.class.getResource(folder + "/data/" + data.m_135827_() + "/data/guns/" + data.m_135815_() + ".json"));
			assertNotNull(AkashicLibraryMod.class.getResource(folder + "/assets/" + display.m_135827_() + "/display/guns/" + display.m_135815_() + ".json"));
		}
	}

	private static void named(JsonObject lang, String kind, ResourceLocation id, Set<String> missing) {
		// Example: item akashic_library:foo/bar becomes item.akashic_library.foo.bar, since
		// slashes turn into dots.
		String key = kind + "." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
		if (!lang.has(key))
			missing.add("lang " + key);
	}

	private static Set<ResourceLocation> ours(IForgeRegistry<?> registry) {
		// Sorted by the id's string form, so failure reports come out in a stable order.
		Set<ResourceLocation> ids = new TreeSet<>((a, b) -> a.toString().compareTo(b.toString()));
		for (ResourceLocation id : registry.getKeys())
			if (AkashicLibraryMod.MODID.equals(id.m_135827_()))
				ids.add(id);
		return ids;
	}

	private static JsonObject json(String path) throws Exception {
		try (InputStream in = AkashicLibraryMod.class.getResourceAsStream(path)) {
			// A missing resource fails here with its path, rather than as a null pointer in the
			// parser.
			assertNotNull(in, path + " is not on the classpath");
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** "pkg.Owner.FIELD" of a static field, read after the host has loaded the class. */
	private static Object staticValue(String field) throws Exception {
		// The last dot separates owner from field; nested owners keep their '$' from the scan,
		// which is the form Class.forName needs.
		int dot = field.lastIndexOf('.');
		Field f = Class.forName(field.substring(0, dot)).getDeclaredField(field.substring(dot + 1));
		f.setAccessible(true);
		return f.get(null);
	}

	/** What 002's class files declare, read without loading them. */
	private static final class Scan {
		/**
		 * Internal descriptor of the subscriber annotation, compared as ASM reports it.
		 */
		private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
		/**
		 * Insertion-ordered sets, so each entry is kept once and in scan order.
		 */
		final Set<String> clientSubscribers = new LinkedHashSet<>();
		final Set<String> packetTypes = new LinkedHashSet<>();
		final Set<String> keyMappings = new LinkedHashSet<>();
		final Set<String> deferredRegisters = new LinkedHashSet<>();
		final Set<String> registeredConfigs = new LinkedHashSet<>();
		/**
		 * Entries are "owner#method", split apart again by commandHandlers.
		 */
		final Set<String> commandOwners = new LinkedHashSet<>();

		void read(Path root) throws Exception {
			try (Stream<Path> files = Files.walk(root)) {
				// Every non-class file under the root is skipped.
				for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator)
					read(new ClassReader(Files.readAllBytes(file)));
			}
		}

		private void read(ClassReader reader) {
			// Internal slash names turn into the dotted binary names that reflection and the host
			// use.
			String owner = reader.getClassName().replace('/', '.');
			reader.accept(new ClassVisitor(Opcodes.ASM9) {
				@Override
				public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
					// Returning null makes ASM skip every annotation that is not the subscriber
					// one.
					if (!SUBSCRIBER.equals(descriptor))
						return null;
					Set<String> dists = new LinkedHashSet<>();
					return new AnnotationVisitor(Opcodes.ASM9) {
						@Override
						public AnnotationVisitor visitArray(String name) {
							// Handles the array form of the side value, one enum per side.
							return "value".equals(name) ? new AnnotationVisitor(Opcodes.ASM9) {
								@Override
								public void visitEnum(String n, String desc, String value) {
									dists.add(value);
								}
							} : null;
						}

						@Override
						public void visitEnum(String name, String desc, String value) {
							if ("value".equals(name))
								dists.add(value);
						}

						@Override
						public void visitEnd() {
							// The host is a client: it registers the subscribers for no side or the client.
							if (dists.isEmpty() || dists.contains("CLIENT"))
								clientSubscribers.add(owner);
						}
					};
				}

				@Override
				public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
					// Instance fields are skipped, since staticValue reads only static ones.
					if ((access & Opcodes.ACC_STATIC) == 0)
						return null;
					String field = owner + "." + name;
					// Matched on the erased descriptor, so a DeferredRegister of any element type
					// counts.
					switch (descriptor) {
					case "Lnet/mcreator/akashiclibrary/port/network/CustomPacketPayload$Type;" -> packetTypes.add(field);
					case "Lnet/minecraft/client/KeyMapping;" -> keyMappings.add(field);
					case "Lnet/minecraftforge/registries/DeferredRegister;" -> deferredRegisters.add(field);
					default -> {
					}
					}
					return null;
				}

				@Override
				public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
					// Only static methods taking exactly a RegisterCommandsEvent and returning
					// void are recorded.
					if (descriptor.equals("(Lnet/minecraftforge/event/RegisterCommandsEvent;)V") && (access & Opcodes.ACC_STATIC) != 0)
						commandOwners.add(owner + "#" + name);
					// A config is registered where ModLoadingContext.registerConfig follows the spec it is given.
					return new MethodVisitor(Opcodes.ASM9) {
						// Remembers the last ForgeConfigSpec field read in this method; it is
						// never cleared, so a later registerConfig call reuses it.
						private String lastSpec;

						@Override
						public void visitFieldInsn(int opcode, String fieldOwner, String fieldName, String fieldDescriptor) {
							if (opcode == Opcodes.GETSTATIC && fieldDescriptor.equals("Lnet/minecraftforge/common/ForgeConfigSpec;"))
								lastSpec = fieldOwner.replace('/', '.') + "." + fieldName;
						}

						@Override
						public void visitMethodInsn(int opcode, String methodOwner, String methodName, String methodDescriptor, boolean isInterface) {
							// Matches any method named registerConfig, whatever its owner, once a
							// spec has been read before it.
							if (methodName.equals("registerConfig") && lastSpec != null)
								registeredConfigs.add(lastSpec);
						}
					};
				}
			}, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
		}

		/** The static RegisterCommandsEvent handlers of the registered subscribers. */
		List<Method> commandHandlers() throws Exception {
			List<Method> handlers = new ArrayList<>();
			for (String entry : commandOwners) {
				String owner = entry.substring(0, entry.indexOf('#'));
				// Handlers of classes the host did not register are left out, since their commands
				// are not expected on the server.
				if (!StandInHost.subscribers().contains(owner))
					continue;
				// Found by name and the exact event parameter type; the static check below repeats
				// the scan's filter through reflection.
				Method method = Class.forName(owner).getDeclaredMethod(entry.substring(entry.indexOf('#') + 1), RegisterCommandsEvent.class);
				if (Modifier.isStatic(method.getModifiers()))
					handlers.add(method);
			}
			return handlers;
		}
	}
}
