// Stand-in for Minecraft 1.20.1 in this project: a block state property (a name and its possible values).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * Without equals, properties match only by identity here; Minecraft's match by name and value
 * class.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String name() {
        return name;
    }

    public Class<T> valueClass() {
        return valueClass;
    }

    /** Every value the property can take, the first being the default. */
    public abstract List<T> values();

    @Override
    public String toString() {
        return name;
    }
}
