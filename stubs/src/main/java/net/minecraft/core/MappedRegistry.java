// Stand-in for Minecraft 1.20.1 in this project: MappedRegistry (the registry that keeps its entries in maps).
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.ClasspathData;
import net.minecraft.tags.TagKey;

/**
 * Tags come from JSON files found on the classpath the first time each is asked for, not from tag
 * loading that binds tag sets to the holders as in Minecraft's registry, and this registry is
 * never frozen and gives out no integer ids.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<ResourceLocation>> tags = new HashMap<>();
    private Set<ResourceLocation> tagIds;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    synchronized void register(ResourceLocation id, T value) {
        if (byId.containsKey(id) && byId.get(id).value != null) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.m_135782_());
        }
        ResourceKey<T> entryKey = ResourceKey.m_135785_(key, id);
        Holder.Reference<T> holder = byValue.get(value);
        if (holder == null) {
            holder = byId.get(id);
        }
        if (holder == null) {
            holder = new Holder.Reference<>(this, entryKey, value);
        }
        holder.key = entryKey;
        holder.value = value;
        byId.put(id, holder);
        byValue.put(value, holder);
    }

    @Override
    public synchronized ResourceLocation m_7981_(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null || holder.key == null ? null : holder.key.m_135782_();
    }

    @Override
    public synchronized T m_7745_(ResourceLocation id) {
        Holder.Reference<T> holder = id == null ? null : byId.get(id);
        return holder == null ? null : holder.value;
    }

    @Override
    public synchronized boolean m_7804_(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder != null && holder.value != null;
    }

    @Override
    public synchronized Holder.Reference<T> m_246971_(ResourceKey<T> entry) {
        Holder.Reference<T> holder = byId.get(entry.m_135782_());
        if (holder == null || holder.value == null) {
            throw new IllegalStateException("Missing key in " + key + ": " + entry);
        }
        return holder;
    }

    @Override
    public synchronized Holder.Reference<T> m_203693_(T value) {
        // Hands out an unbound holder for any value, where Minecraft's registry refuses unless it
        // was built to allow intrusive holders.
        return byValue.computeIfAbsent(value, v -> new Holder.Reference<>(this, null, v));
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return byId.values().stream().filter(h -> h.value != null).map(h -> h.value).toList().iterator();
    }

    /** Tag contents come from data/<ns>/tags/<dir>/<path>.json on the classpath, read on first use. */
    synchronized boolean tagContains(TagKey<T> tag, ResourceLocation id) {
        return tags.computeIfAbsent(tag, t -> loadTag(t.f_203868_(), new HashSet<>())).contains(id);
    }

    private Set<ResourceLocation> loadTag(ResourceLocation tag, Set<ResourceLocation> visiting) {
        Set<ResourceLocation> result = new HashSet<>();
        if (!visiting.add(tag)) {
            return result;
        }
        String path = "data/" + tag.m_135827_() + "/tags/" + tagDir() + "/" + tag.m_135815_() + ".json";
        Enumeration<URL> urls;
        try {
            urls = ClasspathData.find("tags/" + tagDir(), tag);
        } catch (IOException e) {
            urls = Collections.emptyEnumeration();
        }
        while (urls.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) {
                    result.clear();
                }
                for (JsonElement value : json.getAsJsonArray("values")) {
                    // An object entry counts by its id alone, and its required flag is ignored;
                    // Minecraft uses that flag to skip optional entries that are absent.
                    String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                    if (entry.startsWith("#")) {
                        result.addAll(loadTag(new ResourceLocation(entry.substring(1)), visiting));
                    } else {
                        result.add(new ResourceLocation(entry));
                    }
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Couldn't read tag " + tag + " from " + path, e);
            }
        }
        return result;
    }

    /** Every tag of this registry that holds the id (all tag files on the classpath are looked at, once). */
    synchronized Stream<TagKey<T>> tagsOf(ResourceLocation id) {
        if (tagIds == null) {
            tagIds = ClasspathData.list("tags/" + tagDir());
        }
        List<TagKey<T>> result = new ArrayList<>();
        for (ResourceLocation tagId : tagIds) {
            TagKey<T> tag = TagKey.m_203882_(key, tagId);
            if (tagContains(tag, id)) {
                result.add(tag);
            }
        }
        return result.stream();
    }

    private String tagDir() {
        String p = key.m_135782_().m_135815_();
        return switch (p) {
            case "item", "block", "entity_type", "fluid", "game_event" -> p + "s";
            default -> p;
        };
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
