/*
 * Checks that the engineer arms turn on only when a flag resource can be found. The test class
 * itself sees no flag, so the arms report off. withFlag writes an empty flag file to a temporary
 * directory and builds a child class loader. That loader defines EngineerArmsTest again from the
 * same bytes and answers the flag's name with the file's URL. Each copy runs its own static
 * initialisation, so its ENABLED and PROTOTYPE fields show what that flag does.
 */
package net.mcreator.akashiclibrary.mech.arms;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.akashiclibrary.mech.MechTestWorld;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The engineer arms exist only in builds that carry their flag resource: without it a transformed
 * mech is no arms carrier; with /engineer-arms.flag (or the test flag) on the classpath it is.
 */
class EngineerArmsFlagTest {
	/**
	 * Shared by both tests and stopped in stop(), so a transformation from one test is still
	 * around when the other runs.
	 */
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = MechTestWorld.start();
	}

	@AfterAll
	static void stop() {
		// The player's mech runtime is stopped before the host goes down, while the player still
		// exists.
		SteamMechRuntime.stop(host.player());
		host.stop();
	}

	/** Loads EngineerArmsTest afresh with the named flag file visible, everything else from the test's loader. */
	private static Class<?> withFlag(String flag) throws Exception {
		// Each call makes a new directory and loader, so asking twice for the same flag still
		// gives a freshly initialised class.
		Path dir = Files.createTempDirectory("arms-flag");
		Path file = Files.writeString(dir.resolve(flag), "");
		ClassLoader parent = EngineerArmsTest.class.getClassLoader();
		String name = EngineerArmsTest.class.getName();
		return new ClassLoader(parent) {
			@Override
			protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
				// Only EngineerArmsTest is defined here; every other class, SteamMechEntity
				// included, comes from the parent so the reflective calls below accept the test's
				// mech.
				if (!n.equals(name)) return super.loadClass(n, resolve);
				// The lock and the findLoadedClass check mean a second request for the class
				// returns the copy already defined instead of defining it twice, which would throw
				// a LinkageError.
				synchronized (getClassLoadingLock(n)) {
					Class<?> done = findLoadedClass(n);
					if (done != null) return done;
					// The bytes are read from the parent's resources, so the copy is the same
					// compiled class with a different defining loader.
					try (InputStream in = parent.getResourceAsStream(n.replace('.', '/') + ".class")) {
						byte[] bytes = in.readAllBytes();
						return defineClass(n, bytes, 0, bytes.length);
					} catch (IOException e) {
						throw new ClassNotFoundException(n, e);
					}
				}
			}

			@Override
			public URL getResource(String resource) {
				// Only an exact match on the flag name gets the temporary file; any other lookup
				// falls through to the normal search.
				if (resource.equals(flag)) {
					try {
						return file.toUri().toURL();
					} catch (IOException e) {
						return null;
					}
				}
				return super.getResource(resource);
			}
		}.loadClass(name);
	}

	@Test
	void withoutTheFlagTheMechCarriesNoArms() {
		SteamMechEntity m = MechTestWorld.transform(host, 1);
		// The class as the test loaded it has no flag on its path, so all three answers are false.
		assertFalse(EngineerArmsTest.ENABLED);
		assertFalse(EngineerArmsTest.carrier(m));
		assertFalse(EngineerArmsTest.active(host.player()));
	}

	@Test
	void theFlagResourceTurnsTheArmsOn() throws Exception {
		SteamMechEntity m = MechTestWorld.transform(host, 1);
		Class<?> arms = withFlag("engineer-arms.flag");
		// The copy is a different Class object from EngineerArmsTest, so its fields and methods
		// are reached by reflection, and static fields are read with a null target.
		assertTrue(arms.getField("ENABLED").getBoolean(null));
		assertFalse(arms.getField("PROTOTYPE").getBoolean(null));
		Method carrier = arms.getMethod("carrier", SteamMechEntity.class);
		assertTrue((Boolean) carrier.invoke(null, m), "a plain transformation carries the arms");
		// setSubmarine must succeed first, or the false that follows would say nothing about
		// vehicle forms.
		assertTrue(m.setSubmarine(host.player(), true));
		assertFalse((Boolean) carrier.invoke(null, m), "not while in a vehicle form");

		// The second flag gets its own loader, so PROTOTYPE and ENABLED come from that flag alone.
		Class<?> prototype = withFlag("engineer-arms-test.flag");
		assertTrue(prototype.getField("PROTOTYPE").getBoolean(null));
		assertTrue(prototype.getField("ENABLED").getBoolean(null), "the test flag implies the arms");
	}
}
