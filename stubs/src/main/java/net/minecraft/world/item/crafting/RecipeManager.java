// Stand-in for Minecraft 1.20.1 in this project: the recipe manager. It reads every recipe JSON under
// data/<namespace>/recipes/ on the classpath on first use (as a server reload would), skipping the
// ones it cannot read, and answers lookups by id, by type and by grid contents.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private static final Map<ResourceLocation, RecipeSerializer<?>> VANILLA_SERIALIZERS = Map.of(
            new ResourceLocation("crafting_shaped"), ShapedRecipe.SERIALIZER,
            new ResourceLocation("crafting_shapeless"), ShapelessRecipe.SERIALIZER,
            new ResourceLocation("smithing_transform"), SmithingTransformRecipe.SERIALIZER);

    private Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> f_44007_ = new HashMap<>();
    private Map<ResourceLocation, Recipe<?>> f_199900_ = new LinkedHashMap<>();
    private boolean loaded;

    /** Reads one recipe by the serializer its "type" names. */
    public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        RecipeSerializer<?> serializer = VANILLA_SERIALIZERS.get(type);
        if (serializer == null) serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(type);
        if (serializer == null) throw new IllegalArgumentException("Invalid or unsupported recipe type '" + type + "'");
        return serializer.m_6729_(id, json);
    }

    /** Replaces every recipe with the ones read from the JSON; unreadable recipes are left out. */
    public void apply(Map<ResourceLocation, JsonElement> jsons) {
        List<Recipe<?>> read = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> e : jsons.entrySet()) {
            try {
                read.add(m_44045_(e.getKey(), e.getValue().getAsJsonObject()));
            } catch (RuntimeException unreadable) {
                System.err.println("Parsing error loading recipe " + e.getKey() + ": " + unreadable.getMessage());
            }
        }
        m_44024_(read);
    }

    public void m_44024_(Iterable<Recipe<?>> recipes) {
        Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> byType = new HashMap<>();
        Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();
        for (Recipe<?> recipe : recipes) {
            if (byName.putIfAbsent(recipe.m_6423_(), recipe) != null) throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.m_6423_());
            byType.computeIfAbsent(recipe.m_6671_(), t -> new LinkedHashMap<>()).put(recipe.m_6423_(), recipe);
        }
        this.f_44007_ = byType;
        this.f_199900_ = byName;
        this.loaded = true;
    }

    private void ensureLoaded() {
        // The real manager is filled only by a data pack reload; here the first lookup reads the
        // classpath instead.
        if (!loaded) apply(readClasspath());
    }

    public Collection<Recipe<?>> m_44051_() {
        ensureLoaded();
        return List.copyOf(f_199900_.values());
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        ensureLoaded();
        return Optional.ofNullable(f_199900_.get(id));
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        ensureLoaded();
        return List.copyOf((Collection<T>) (Collection<?>) f_44007_.getOrDefault(type, Map.of()).values());
    }

    /** The first recipe of the type that matches the container. */
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (T recipe : m_44013_(type)) {
            if (recipe.m_5818_(container, level)) return Optional.of(recipe);
        }
        return Optional.empty();
    }

    /** Every data/<namespace>/recipes/**.json on the classpath, by id. */
    private static Map<ResourceLocation, JsonElement> readClasspath() {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> roots = (loader != null ? loader : RecipeManager.class.getClassLoader()).getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    Path data = Paths.get(root.toURI());
                    try (Stream<Path> files = Files.walk(data)) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            String relative = data.relativize(file).toString().replace('\\', '/');
                            if (Files.isRegularFile(file)) {
                                try (InputStream in = Files.newInputStream(file)) {
                                    add(out, relative, in);
                                }
                            }
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry entry : java.util.Collections.list(jar.entries())) {
                            if (!entry.isDirectory() && entry.getName().startsWith("data/")) {
                                try (InputStream in = jar.getInputStream(entry)) {
                                    add(out, entry.getName().substring("data/".length()), in);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            System.err.println("Could not list recipes on the classpath: " + e.getMessage());
        }
        return out;
    }

    /** Adds "<namespace>/recipes/<path>.json" under the id namespace:path. */
    private static void add(Map<ResourceLocation, JsonElement> out, String relative, InputStream in) throws IOException {
        String[] parts = relative.split("/", 3);
        if (parts.length < 3 || !"recipes".equals(parts[1]) || !parts[2].endsWith(".json")) return;
        ResourceLocation id = new ResourceLocation(parts[0], parts[2].substring(0, parts[2].length() - ".json".length()));
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // putIfAbsent keeps the first classpath root's file for an id, whereas in the game a
            // later data pack overrides an earlier one.
            out.putIfAbsent(id, JsonParser.parseReader(reader));
        } catch (RuntimeException malformed) {
            System.err.println("Could not read recipe " + id + ": " + malformed.getMessage());
        }
    }
}
