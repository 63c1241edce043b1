// Stand-in for Forge 47 in this project: a handle on a registry entry, filled when its registry event fires.
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<? extends net.minecraft.core.Registry<? super T>> registryKey;
    private volatile T value;

    RegistryObject(ResourceLocation id, ResourceKey<? extends net.minecraft.core.Registry<? super T>> registryKey) {
        this.id = id;
        this.registryKey = registryKey;
    }

    void fill(T value) {
        this.value = value;
    }

    public ResourceLocation getId() {
        return id;
    }

    public ResourceKey<T> getKey() {
        @SuppressWarnings("unchecked")
        ResourceKey<net.minecraft.core.Registry<T>> key = (ResourceKey<net.minecraft.core.Registry<T>>) registryKey;
        return ResourceKey.m_135785_(key, id);
    }

    public boolean isPresent() {
        return value != null;
    }

    @Override
    public T get() {
        T v = value;
        if (v == null) throw new NullPointerException("Registry Object not present: " + id);
        return v;
    }

    @Override
    public String toString() {
        return "RegistryObject{" + id + "}";
    }
}
