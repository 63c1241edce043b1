// Stand-in for Minecraft 1.20.1 in this project: the properties an owner's states have, and every
// combination of their values as one state each.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final List<S> states;

    private StateDefinition(O owner, Map<String, Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        // Properties keep the order they were added in here; Minecraft sorts them by name, which
        // orders the states and a state's text.
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> property : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.values()) {
                    Map<Property<?>, Comparable<?>> grown = new LinkedHashMap<>(combo);
                    grown.put(property, value);
                    next.add(grown);
                }
            }
            combos = next;
        }
        List<S> made = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> combo : combos) made.add(factory.apply(owner, combo));
        this.states = List.copyOf(made);
    }

    public O owner() {
        return owner;
    }

    /** The first state (every property at its first value). */
    public S m_61090_() {
        return states.get(0);
    }

    public List<S> states() {
        return states;
    }

    public Collection<Property<?>> properties() {
        return properties.values();
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public StateDefinition.Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> property : added) {
                // Only duplicate names are refused here; Minecraft also refuses names beyond
                // lowercase letters, digits and underscores, and properties with a single value.
                if (properties.containsKey(property.name())) throw new IllegalArgumentException("Duplicate property " + property.name());
                properties.put(property.name(), property);
            }
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
