// Stand-in for Minecraft 1.20.1 in this project: EntityDataSerializer (how a synced value is copied).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** A copy that later changes to the original do not reach. */
    T m_7020_(T value);
}
