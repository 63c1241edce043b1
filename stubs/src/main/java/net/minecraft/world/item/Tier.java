// Stand-in for Minecraft 1.20.1 in this project: a tool tier.
package net.minecraft.world.item;

/**
 * No mining level, enchantment value or repair ingredient, unlike vanilla tiers.
 */
public interface Tier {
    /** Durability of tools of this tier. */
    int uses();

    /** Mining speed on blocks the tool suits. */
    float speed();

    float m_6631_();
}
