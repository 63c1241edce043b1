// Stand-in for Minecraft 1.20.1 in this project: the vanilla effects the code names.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
	public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL, 3402751)
			.m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2F, AttributeModifier.Operation.MULTIPLY_TOTAL);
	public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 9154528)
			.m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15F, AttributeModifier.Operation.MULTIPLY_TOTAL);
	public static final MobEffect f_19601_ = new Instant(MobEffectCategory.BENEFICIAL, 16262179, true);
	public static final MobEffect f_19602_ = new Instant(MobEffectCategory.HARMFUL, 11101546, false);
	public static final MobEffect f_19605_ = new Regeneration();
	public static final MobEffect f_19606_ = new MobEffect(MobEffectCategory.BENEFICIAL, 9520880);
	public static final MobEffect f_19611_ = new MobEffect(MobEffectCategory.BENEFICIAL, 12779366);
	public static final MobEffect f_19617_ = new MobEffect(MobEffectCategory.BENEFICIAL, 2445989);

	/** Instant health or harm: heals or hurts 4 << amplifier. */
	private static final class Instant extends MobEffect {
		private final boolean heal;

		Instant(MobEffectCategory category, int color, boolean heal) {
			super(category, color);
			this.heal = heal;
		}

		@Override
		public void m_6742_(LivingEntity entity, int amplifier) {
			// Undead are not inverted here, whereas vanilla hurts them with healing and heals them
			// with harm.
			if (heal)
				entity.m_5634_((float) Math.max(4 << amplifier, 0));
			else
				entity.m_6469_(entity.m_269291_().m_269425_(), (float) (6 << amplifier));
		}

		@Override
		public boolean m_6584_(int duration, int amplifier) {
			return duration >= 1;
		}

		@Override
		public boolean m_8093_() {
			return true;
		}
	}

	/** Regeneration: one health every 50 >> amplifier ticks. */
	private static final class Regeneration extends MobEffect {
		Regeneration() {
			super(MobEffectCategory.BENEFICIAL, 13458603);
		}

		@Override
		public void m_6742_(LivingEntity entity, int amplifier) {
			if (entity.m_21223_() < entity.m_21233_())
				entity.m_5634_(1.0F);
		}

		@Override
		public boolean m_6584_(int duration, int amplifier) {
			int interval = 50 >> amplifier;
			return interval <= 0 || duration % interval == 0;
		}
	}
}
