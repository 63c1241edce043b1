/*
 * Hands every test class the same host; the lock on get means classes that start together still
 * create only one.
 */
package mod.chloeprime.gunsmithlib;

import net.minecraftforge.standin.StandInHost;

/**
 * One stand-in game for all of this module's tests: started on first use, stopped when the test
 * JVM ends.
 */
public final class TestHost {
    private static StandInHost host;

    private TestHost() {
    }

    public static synchronized StandInHost get() {
        if (host == null) {
            host = StandInHost.start();
            // The shutdown hook captures this local rather than reading the field.
            StandInHost started = host;
            Runtime.getRuntime().addShutdownHook(new Thread(started::stop));
        }
        return host;
    }
}
