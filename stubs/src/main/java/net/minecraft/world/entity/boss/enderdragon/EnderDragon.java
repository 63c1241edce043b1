// Stand-in for Minecraft 1.20.1 in this project: the ender dragon.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

/**
 * Unlike the real dragon, this stub has no parts or phases.
 */
public class EnderDragon extends Mob implements Enemy {
	public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
		super(type, level);
		this.m_21153_(this.m_21233_());
		this.f_21364_ = 500;
	}

	public static AttributeSupplier.Builder m_31167_() {
		return Mob.m_21552_().m_22268_(Attributes.f_22276_, 200.0D);
	}
}
