// Stand-in for Minecraft 1.20.1 in this project: the wither.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster {
	public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
		super(type, level);
		this.m_21153_(this.m_21233_());
		this.f_21364_ = 50;
	}

	private final int[] alternativeTargets = new int[2];
	private int invulnerableTicks;

	public int m_31502_() {
		return invulnerableTicks;
	}

	public void m_31510_(int ticks) {
		this.invulnerableTicks = ticks;
	}

	/** The entity id the given head (0 the main head, 1 and 2 the side heads) aims at, 0 for none. */
	public int m_31512_(int head) {
		return head <= 0 ? (this.m_5448_() == null ? 0 : this.m_5448_().m_19879_()) : alternativeTargets[head - 1];
	}

	public void m_31454_(int head, int entityId) {
		// Head 0 is dropped here and read from the current target instead, while Minecraft keeps
		// all three heads' ids in synced data.
		if (head > 0)
			alternativeTargets[head - 1] = entityId;
	}

	public static AttributeSupplier.Builder m_31501_() {
		return Monster.m_33035_().m_22268_(Attributes.f_22276_, 300.0D).m_22268_(Attributes.f_22279_, 0.6F).m_22268_(Attributes.f_22280_, 0.6F)
				.m_22268_(Attributes.f_22277_, 40.0D).m_22268_(Attributes.f_22284_, 4.0D);
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21641_;
	}
}
