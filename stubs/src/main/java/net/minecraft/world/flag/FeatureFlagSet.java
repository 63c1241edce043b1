// Stand-in for Minecraft 1.20.1 in this project: a set of feature flags (only "vanilla" exists here).
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
    /** The flags of a running world. */
    public static final FeatureFlagSet VANILLA = new FeatureFlagSet(Set.of("vanilla"));

    private final Set<String> flags;

    private FeatureFlagSet(Set<String> flags) {
        this.flags = Set.copyOf(flags);
    }

    /** Whether every flag of this set is in the other. */
    public boolean m_247715_(FeatureFlagSet other) {
        return other.flags.containsAll(flags);
    }
}
