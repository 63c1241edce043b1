// Stand-in for Minecraft 1.20.1 in this project: Language (English translations, from assets/<namespace>/lang/en_us.json on the classpath).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> translations = new HashMap<>();
    private final Set<String> loadedNamespaces = new HashSet<>();

    public static Language m_128107_() {
        return INSTANCE;
    }

    /**
     * The English text of the key, or the key itself. A namespace's file is read the first time a
     * key names it: every dot-separated part of the key is tried as a namespace (keys look like
     * "message.akashic_library.name").
     */
    public synchronized String m_6834_(String key, String fallback) {
        // Only English files are ever read here, each namespace on its first lookup, unlike
        // Minecraft, where the client's instance holds the whole table of the selected language.
        String text = translations.get(key);
        if (text == null) {
            for (String part : key.split("\\.")) {
                load(part);
            }
            text = translations.get(key);
        }
        return text != null ? text : fallback;
    }

    private void load(String namespace) {
        if (namespace.isEmpty() || !loadedNamespaces.add(namespace) || !namespace.matches("[a-z0-9_.-]+")) {
            return;
        }
        String path = "assets/" + namespace + "/lang/en_us.json";
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> urls = (loader != null ? loader : Language.class.getClassLoader()).getResources(path);
            while (urls.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        translations.putIfAbsent(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Couldn't read " + path, e);
        }
    }
}
