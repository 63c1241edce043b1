// Stand-in for Minecraft 1.20.1 in this project: an item's rarity.
package net.minecraft.world.item;

/**
 * Carries no text colour per rarity, unlike vanilla.
 */
public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
