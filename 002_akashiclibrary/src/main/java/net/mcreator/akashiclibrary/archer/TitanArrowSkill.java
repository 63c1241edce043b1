/*
 * Turns one bow shot into a giant one. arm() grants the READY effect, and release() wraps the
 * bow's own release so that every arrow the READY player spawns during it is captured by spawned()
 * through the thread-local Shot. One captured arrow is then replaced by a TitanArrowProjectile.
 * Spawns outside a wrapped release are ignored because SHOT is set only while that release runs. A
 * successful swap spends READY, and the remaining handlers also strip it when the player stops
 * qualifying, logs in or out, or dies.
 */
package net.mcreator.akashiclibrary.archer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class TitanArrowSkill {
	/**
	 * Marker effect with no behavior of its own; holding it is what ready() tests for.
	 */
	private static final class Ready extends MobEffect {
		private Ready() {
			super(MobEffectCategory.BENEFICIAL, 0xffd66a);
		}
	}

	public static final RegistryObject<MobEffect> READY = ArcherMode.EFFECTS.register("titan_arrow_ready", Ready::new);

	private static final class Shot {
		final ServerPlayer player;
		final List<AbstractArrow> arrows = new ArrayList<>();

		Shot(ServerPlayer player) {
			this.player = player;
		}
	}

	// Collects the arrows the player spawns while the wrapped bow release runs.
	private static final ThreadLocal<Shot> SHOT = new ThreadLocal<>();

	private TitanArrowSkill() {
	}

	public static boolean bow(ItemStack stack) {
		return ArcherWeapons.bow(stack);
	}

	/**
	 * Both release() and the tick handler use this single test, so the two m_ checks, ArcherRules
	 * eligibility and the effect must all hold.
	 */
	public static boolean ready(Player player) {
		return player.m_6084_() && !player.m_5833_() && ArcherRules.eligible(player) && player.m_21023_(READY.get());
	}

	/**
	 * Refuses without change when ready()'s player checks fail or READY is already held, so arming
	 * twice never stacks; otherwise the result is what adding the effect instance reports.
	 */
	public static boolean arm(ServerPlayer player) {
		if (!player.m_6084_() || player.m_5833_() || !ArcherRules.eligible(player) || player.m_21023_(READY.get()))
			return false;
		return player.m_7292_(new MobEffectInstance(READY.get(), -1, 0, false, false, true));
	}

	public static void release(ItemStack bow, LivingEntity user, Runnable nativeRelease) {
		if (!(user instanceof ServerPlayer player) || !ready(player) || !bow(bow)) {
			nativeRelease.run();
			return;
		}
		// The previous value is kept and restored in finally so a nested release on the same
		// thread gets its own list and the outer one resumes, even if the bow release throws.
		var previous = SHOT.get();
		var shot = new Shot(player);
		SHOT.set(shot);
		try {
			nativeRelease.run();
		} finally {
			if (previous == null)
				SHOT.remove();
			else
				SHOT.set(previous);
		}
		// Candidates are arrows not flagged by m_213877_ whose m_20184_ vector has m_82556_ above
		// 1e-8; the comparator then keeps the one scoring highest under m_82526_ between its
		// m_82541_ vector and the player's m_20154_ vector.
		var source = shot.arrows.stream()
				.filter(arrow -> !arrow.m_213877_() && arrow.m_20184_().m_82556_() > 1.0E-8)
				.max(Comparator.comparingDouble(
						arrow -> arrow.m_20184_().m_82541_().m_82526_(player.m_20154_())))
				.orElse(null);
		// ready() is checked again because the native release ran in between; with no candidate
		// the shot stays ordinary and READY is kept.
		if (source == null || !ready(player))
			return;
		var giant = new TitanArrowProjectile(player, source);
		// The source arrow is removed and READY spent only if the giant projectile is actually
		// added to the level; otherwise the ordinary arrow flies on and the charge remains.
		if (player.m_284548_().m_7967_(giant)) {
			source.m_146870_();
			player.m_21195_(READY.get());
			player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12520_, SoundSource.PLAYERS,
					1.1F, 0.55F);
		}
	}

	/**
	 * Lowest priority means any cancellation by other listeners is already visible, so canceled
	 * spawns are skipped.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void spawned(EntityJoinLevelEvent event) {
		var shot = SHOT.get();
		// The cap of 128 bounds the list if one release spawns many arrows.
		if (shot == null || event.isCanceled() || event.loadedFromDisk()
				|| !(event.getEntity() instanceof AbstractArrow arrow)
				|| arrow instanceof ThrownTrident
				|| arrow.m_19749_() != shot.player || shot.arrows.size() >= 128)
			return;
		shot.arrows.add(arrow);
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent event) {
		// End-of-tick cleanup, run only when m_5776_ is false: a player who still carries READY
		// but fails ready() loses it.
		if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()
				&& event.player.m_21023_(READY.get()) && !ready(event.player))
			event.player.m_21195_(READY.get());
	}

	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent event) {
		// Clearing READY at login and at logout keeps a charge from carrying over between
		// sessions.
		event.getEntity().m_21195_(READY.get());
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		event.getEntity().m_21195_(READY.get());
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent event) {
		if (event.getEntity() instanceof Player player)
			player.m_21195_(READY.get());
	}

	public static void initialize() {
	}
}
