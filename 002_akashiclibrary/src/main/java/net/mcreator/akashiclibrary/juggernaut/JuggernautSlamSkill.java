/*
 * Runs a charged ground-slam skill on the server. A client action starts a Cast, which is stored
 * in CASTS under the player's UUID and advanced once per server tick until it finishes, expires or
 * becomes invalid. Each cast charges, is released by the player or when its Charge allows, sweeps
 * a blade arc, then picks an impact point ahead of the player and spreads a fan of ground cells
 * outward from it. The blade and the wave share one victim set, so an entity is hit at most once
 * per cast. Each phase change goes as a JuggernautState tag to the caster and to players tracking
 * them, with SlamFx 0 for a cancel or refusal, 1 for charging, 2 for released and 3 for impact.
 */
package net.mcreator.akashiclibrary.juggernaut;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.combat.PlayerPetProtection;
import net.mcreator.akashiclibrary.enchant.RegisteredWeaponEffects;
import net.mcreator.akashiclibrary.enhancement.EnhancementAttackContext;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class JuggernautSlamSkill {
	/**
	 * Persistent-data key holding the game time at which the next slam may start; it is set 300
	 * ticks ahead whenever a slam begins.
	 */
	public static final String READY = "akashic_juggernaut_slam_ready";
	/**
	 * Casts in progress, at most one per player, touched only from server-side calls and events.
	 */
	private static final Map<UUID, Cast> CASTS = new HashMap<>();

	/**
	 * Per-cast state. held, token and level are fixed at start, so valid can tell whether the
	 * player swapped or lost the weapon or changed level.
	 */
	private static final class Cast {
		final ServerPlayer player;
		final ServerLevel level;
		final ItemStack held;
		final ItemStack weapon;
		final String token;
		final JuggernautSlamRules.Charge charge;
		/**
		 * Attack attribute captured when the cast starts; hit uses this value, not the value at
		 * hit time.
		 */
		final double attack;
		final Set<UUID> victims = new HashSet<>();
		Vec3 origin;
		Vec3 center;
		Vec3 forward;
		float yaw;
		boolean impact;
		boolean damagedWeapon;
		/**
		 * Last wave age and blade progress already processed, so each tick handles only the
		 * interval since the previous one; -1 means none yet.
		 */
		double previous = -1;
		double previousBlade = -1;
		/**
		 * Fan cells filled in by impact; empty until then.
		 */
		Map<BlockPos, BlockState> cells = Map.of();

		Cast(ServerPlayer owner) {
			player = owner;
			level = owner.m_284548_();
			held = owner.m_21205_();
			// A copy is used for enchantment bonuses, while held itself takes durability loss and
			// is compared by identity in valid.
			weapon = held.m_41777_();
			token = held.m_41783_().m_128461_("AkashicJuggernautHeld");
			charge = new JuggernautSlamRules.Charge(level.m_46467_());
			attack = owner.m_21133_(Attributes.f_22281_);
			origin = owner.m_20182_();
			yaw = owner.m_146908_();
		}

		/**
		 * True only while the player passes validPlayer, is in the same level, holds the very same
		 * stack instance, and that stack still carries the token captured at start.
		 */
		boolean valid() {
			return validPlayer(player) && player.m_9236_() == level && player.m_21205_() == held && !held.m_41619_()
					&& token.equals(held.m_41783_().m_128461_("AkashicJuggernautHeld"));
		}
	}

	/**
	 * Preconditions for starting and continuing a slam: a live player in a usable state with no
	 * other menu open, Juggernaut active at a level above zero, and a marked weapon in the main
	 * hand.
	 */
	private static boolean validPlayer(ServerPlayer player) {
		return player.m_6084_() && !player.m_213877_() && !player.m_5833_() && !player.m_5803_() && !player.m_6117_()
				&& player.f_8906_.m_6198_() && player.f_36096_ == player.f_36095_
				&& LibraryJuggernautRuntime.activeLevel(player) > 0 && JuggernautRuntime.active(player)
				&& JuggernautWeapons.marked(player.m_21205_());
	}

	public static boolean busy(ServerPlayer player) {
		return CASTS.containsKey(player.m_20148_());
	}

	/**
	 * Reads as 0 when the key was never written, so a player with no stored time can slam at once.
	 */
	public static long ready(ServerPlayer player) {
		return player.getPersistentData().m_128454_(READY);
	}

	private static CompoundTag effect(ServerPlayer player, int fx) {
		CompoundTag tag = new CompoundTag();
		tag.m_128362_("Player", player.m_20148_());
		tag.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
		tag.m_128405_("SlamFx", fx);
		tag.m_128356_("SlamReady", ready(player));
		return tag;
	}

	/**
	 * Full snapshot for clients; the center appears only after impact has found ground.
	 */
	private static CompoundTag state(Cast cast, int fx) {
		CompoundTag tag = effect(cast.player, fx);
		tag.m_128356_("SlamStart", cast.charge.start);
		tag.m_128356_("SlamRelease", cast.charge.released());
		tag.m_128350_("SlamYaw", cast.yaw);
		tag.m_128379_("SlamLeft", cast.player.m_5737_() == HumanoidArm.LEFT);
		tag.m_128347_("X", cast.origin.f_82479_);
		tag.m_128347_("Y", cast.origin.f_82480_);
		tag.m_128347_("Z", cast.origin.f_82481_);
		if (cast.center != null) {
			tag.m_128347_("CX", cast.center.f_82479_);
			tag.m_128347_("CY", cast.center.f_82480_);
			tag.m_128347_("CZ", cast.center.f_82481_);
		}
		return tag;
	}

	private static void broadcast(ServerPlayer player, CompoundTag tag) {
		JuggernautState packet = new JuggernautState(tag);
		LibraryNetwork.sendToPlayer(player, packet);
		LibraryNetwork.sendToTracking(player, packet);
	}

	/**
	 * Action codes are 10 cancel, 9 charge heartbeat, 8 release and 7 start; any other code is
	 * ignored. Heartbeats and releases for an invalid cast are dropped here, and tick cancels that
	 * cast.
	 */
	public static void request(ServerPlayer player, int action) {
		Cast cast = CASTS.get(player.m_20148_());
		long now = player.m_9236_().m_46467_();
		if (action == 10) {
			cancel(player);
			return;
		}
		if (action == 9) {
			if (cast != null && cast.valid())
				cast.charge.heartbeat(now);
			return;
		}
		if (action == 8) {
			if (cast != null && cast.valid())
				release(cast, now);
			return;
		}
		if (action != 7)
			return;
		// A second start while a cast exists is ignored and gets no reply.
		if (cast != null)
			return;
		// Refusals are sent with SlamFx 0 to the requesting player only.
		if (!validPlayer(player) || JuggernautWaveSkill.busy(player) || now < ready(player)) {
			LibraryNetwork.sendToPlayer(player, new JuggernautState(effect(player, 0)));
			return;
		}
		MagicData magic = MagicData.getPlayerMagicData(player);
		float mana = magic.getMana();
		double attack = player.m_21133_(Attributes.f_22281_);
		// Needs 30 mana and a finite, positive attack value.
		if (!Float.isFinite(mana) || mana < 30 || !Double.isFinite(attack) || attack <= 0) {
			LibraryNetwork.sendToPlayer(player, new JuggernautState(effect(player, 0)));
			player.m_5661_(Component.m_237113_("\ubaa8\uc544\ucc0d\uae30 \u00b7 \ub9c8\ub098 30 \ud544\uc694"), true);
			return;
		}
		// Ends any guard and, when the bettercombat mod is loaded, any pending ground-combat
		// attack before the slam takes over.
		JuggernautGuard.stop(player);
		if (ModList.get().isLoaded("bettercombat"))
			JuggernautGroundCombat.cancelPending(player);
		// Mana and cooldown are spent up front, and a later cancel returns neither. For example, a
		// start at game time 1000 stores 1300 as the ready time.
		magic.setMana(mana - 30);
		PacketDistributor.sendToPlayer(player, new SyncManaPacket(magic));
		player.getPersistentData().m_128356_(READY, now + 300);
		cast = new Cast(player);
		CASTS.put(player.m_20148_(), cast);
		player.m_36334_();
		broadcast(player, state(cast, 1));
	}

	/**
	 * Does nothing unless the Charge accepts the release. Origin and yaw are read again so the
	 * slam aims where the player stands and faces at release. forward is the horizontal unit
	 * facing vector: yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0).
	 */
	private static void release(Cast cast, long now) {
		if (!cast.charge.release(now))
			return;
		cast.origin = cast.player.m_20182_();
		cast.yaw = cast.player.m_146908_();
		double radians = Math.toRadians(cast.yaw);
		cast.forward = new Vec3(-Math.sin(radians), 0, Math.cos(radians));
		broadcast(cast.player, state(cast, 2));
	}

	/**
	 * Broadcasts SlamFx 0 only when a cast was actually removed, so repeated cancels send nothing.
	 */
	public static void cancel(ServerPlayer player) {
		if (CASTS.remove(player.m_20148_()) != null)
			broadcast(player, effect(player, 0));
	}

	/**
	 * The impact point sits 2.72 blocks ahead and 0.2618 to the side of the main arm. At yaw 0
	 * with a right main arm, side is -0.2618, which gives the offset (-0.2618, 0.8, 2.72). impact
	 * is flagged first, so if no ground is found the center stays null, damage does nothing and
	 * the search is not retried.
	 */
	private static void impact(Cast cast) {
		cast.impact = true;
		double radians = Math.toRadians(cast.yaw);
		double side = -0.2618 * (cast.player.m_5737_() == net.minecraft.world.entity.HumanoidArm.LEFT ? -1 : 1);
		double desiredX = side * Math.cos(radians) - 2.72 * Math.sin(radians);
		double desiredZ = side * Math.sin(radians) + 2.72 * Math.cos(radians);
		Vec3 desired = cast.origin.m_82520_(desiredX, 0.8, desiredZ);
		var ray = cast.level.m_45547_(new ClipContext(cast.origin.m_82520_(0, 0.8, 0), desired, ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, cast.player));
		// A blocking hit pulls the point 0.12 back toward the origin from the hit position, so it
		// stays off the blocking surface.
		if (ray.m_6662_() != HitResult.Type.MISS)
			desired = ray.m_82450_().m_82549_(cast.origin.m_82546_(desired).m_82541_().m_82490_(0.12));
		// The ground search uses the impact column and starts just below the caster's feet.
		BlockPos ground = JuggernautGroundTerrain.surface(cast.level, (int) Math.floor(desired.f_82479_),
				(int) Math.floor(cast.origin.f_82480_ - 0.05), (int) Math.floor(desired.f_82481_));
		if (ground == null)
			return;
		// The offset of 1.012 puts the center just above the top face of the ground block.
		cast.center = new Vec3(desired.f_82479_, ground.m_123342_() + 1.012, desired.f_82481_);
		Map<BlockPos, BlockState> cells = JuggernautGroundTerrain.cells(cast.level, cast.center,
				9.2f, cast.player);
		// Keeps only the cells inside the fan around forward, measured from each block's center.
		cells.entrySet().removeIf(entry -> !JuggernautSlamRules.fan(
				entry.getKey().m_123341_() + 0.5 - cast.center.f_82479_,
				entry.getKey().m_123343_() + 0.5 - cast.center.f_82481_,
				cast.forward.f_82479_, cast.forward.f_82481_));
		cast.cells = cells;
		broadcast(cast.player, state(cast, 3));
		cast.level.m_6263_(null, cast.center.f_82479_, cast.center.f_82480_, cast.center.f_82481_, SoundEvents.f_11913_,
				SoundSource.PLAYERS, 1.3f, 0.65f);
	}

	/**
	 * Excludes the caster, dead, spectating or non-pickable entities, allies, protected pets and
	 * the caster's vehicle. Other players qualify only when the server allows PvP and the caster
	 * may harm them.
	 */
	private static boolean target(Cast cast, LivingEntity entity) {
		return entity != cast.player && entity.m_6084_() && !entity.m_5833_() && entity.m_6087_()
				&& !cast.player.m_7307_(entity) && !PlayerPetProtection.protectedPet(entity)
				&& entity != cast.player.m_20202_()
				&& (!(entity instanceof Player other) || cast.player.f_8924_.m_129799_() && cast.player.m_7099_(other));
	}

	/**
	 * progress is ticks since release divided by 8, so 4 ticks after release gives 0.5. An entity
	 * is hit when it overlaps any segment swept between previousBlade and progress, has not been
	 * hit before, and has a clear line from the caster's eyes to its box center.
	 */
	private static void blade(Cast cast, long now) {
		double progress = (now - cast.charge.released()) / 8.0;
		List<JuggernautBladeSweep.Segment> segments = JuggernautBladeSweep.sweep(4,
				cast.previousBlade, progress, cast.origin, cast.yaw,
				cast.player.m_5737_() == HumanoidArm.LEFT);
		if (!segments.isEmpty())
			for (LivingEntity victim : cast.level.m_6443_(LivingEntity.class, JuggernautBladeSweep.bounds(segments),
					target -> target(cast, target)))
				if (!cast.victims.contains(victim.m_20148_())
						&& !segments.stream().noneMatch(segment -> segment.intersects(victim.m_20191_()))
						&& JuggernautGroundTerrain.clear(cast.level, cast.player.m_146892_(),
								victim.m_20191_().m_82399_(), cast.player)) {
					cast.victims.add(victim.m_20148_());
					hit(cast, victim);
				}
		cast.previousBlade = progress;
	}

	/**
	 * age is ticks since impact. A cell joins this tick's strike boxes when the wave crosses its
	 * horizontal distance from the center between the previous age and this one, and its block is
	 * loaded and unchanged since impact. 9.199999809265137 is 9.2f widened to double, which
	 * matches the radius used to gather the cells.
	 */
	private static void damage(Cast cast, double age) {
		if (cast.center == null)
			return;
		var boxes = new ArrayList<net.minecraft.world.phys.AABB>();
		for (var entry : cast.cells.entrySet()) {
			BlockPos pos = entry.getKey();
			double distance = Math.hypot(pos.m_123341_() + 0.5 - cast.center.f_82479_,
					pos.m_123343_() + 0.5 - cast.center.f_82481_);
			if (JuggernautSlamRules.crosses(cast.previous, age, distance) && cast.level.m_46805_(pos)
					&& entry.getValue().equals(cast.level.m_8055_(pos))) {
				double strike = JuggernautGroundWave.strikeTime(distance, 9.199999809265137);
				double lift = JuggernautGroundWave.lift(distance, 9.199999809265137, strike, 1);
				boxes.add(new net.minecraft.world.phys.AABB(pos.m_123341_(), pos.m_123342_() + 0.95,
						pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1.3 + lift, pos.m_123343_() + 1));
			}
		}
		if (!boxes.isEmpty()) {
			// The search box reaches 10.2 blocks sideways and 4 blocks up and down from the
			// center, one block past the cell radius. A victim also needs a clear line from 0.75
			// above the center.
			for (LivingEntity victim : cast.level.m_6443_(LivingEntity.class,
					new net.minecraft.world.phys.AABB(cast.center, cast.center).m_82377_(
							10.199999809265137, 4,
							10.199999809265137),
					target -> target(cast, target)))
				if (!cast.victims.contains(victim.m_20148_())
						&& !boxes.stream().noneMatch(box -> box.m_82381_(victim.m_20191_()))
						&& JuggernautGroundTerrain.clear(cast.level,
								cast.center.m_82520_(0, 0.75, 0),
								victim.m_20191_().m_82399_(), cast.player)) {
					cast.victims.add(victim.m_20148_());
					hit(cast, victim);
				}
		}
		cast.previous = age;
	}

	/**
	 * Damage is the captured attack plus the weapon's enchantment bonus against the target's type,
	 * times the charge multiplier, capped at Float.MAX_VALUE.
	 */
	private static void hit(Cast cast, LivingEntity target) {
		float amount = (float) Math.min(Float.MAX_VALUE, (cast.attack + EnchantmentHelper.m_44833_(cast.weapon,
				target.m_6336_())) * cast.charge.multiplier());
		int immunity = target.f_19802_;
		EnhancementAttackContext.push(cast.player, cast.weapon);
		try {
			// Zeroing invulnerability lets the slam land on a target hurt moments earlier. The
			// finally block restores the larger of the old and new values, so the slam never
			// shortens it.
			target.f_19802_ = 0;
			if (target.m_6469_(cast.player.m_269291_().m_269075_(cast.player), amount)) {
				int fire = EnchantmentHelper.m_44914_(cast.player);
				if (fire > 0)
					target.m_20254_(fire * 4);
				EnchantmentHelper.m_44823_(target, cast.player);
				EnchantmentHelper.m_44896_(cast.player, target);
				RegisteredWeaponEffects.nativeHit(cast.player, cast.held, target, true);
				// Only the first successful hit of a cast costs the held weapon one point of
				// durability.
				if (!cast.damagedWeapon) {
					cast.damagedWeapon = true;
					cast.held.m_41622_(1, cast.player, owner -> owner.m_21190_(InteractionHand.MAIN_HAND));
				}
			}
		} finally {
			target.f_19802_ = Math.max(immunity, target.f_19802_);
			EnhancementAttackContext.pop();
		}
	}

	/**
	 * Runs at END of each server tick over a copy of CASTS, because cancel and finish remove
	 * entries during the loop. For each cast the order is: validity and expiry check, automatic
	 * release, blade sweep, one-time impact and then wave damage, and finally removal once the
	 * charge is finished. A finished cast is removed without a SlamFx 0 broadcast.
	 */
	@SubscribeEvent
	public static void tick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		for (Cast cast : List.copyOf(CASTS.values())) {
			if (!cast.valid() || cast.charge.expired(cast.level.m_46467_())) {
				cancel(cast.player);
				continue;
			}
			long now = cast.level.m_46467_();
			if (cast.charge.readyToRelease(now))
				release(cast, now);
			if (!cast.charge.charging())
				blade(cast, now);
			if (!cast.charge.charging() && now >= cast.charge.impact()) {
				if (!cast.impact)
					impact(cast);
				damage(cast, now - cast.charge.impact());
			}
			if (cast.charge.finished(now))
				CASTS.remove(cast.player.m_20148_());
		}
	}

	@SubscribeEvent
	public static void track(PlayerEvent.StartTracking event) {
		if (!(event.getEntity() instanceof ServerPlayer observer)
				|| !(event.getTarget() instanceof ServerPlayer tracked))
			return;
		Cast cast = CASTS.get(tracked.m_20148_());
		if (cast != null)
			LibraryNetwork.sendToPlayer(observer, new JuggernautState(
					state(cast, cast.impact ? 3
							: cast.charge.charging() ? 1 : 2)));
	}

	@SubscribeEvent
	public static void stopped(ServerStoppedEvent event) {
		CASTS.clear();
	}

	private JuggernautSlamSkill() {
	}
}
