// Stand-in for Minecraft 1.20.1 in this project: a fluid (its id and tags).
package net.minecraft.world.level.material;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;

public class Fluid {
    /** No fluid. */
    public static final Fluid EMPTY = new Fluid();

    private final Set<TagKey<Fluid>> tags = new HashSet<>();
    private final FluidState defaultState = new FluidState(this, 0);

    public FluidState defaultState() {
        return defaultState;
    }

    /** The fluid tags this fluid is in (bound by whoever loads tags). */
    public Set<TagKey<Fluid>> tags() {
        return tags;
    }
}
