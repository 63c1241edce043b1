/*
 * Registers four harmful mob effects in a deferred register. Bleed and radiation hurt on a
 * one-second schedule through Wound. Armor break uses a fixed attribute modifier. Grievous has no
 * behaviour of its own and works through the heal() subscriber, which scales incoming healing.
 */
package net.mcreator.akashiclibrary.enhancement;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The status effects that enhancement procs leave on a target for four seconds (see
 * EnhancementData.detail): bleed and radiation hurt once a second, grievous wounds cut healing and
 * armor break lowers armor. Strength grows with the amplifier.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class EnhancementStatus {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "akashic_library");
	/** amplifier + 1 damage each second. */
	public static final RegistryObject<MobEffect> BLEED = REGISTRY.register("enhancement_bleed", () -> new Wound(0x9B1B1B, false));
	/** amplifier + 1 magic damage each second. */
	public static final RegistryObject<MobEffect> RADIATION = REGISTRY.register("enhancement_radiation", () -> new Wound(0x6BE03A, true));
	/** Healing received falls by 10% per level, down to nothing at level 10. */
	public static final RegistryObject<MobEffect> GRIEVOUS = REGISTRY.register("enhancement_grievous", () -> new Status(0x5A1F3C));
	/** Armor falls by 10% per level (MULTIPLY_TOTAL). The UUID names the modifier and must stay fixed. */
	public static final RegistryObject<MobEffect> ARMOR_BREAK = REGISTRY.register("enhancement_armor_break", () -> new Status(0x7A6A58)
			.m_19472_(Attributes.f_22284_, "0f7b2c61-8f2e-4f49-9a53-3c4b1f5e8d21", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));

	private EnhancementStatus() {
	}

	@SubscribeEvent
	public static void heal(LivingHealEvent event) {
		var effect = event.getEntity().m_21124_(GRIEVOUS.get());
		if (effect != null)
			event.setAmount(event.getAmount() * (float) Math.max(0, 1 - 0.1 * (effect.m_19564_() + 1)));
	}

	/**
	 * Every status here is HARMFUL and differs only in colour.
	 */
	private static class Status extends MobEffect {
		Status(int color) {
			super(MobEffectCategory.HARMFUL, color);
		}
	}

	private static final class Wound extends Status {
		private final boolean magic;

		Wound(int color, boolean magic) {
			super(color);
			this.magic = magic;
		}

		@Override
		public void m_6742_(LivingEntity entity, int amplifier) {
			// Damage is dealt only on the server.
			if (entity.m_9236_().m_5776_())
				return;
			// The invulnerability timer is cleared so the tick lands between other hits.
			entity.f_19802_ = 0;
			// Radiation uses the magic source and bleed the other damage type. Amplifier 0 deals 1
			// damage.
			entity.m_6469_(magic ? entity.m_269291_().m_269425_() : entity.m_269291_().m_269079_(DamageTypes.f_268433_), amplifier + 1);
		}

		/** Once a second. */
		@Override
		public boolean m_6584_(int duration, int amplifier) {
			// Duration counts down, so the tick fires whenever the remaining ticks are a multiple
			// of 20.
			return duration % 20 == 0;
		}
	}
}
