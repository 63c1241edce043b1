// Stand-in for Placebo in this project: a reference to a registry entry by id; bound while the registry holds a value for it.
package dev.shadowsoffire.placebo.reload;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public final class DynamicHolder<T> {
    private final DynamicRegistry<T> registry;
    private final ResourceLocation id;

    DynamicHolder(DynamicRegistry<T> registry, ResourceLocation id) {
        this.registry = registry;
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean isBound() {
        return id != null && registry.getValue(id) != null;
    }

    public T get() {
        T value = id == null ? null : registry.getValue(id);
        if (value == null) throw new NullPointerException("Unbound holder " + id);
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DynamicHolder<?> holder && holder.registry == registry && Objects.equals(holder.id, id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(registry), id);
    }

    @Override
    public String toString() {
        return "DynamicHolder[" + id + "]";
    }
}
