/*
 * Holds placeholders in one static map shared by all callers; register writes to it and get reads
 * it, and a missing name gives an empty Optional.
 */
package mod.chloeprime.gunsmithlib.client.papi.framework;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The placeholders by name.
 */
public final class PapiRegistry {
    /**
     * ConcurrentHashMap rejects null names and null placeholders with an exception.
     */
    private static final Map<String, Papi> PAPIS = new ConcurrentHashMap<>();

    private PapiRegistry() {
    }

    /**
     * Registering a name again replaces the earlier placeholder.
     */
    public static void register(String name, Papi papi) {
        PAPIS.put(name, papi);
    }

    public static Optional<Papi> get(String name) {
        return Optional.ofNullable(PAPIS.get(name));
    }
}
