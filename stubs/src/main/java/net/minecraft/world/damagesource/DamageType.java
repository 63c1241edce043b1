// Stand-in for Minecraft 1.20.1 in this project: a kind of damage (its message id and hunger cost).
package net.minecraft.world.damagesource;

/**
 * Vanilla also holds scaling, effects and death-message type.
 */
public record DamageType(String f_268677_, float f_268426_) {
}
