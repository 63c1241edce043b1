/*
 * Defines two beneficial effects and the spin that grants them. spin rolls three reels, and apply
 * removes both effects and grades the reels as a jackpot of three sevens, another three of a kind,
 * a pair or no match. apply then adds the matching effects and tells the player the result. damage
 * and criticalBonus turn the effect levels back into numbers. FORTUNE and CRITICAL resolve only
 * once EFFECTS has been registered on an event bus.
 */
package net.mcreator.akashiclibrary.gambler;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The gambler's slot machine spell: three reels decide two buffs. FORTUNE raises card damage by
 * 25% per level and CRITICAL adds 0.25 per level to the critical multiplier.
 */
public final class GamblerSlotMachine {
	public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "akashic_library");
	public static final RegistryObject<MobEffect> FORTUNE = EFFECTS.register("slot_fortune", () -> new Buff(0xF2C94C));
	public static final RegistryObject<MobEffect> CRITICAL = EFFECTS.register("slot_critical", () -> new Buff(0xE2475B));
	/** Reel faces; index 0 is the seven. */
	static final String[] SYMBOLS = {"7", "BAR", "♠", "♥", "♦", "♣"};

	private GamblerSlotMachine() {
	}

	/** MobEffect's constructor is protected. */
	private static final class Buff extends MobEffect {
		Buff(int color) {
			super(MobEffectCategory.BENEFICIAL, color);
		}
	}

	/** 1 without FORTUNE; 1.25 at level 1 up to 2 at level 4. */
	public static double damage(Player player) {
		MobEffectInstance effect = player == null ? null : player.m_21124_(FORTUNE.get());
		// The amplifier is zero-based, so amplifier 3 gives 1 + 0.25 × 4 = 2, and amplifier 0
		// gives 1.25.
		return effect == null ? 1 : 1 + 0.25 * (effect.m_19564_() + 1);
	}

	/** 0 without CRITICAL; 0.25 at level 1 up to 1 at level 4. */
	public static double criticalBonus(Player player) {
		MobEffectInstance effect = player == null ? null : player.m_21124_(CRITICAL.get());
		// The same scale without the base of 1: amplifier 1 gives 0.25 × 2 = 0.5.
		return effect == null ? 0 : 0.25 * (effect.m_19564_() + 1);
	}

	/** Spins three reels with the player's random source and pays them out. */
	public static int[] spin(ServerPlayer player) {
		int[] reels = new int[3];
		// Each reel is uniform over the six faces, so three sevens come up once in 216 spins on
		// average.
		for (int i = 0; i < 3; i++) reels[i] = player.m_217043_().m_188503_(SYMBOLS.length);
		apply(player, reels);
		return reels;
	}

	/**
	 * Replaces both buffs with the payout: three sevens give FORTUNE 4 and CRITICAL 4 for 20 s;
	 * any other three of a kind FORTUNE 2 and CRITICAL 2 for 15 s; a pair FORTUNE 1 for 10 s;
	 * no match CRITICAL 1 for 10 s.
	 */
	static void apply(ServerPlayer player, int[] reels) {
		// Both effects are removed first, so a weaker payout replaces a stronger one still running
		// instead of combining with it.
		player.m_21195_(FORTUNE.get());
		player.m_21195_(CRITICAL.get());
		boolean three = reels[0] == reels[1] && reels[1] == reels[2];
		// pair is also true for any three of a kind, which is why the three-of-a-kind branches
		// come first in the chain.
		boolean pair = reels[0] == reels[1] || reels[1] == reels[2] || reels[0] == reels[2];
		String outcome;
		if (three && reels[0] == 0) {
			// Durations are in ticks: 400 is 20 s, 300 is 15 s and 200 is 10 s. Amplifiers 3, 1
			// and 0 give levels 4, 2 and 1.
			player.m_7292_(new MobEffectInstance(FORTUNE.get(), 400, 3));
			player.m_7292_(new MobEffectInstance(CRITICAL.get(), 400, 3));
			outcome = "잭팟! 피해 200% · 치명타 피해 +100%";
		} else if (three) {
			player.m_7292_(new MobEffectInstance(FORTUNE.get(), 300, 1));
			player.m_7292_(new MobEffectInstance(CRITICAL.get(), 300, 1));
			outcome = "트리플 · 피해 150% · 치명타 피해 +50%";
		} else if (pair) {
			player.m_7292_(new MobEffectInstance(FORTUNE.get(), 200, 0));
			outcome = "페어 · 피해 125%";
		} else {
			player.m_7292_(new MobEffectInstance(CRITICAL.get(), 200, 0));
			outcome = "꽝 · 치명타 피해 +25%";
		}
		player.m_5661_(Component.m_237113_("[" + SYMBOLS[reels[0]] + " | " + SYMBOLS[reels[1]] + " | " + SYMBOLS[reels[2]] + "] " + outcome), true);
		// Any three of a kind plays a different sound at pitch 1.2; a pair or a miss plays the
		// other sound at 1.0.
		player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
				three ? SoundEvents.f_12275_ : SoundEvents.f_12490_.m_203334_(), SoundSource.PLAYERS, 0.8F, three ? 1.2F : 1.0F);
	}
}
