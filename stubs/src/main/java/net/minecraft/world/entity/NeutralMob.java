// Stand-in for Minecraft 1.20.1 in this project: a mob that turns angry when provoked.
package net.minecraft.world.entity;

/**
 * Only this method is declared, while Minecraft's interface also requires the anger-time methods.
 */
public interface NeutralMob {
	boolean m_21674_(LivingEntity target);
}
