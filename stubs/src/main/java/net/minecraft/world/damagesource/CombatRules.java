// Stand-in for Minecraft 1.20.1 in this project: how armor and toughness lessen damage.
package net.minecraft.world.damagesource;

public class CombatRules {
	public static float m_19272_(float damage, float armor, float toughness) {
		float t = 2.0F + toughness / 4.0F;
		float effective = Math.max(armor - damage / t, armor * 0.2F);
		effective = Math.min(effective, 20.0F);
		return damage * (1.0F - effective / 25.0F);
	}
}
