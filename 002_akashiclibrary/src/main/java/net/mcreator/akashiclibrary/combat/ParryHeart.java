/*
 * Provides an ON/OFF buff, a registered mob effect whose presence is what active tests, plus a
 * stack counter kept in the player's persistent data. toggle adds or removes the effect, and
 * parried adds a stack while it is on. spend takes all the stacks for Retribution. The
 * LOW-priority damage handler scales the player's outgoing hits by the stack multiplier, and the
 * login, logout and death handlers strip the effect.
 */
package net.mcreator.akashiclibrary.combat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Parry Heart (Orbit Anchor build): an ON/OFF buff. While ON each successful parry adds a stack
 * (at most ParryHeartRules.MAX_STACKS), every hit the player deals is raised by 5% a stack, the
 * parry window widens to ParryHeartRules.WINDOW_TICKS, and a parry answers with one automatic
 * counter (ParryHeartCounter). Stacks live in the player's persistent data, so they outlast OFF,
 * death and relog; the buff itself ends on death, login and logout. Retribution spends them.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class ParryHeart {
	/**
	 * The persistent-data key for the stack count. Because it lives there rather than on the
	 * effect, removing the effect leaves the stacks in place.
	 */
	public static final String STACKS = "akashic_library_parry_heart_stacks";

	/**
	 * The effect has no behaviour of its own and acts only as a marker that active looks for.
	 */
	private static final class Buff extends MobEffect {
		private Buff() {
			super(MobEffectCategory.BENEFICIAL, 0xe0405a);
		}
	}

	public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "akashic_library");
	/**
	 * BUFF resolves only once EFFECTS has registered. active and off check isPresent, so calls
	 * made before then read as OFF and do nothing.
	 */
	public static final RegistryObject<MobEffect> BUFF = EFFECTS.register("parry_heart", Buff::new);

	private ParryHeart() {
	}

	public static boolean active(Player player) {
		return player != null && BUFF.isPresent() && player.m_21023_(BUFF.get());
	}

	public static int stacks(Player player) {
		// Every read goes through ParryHeartRules.clamp, so a stored value outside the allowed
		// range is corrected on the way out.
		return ParryHeartRules.clamp(player.getPersistentData().m_128451_(STACKS));
	}

	/** Turning ON needs the Orbit Anchor build; turning OFF is always allowed. */
	public static boolean toggle(ServerPlayer player) {
		// The off branch runs before the eligibility checks, which is why turning OFF never
		// depends on the build, on m_6084_ or on m_5833_.
		if (active(player)) {
			player.m_21195_(BUFF.get());
			return true;
		}
		if (!player.m_6084_() || player.m_5833_() || !ParryHeartRules.eligible(player))
			return false;
		// The effect is added with duration -1 and amplifier 0. The result of m_7292_ is returned
		// as the outcome of the toggle.
		return player.m_7292_(new MobEffectInstance(BUFF.get(), -1, 0, false, false, true));
	}

	/** One parry while ON: one more stack, up to the cap. */
	public static void parried(ServerPlayer player) {
		if (!active(player))
			return;
		int before = stacks(player);
		// At the cap, clamp returns the same value, so nothing changes and no sound plays. The
		// pitch rises 0.05 a stack, so 3 stacks give 1.05.
		int after = ParryHeartRules.clamp(before + 1);
		player.getPersistentData().m_128405_(STACKS, after);
		if (after > before)
			player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.6F,
					0.9F + 0.05F * after);
	}

	/** Takes every stack and returns how many there were. */
	public static int spend(Player player) {
		int stacks = stacks(player);
		// The key is removed rather than set to zero, and the count read beforehand is returned.
		player.getPersistentData().m_128473_(STACKS);
		return stacks;
	}

	/**
	 * LOW priority scales the hit after ordinary bonuses. Retribution's hits carry the stack
	 * multiplier in their own shot and land after the stacks are spent, so they get nothing here.
	 */
	@SubscribeEvent(priority = EventPriority.LOW)
	public static void damage(LivingDamageEvent event) {
		// Canceled events, hits not caused by a ServerPlayer, self-inflicted damage and players
		// with the buff OFF are left alone.
		if (event.isCanceled() || !(event.getSource().m_7639_() instanceof ServerPlayer player) || player == event.getEntity()
				|| !active(player))
			return;
		int stacks = stacks(player);
		if (stacks > 0)
			event.setAmount((float) Math.min(Float.MAX_VALUE, event.getAmount() * ParryHeartRules.multiplier(stacks)));
	}

	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent event) {
		// Stripping the buff at login, logout and death keeps it from carrying over, while the
		// stacks in persistent data survive.
		off(event.getEntity());
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		off(event.getEntity());
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent event) {
		if (event.getEntity() instanceof Player player)
			off(player);
	}

	private static void off(Player player) {
		if (BUFF.isPresent())
			player.m_21195_(BUFF.get());
	}
}
