// Stand-in for Placebo in this project: a registry of data-defined objects by id, handing out holders that resolve by id.
package dev.shadowsoffire.placebo.reload;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class DynamicRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    public synchronized void register(ResourceLocation id, V value) {
        values.put(id, value);
    }

    /** The value under the id, or null. */
    public synchronized V getValue(ResourceLocation id) {
        return id == null ? null : values.get(id);
    }

    /** The id of the value, or null when it is not registered. */
    public synchronized ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> entry : values.entrySet()) if (entry.getValue() == value) return entry.getKey();
        return null;
    }

    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableCollection(new java.util.ArrayList<>(values.values()));
    }

    public DynamicHolder<V> holder(ResourceLocation id) {
        return new DynamicHolder<>(this, id);
    }

    /** A holder of the registered value; an unbound holder when the value is not registered. */
    public DynamicHolder<V> holder(V value) {
        return new DynamicHolder<>(this, getKey(value));
    }

    public DynamicHolder<V> emptyHolder() {
        return new DynamicHolder<>(this, null);
    }
}
