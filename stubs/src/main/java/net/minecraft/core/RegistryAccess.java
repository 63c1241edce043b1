// Stand-in for Minecraft 1.20.1 in this project: RegistryAccess (the registries a level or server sees).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    /** No registries at all. */
    RegistryAccess f_243945_ = new RegistryAccess() {
        @Override
        public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
            throw new IllegalStateException("Missing registry: " + key);
        }
    };

    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key);

    /** Looks registries up in a registry of registries. */
    static RegistryAccess m_206165_(Registry<? extends Registry<?>> registries) {
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
                Registry<E> registry = (Registry<E>) registries.m_7745_(key.m_135782_());
                if (registry == null) {
                    throw new IllegalStateException("Missing registry: " + key);
                }
                return registry;
            }
        };
    }
}
