// Stand-in for Minecraft 1.20.1 in this project: Registry (ids to values, both ways).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    /** The value's id, or null when it is not registered. */
    ResourceLocation m_7981_(T value);

    /** The value under the id, or null. */
    T m_7745_(ResourceLocation id);

    boolean m_7804_(ResourceLocation id);

    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    /** The holder of a value that is registered later (its builtInRegistryHolder). */
    Holder.Reference<T> m_203693_(T value);

    /**
     * Works only when the registry is a MappedRegistry, where Minecraft's casts to any writable
     * registry.
     */
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
