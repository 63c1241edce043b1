// Stand-in for Minecraft 1.20.1 in this project: the wither's skull.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherSkull extends AbstractHurtingProjectile {
	private boolean dangerous;

	/**
	 * A plain field, unlike the game's synced entity data.
	 */
	public void m_37629_(boolean dangerous) {
		this.dangerous = dangerous;
	}

	public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
		super(type, level);
	}

	public WitherSkull(Level level, LivingEntity shooter, double x, double y, double z) {
		super(EntityType.f_20498_, shooter, x, y, z, level);
	}
}
