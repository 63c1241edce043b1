// Stand-in for Minecraft 1.20.1 in this project: Holder (a registry entry with its key and tags).
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();

    Optional<ResourceKey<T>> m_203543_();

    boolean m_203656_(TagKey<T> tag);

    /** The tags this entry is in (an entry outside any registry is in none). */
    default Stream<TagKey<T>> m_203616_() {
        return Stream.empty();
    }

    /** Whether this is the entry with the key. */
    default boolean m_203565_(ResourceKey<T> key) {
        return m_203543_().map(k -> k == key).orElse(false);
    }

    /** An entry of a registry; bound to its value when the value is registered. */
    class Reference<T> implements Holder<T> {
        private final MappedRegistry<T> owner;
        ResourceKey<T> key;
        T value;

        Reference(MappedRegistry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        @Override
        public T m_203334_() {
            if (value == null) {
                throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            }
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.ofNullable(key);
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            // Membership is read from the owning registry's classpath tag files, where Minecraft's
            // Reference checks the tag set bound to it when tags load.
            return key != null && owner.tagContains(tag, key.m_135782_());
        }

        @Override
        public Stream<TagKey<T>> m_203616_() {
            return key == null ? Stream.empty() : owner.tagsOf(key.m_135782_());
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
