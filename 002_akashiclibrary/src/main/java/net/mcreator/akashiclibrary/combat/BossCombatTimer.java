/*
 * Puts a time limit on each attempt against a boss and heals the boss when its attackers die
 * during that attempt. Attack, post-damage and tick events all pass through check, which reads the
 * state compound stored under DATA in the boss's persistent data. That compound holds the start
 * tick, the limit, a warned flag and a participants map from player UUID to death serial.
 * Depending on the remaining time, check warns, applies party-death heals, or restores full health
 * and deletes the state. engage creates the state once per attempt, attacked enrolls players, and
 * inherit copies the state onto a conversion outcome.
 */
package net.mcreator.akashiclibrary.combat;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.boss.altar.BossAltarSummoning;
import net.mcreator.akashiclibrary.boss.chupacabra.ChupacabraEntity;
import net.mcreator.akashiclibrary.boss.devourer.DevourerEntity;
import net.mcreator.akashiclibrary.boss.dragonfly.DragonflyEntity;
import net.mcreator.akashiclibrary.boss.geyser.GeyserSalamanderEntity;
import net.mcreator.akashiclibrary.boss.mokele.MokeleEntity;
import net.mcreator.akashiclibrary.boss.mothman.MothmanEntity;
import net.mcreator.akashiclibrary.boss.salt.SaltCrabEntity;
import net.mcreator.akashiclibrary.content.LibraryContentDefinitionConfig;
import net.mcreator.akashiclibrary.content.LibraryCustomMonsterEntity;
import net.mcreator.akashiclibrary.integration.IceFireBalance;
import net.mcreator.akashiclibrary.integration.LibraryTamedCreature;
import net.mcreator.akashiclibrary.integration.epic.GuardContext;
import net.mcreator.akashiclibrary.loot.LibraryBossRewards;
import net.mcreator.akashiclibrary.port.EntityTickEvent;
import net.mcreator.akashiclibrary.port.PostDamageEvent;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingConversionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Time limit for combat with library-managed bosses.
 *
 * <p>When the time runs out before the boss dies, its health is restored to full and the battle
 * state is reset. Every player who damages the boss during the current attempt joins a persisted
 * death-heal party. Each confirmed death of a member that later occurs within that same attempt
 * heals the boss by the configured percentage of its maximum health.</p>
 *
 * <p>The timer is derived from server game time, so a logout or chunk unload does not stop it.
 * Existing attempts keep the limit they started with.</p>
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class BossCombatTimer {
	/**
	 * BossPartyDeaths scans for this key as a literal string rather than through this constant, so
	 * both places must change together.
	 */
	public static final String DATA = "akashic_boss_combat_timer";
	public static final ForgeConfigSpec SPEC;
	public static final ForgeConfigSpec.BooleanValue ENABLED;
	public static final ForgeConfigSpec.IntValue MINUTES;
	/**
	 * Zero switches healing off, because BossPartyRules.healthAfterDeaths returns the health
	 * unchanged when the percent is not positive.
	 */
	public static final ForgeConfigSpec.DoubleValue DEATH_HEAL_PERCENT;

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		ENABLED = builder.comment("Heal engaged bosses to full health when the combat time limit expires.",
				"Normal mobs, players and tamed creatures are excluded. No death/reward is generated.")
				.define("enabled", true);
		// check treats any stored limit above the 1440-minute duration, or any limit of zero or
		// less, as invalid and replaces it with the current setting.
		MINUTES = builder.comment("Minutes of server simulation time per attempt. Default: 15 (18000 ticks).",
				"Starts on player aggro or damage. Persists through logout, chunk unload and server restarts.",
				"The server being stopped/paused does not consume time. Existing attempts keep their original limit.")
				.defineInRange("combatTimeLimitMinutes", 15, 1, 1440);
		DEATH_HEAL_PERCENT = builder.comment(
				"Percent of boss maximum health restored per confirmed death of an attacker in this attempt.",
				"Knockdowns/cancelled deaths do not count. Membership ends at the existing time-limit reset.")
				.defineInRange("participantDeathHealPercent", 30.0, 0.0, 100.0);
		SPEC = builder.build();
	}

	private BossCombatTimer() {
	}

	/**
	 * A real participant is a player that is not a FakePlayer and passes all four state checks.
	 */
	private static boolean player(ServerPlayer player) {
		return !(player instanceof FakePlayer) && player.m_6084_() && !player.m_213877_() && !player.m_5833_() && !player.m_7500_();
	}

	/**
	 * Owned entities with a non-null owner, tamed library creatures and entities excluded by
	 * IceFireBalance all count as pets.
	 */
	private static boolean pet(LivingEntity entity) {
		return entity instanceof OwnableEntity ownable && ownable.m_21805_() != null || entity instanceof LibraryTamedCreature tamed && tamed.akashic$isTamed()
				|| IceFireBalance.excluded(entity);
	}

	/**
	 * Players and pets are rejected first, so a tamed instance of a boss class is never eligible.
	 * After that the seven boss classes, then gold-reward bosses, then definitions whose
	 * boss.enabled is true are accepted.
	 */
	public static boolean eligible(LivingEntity entity) {
		if (entity instanceof Player || pet(entity))
			return false;
		if (entity instanceof DevourerEntity)
			return true;
		if (entity instanceof GeyserSalamanderEntity)
			return true;
		if (entity instanceof SaltCrabEntity)
			return true;
		if (entity instanceof DragonflyEntity)
			return true;
		if (entity instanceof MothmanEntity)
			return true;
		if (entity instanceof MokeleEntity)
			return true;
		if (entity instanceof ChupacabraEntity)
			return true;
		if (LibraryBossRewards.isBossForGold(entity))
			return true;
		// Custom monsters report their own definition id, while other entities fall back to a tag
		// stored in persistent data. An empty id means no definition applies.
		String id = entity instanceof LibraryCustomMonsterEntity custom ? custom.definitionId() : entity.getPersistentData().m_128461_("akashic_library_definition");
		if (id.isEmpty())
			return false;
		JsonObject config = LibraryContentDefinitionConfig.monster(id);
		return config != null && config.has("boss") && config.get("boss").isJsonObject() && config.getAsJsonObject("boss").has("enabled")
				&& config.getAsJsonObject("boss").get("enabled").getAsBoolean();
	}

	/**
	 * Every start time and every now value used for remaining-time arithmetic comes from this
	 * method, so the two are always comparable.
	 */
	private static long now(LivingEntity entity) {
		return entity.m_20194_().m_129783_().m_46467_();
	}

	/** Follow owned projectiles, multipart parts and owners to a living source. */
	private static LivingEntity actor(Entity source) {
		// The chain is followed for at most 8 hops, which stops owner or parent cycles. For
		// example, an arrow becomes its owner on hop 0, and that player, being none of the three
		// kinds, is returned on hop 1.
		for (int hops = 0; source != null && hops < 8; hops++) {
			if (source instanceof Projectile projectile)
				source = projectile.m_19749_();
			else if (source instanceof PartEntity<?> part)
				source = part.getParent();
			else if (source instanceof OwnableEntity ownable && ownable.m_269323_() != null)
				source = ownable.m_269323_();
			else
				return source instanceof LivingEntity living ? living : null;
		}
		// The chain ran out of hops, or it ended at null.
		return null;
	}

	private static LivingEntity actor(DamageSource source) {
		// The two entities carried by the source are tried in order, and the GuardContext origin
		// is used only when neither resolves to a living actor.
		LivingEntity direct = actor(source.m_7639_());
		if (direct == null)
			direct = actor(source.m_7640_());
		if (direct == null && GuardContext.origin() instanceof Entity origin)
			direct = actor(origin);
		return direct;
	}

	private static void announce(LivingEntity boss, String key, ChatFormatting color, ServerPlayer initiator) {
		Component text = Component.m_237110_(key, boss.m_5446_(), MINUTES.get()).m_130940_(color);
		for (ServerPlayer viewer : ((ServerLevel) boss.m_9236_()).m_6907_()) {
			// Besides the initiator, only real players in the boss's level who pass the distance
			// check receive the message.
			if (player(viewer) && (viewer == initiator || viewer.m_20280_(boss) <= 16384))
				viewer.m_213846_(text);
		}
	}

	private static void engage(LivingEntity boss, ServerPlayer attacker) {
		if (!ENABLED.get() || !(boss.m_9236_() instanceof ServerLevel) || !boss.m_6084_() || !player(attacker) || boss.m_9236_() != attacker.m_9236_() || !eligible(boss))
			return;
		// Returning here when state already exists means repeated hits and aggro checks never move
		// the start time.
		if (boss.getPersistentData().m_128425_(DATA, Tag.f_178203_))
			return;
		CompoundTag state = new CompoundTag();
		state.m_128356_("started", now(boss));
		// The limit is fixed into the attempt here, so a later config change only affects new
		// attempts.
		state.m_128356_("limit", BossCombatClock.duration(MINUTES.get()));
		boss.getPersistentData().m_128365_(DATA, state);
		announce(boss, "message.akashic_library.boss_timer.start", ChatFormatting.GOLD, attacker);
	}

	private static void attacked(LivingEntity boss, ServerPlayer attacker) {
		// engage runs first, so a player's first damaging hit can both start the attempt and
		// enroll them.
		engage(boss, attacker);
		if (!player(attacker) || !eligible(boss) || !boss.getPersistentData().m_128425_(DATA, Tag.f_178203_))
			return;
		CompoundTag state = boss.getPersistentData().m_128469_(DATA);
		CompoundTag members = state.m_128469_("participants");
		String key = attacker.m_20148_().toString();
		if (!members.m_128441_(key))
			members.m_128356_(key, BossPartyDeaths.get(attacker.f_8924_).serial(attacker.m_20148_()));
		// The roster is written back into the state so that a newly created participants compound
		// is kept.
		state.m_128365_("participants", members);
	}

	private static void consumePartyDeaths(LivingEntity boss, CompoundTag state) {
		if (!eligible(boss))
			return;
		CompoundTag members = state.m_128469_("participants");
		if (members.m_128456_())
			return;
		Map<UUID, Long> roster = new HashMap<>();
		for (String key : members.m_128431_()) {
			try {
				// Keys that are not valid UUIDs are skipped and left as they are.
				roster.put(UUID.fromString(key), members.m_128454_(key));
			} catch (IllegalArgumentException ignored) {
			}
		}
		BossPartyDeaths deaths = BossPartyDeaths.get(boss.m_20194_());
		// consumeDeaths sums the new deaths and advances each member's serial. The roster is saved
		// before the early returns, so those deaths are spent even when no heal follows.
		long deathCount = BossPartyRules.consumeDeaths(roster, deaths::serial);
		roster.forEach((player, serial) -> members.m_128356_(player.toString(), serial));
		state.m_128365_("participants", members);
		if (deathCount <= 0)
			return;

		float before = boss.m_21223_();
		// For example, a boss with 50 of 200 health, 2 deaths and 30 percent reaches 50 + 200 ×
		// 0.3 × 2 = 170, capped at 200.
		float after = BossPartyRules.healthAfterDeaths(before, boss.m_21233_(), deathCount, DEATH_HEAL_PERCENT.get());
		// A boss already at full health, or a percent of zero, produces no heal and no message.
		if (after <= before)
			return;
		boss.m_21153_(after);
		Component text = Component.m_237110_("message.akashic_library.boss_timer.party_death", boss.m_5446_(), DEATH_HEAL_PERCENT.get())
				.m_130940_(ChatFormatting.RED);
		// The message goes only to roster members the player list can find. Null lookups are
		// skipped.
		for (UUID player : roster.keySet()) {
			ServerPlayer viewer = boss.m_20194_().m_6846_().m_11259_(player);
			if (viewer != null)
				viewer.m_213846_(text);
		}
	}

	/** Re-checks a boss so newly confirmed party deaths are applied to it. */
	public static void checkPartyDeaths(LivingEntity boss) {
		check(boss);
	}

	private static void check(LivingEntity boss) {
		if (!(boss.m_9236_() instanceof ServerLevel) || !boss.m_6084_())
			return;
		// Altar expiry is handled before the timer. When it reports expiry, nothing else is
		// checked.
		if (BossAltarSummoning.expireIfDue(boss))
			return;
		if (!boss.getPersistentData().m_128425_(DATA, Tag.f_178203_))
			return;
		// Disabling the timer or taming the boss drops its state on the next check instead of
		// leaving a stale attempt.
		if (!ENABLED.get() || pet(boss)) {
			boss.getPersistentData().m_128473_(DATA);
			return;
		}
		CompoundTag state = boss.getPersistentData().m_128469_(DATA);
		long now = now(boss);
		long started = state.m_128454_("started");
		long limit = state.m_128454_("limit");
		// A start later than the current time is pulled back to now, so the attempt counts from
		// the present.
		if (started > now) {
			state.m_128356_("started", now);
			started = now;
		}
		if (limit <= 0 || limit > BossCombatClock.duration(1440)) {
			limit = BossCombatClock.duration(MINUTES.get());
			state.m_128356_("limit", limit);
		}
		long remaining = BossCombatClock.remaining(now, started, limit);
		if (remaining == 0) {
			// A boss that is no longer eligible when time runs out just loses its state, with no
			// heal.
			if (!eligible(boss)) {
				boss.getPersistentData().m_128473_(DATA);
				return;
			}
			// Altar-summoned bosses keep their clock after expiry; only party deaths are applied.
			if (BossAltarSummoning.summoned(boss)) {
				consumePartyDeaths(boss, state);
				return;
			}
			float maximum = boss.m_21233_();
			// When the maximum health is not positive or not finite, the state is kept and expiry
			// is tried again on the next check.
			if (maximum > 0 && Float.isFinite(maximum)) {
				boss.m_21153_(maximum);
				boss.getPersistentData().m_128473_(DATA);
				announce(boss, "message.akashic_library.boss_timer.expired", ChatFormatting.RED, null);
			}
		} else {
			// The warned flag limits the warning to one per attempt, sent once no more than 1200
			// ticks remain.
			if (remaining <= 1200 && !state.m_128471_("warned")) {
				state.m_128379_("warned", true);
				announce(boss, "message.akashic_library.boss_timer.warning", ChatFormatting.YELLOW, null);
			}
			consumePartyDeaths(boss, state);
		}
	}

	/** Runs first and also for cancelled hits; a hit player engages the attacking boss. */
	@SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
	public static void attack(LivingAttackEvent event) {
		// Client-side events and hits with no amount are ignored.
		if (event.getEntity().m_9236_().m_5776_() || event.getAmount() <= 0)
			return;
		check(event.getEntity());
		// If check has left the target removed, the hit is cancelled instead of being processed.
		if (event.getEntity().m_213877_()) {
			event.setCanceled(true);
			return;
		}
		if (actor(event.getSource()) instanceof ServerPlayer player && eligible(event.getEntity()))
			attacked(event.getEntity(), player);
		// A player being hit starts the attacking boss's clock but does not add that player to the
		// participants. Only dealing damage does that.
		if (event.getEntity() instanceof ServerPlayer player && player(player)) {
			LivingEntity boss = actor(event.getSource());
			if (boss != null) {
				check(boss);
				engage(boss, player);
			}
		}
	}

	@SubscribeEvent
	public static void damaged(PostDamageEvent event) {
		if (event.getEntity().m_9236_().m_5776_() || event.getNewDamage() <= 0)
			return;
		// Only hits that deal damage after reduction and trace back to a player enroll that
		// player.
		if (actor(event.getSource()) instanceof ServerPlayer player) {
			check(event.getEntity());
			attacked(event.getEntity(), player);
		}
	}

	@SubscribeEvent(priority = EventPriority.LOW)
	public static void tick(EntityTickEvent.Pre event) {
		if (!(event.getEntity() instanceof LivingEntity boss) || boss.m_9236_().m_5776_() || !boss.m_6084_())
			return;
		// check runs for every living entity on each server tick and returns early when no state
		// is stored.
		check(boss);
		// Once a second, a mob already targeting a player starts the timer.
		if (boss.f_19797_ % 20 == 0 && !boss.getPersistentData().m_128441_(DATA) && boss instanceof Mob mob && actor(mob.m_5448_()) instanceof ServerPlayer player)
			engage(boss, player);
	}

	/** Carry active combat time to a replacing entity instead of granting a fresh battle. */
	public static void inherit(Entity parent, Entity child) {
		// Both entities must share the same level, and the child must be living.
		if (parent == null || child == null || parent == child || parent.m_9236_().m_5776_() || !(child instanceof LivingEntity)
				|| parent.m_9236_() != child.m_9236_())
			return;
		CompoundTag state = parent.getPersistentData().m_128469_(DATA);
		// The parent's state is copied when the child has none, or when the parent's attempt
		// started earlier. For example, a parent start of 1000 against a child start of 4000
		// copies the parent's state.
		if (state.m_128456_() || child.getPersistentData().m_128441_(DATA) && state.m_128454_("started") >= child.getPersistentData().m_128469_(DATA).m_128454_("started"))
			return;
		// A copy is stored so that the two entities never share one compound.
		child.getPersistentData().m_128365_(DATA, state.m_6426_());
	}

	@SubscribeEvent
	public static void converted(LivingConversionEvent.Post event) {
		inherit(event.getEntity(), event.getOutcome());
	}

}
