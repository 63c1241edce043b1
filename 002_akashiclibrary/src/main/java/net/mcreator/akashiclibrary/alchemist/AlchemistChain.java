/*
 * Runs the alchemist's chain zone, a cube reaching 16 blocks from a fixed center that damages
 * enemies in timed pulses. launch opens a zone at the player's aim point after checks on state,
 * cooldown, bombs, mana and chunk loading, then spends mana and sets cooldowns. start opens one at
 * a bomb impact with that bomb's stored damage and power. The zone lives in the player's runtime
 * state, where tick cancels it when a condition breaks and otherwise fires one pulse per 20-tick
 * period after a 30-tick delay. snapshot writes the zone's cast time, center and launch points to
 * a tag.
 */
package net.mcreator.akashiclibrary.alchemist;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import net.mcreator.akashiclibrary.astro.AstroRuntime;
import net.mcreator.akashiclibrary.enchant.RegisteredWeaponEffects;
import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.spell.LibrarySpellRegistry;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

public final class AlchemistChain {
	public static final String NEXT = "akashic_alchemist_chain_next_v1";

	public static final class Zone {
		final ServerLevel level;
		final Vec3 center;
		/**
		 * First pulse time, 30 ticks after creation; cast holds the creation time itself.
		 */
		final long start;
		final long cast;
		/**
		 * Six points around the player captured once at creation; they do not follow later
		 * movement.
		 */
		final Vec3[] launches;
		final ItemStack weapon;
		final ItemStack effectWeapon;
		final float damage;
		final float power;
		/**
		 * Index of the last pulse fired, so each pulse index fires at most once.
		 */
		int last = -1;

		Zone(ServerPlayer p, Vec3 center, long start, ItemStack weapon, float damage, float power) {
			this.level = (ServerLevel) p.m_9236_();
			this.center = center;
			this.start = start;
			this.cast = start - 30L;
			this.launches = sources(p);
			this.weapon = weapon;
			this.effectWeapon = AlchemistRuntime.state(p).equipment.m_8020_(0);
			this.damage = damage;
			this.power = power;
		}
	}

	public static boolean launch(ServerPlayer p) {
		// Refused when the player is inactive, is using an item, or has an open menu other than
		// the inventory menu.
		if (!AlchemistRuntime.active(p) || p.f_36096_ != p.f_36095_ || p.m_6117_()) return false;
		AlchemistRuntime.State s = AlchemistRuntime.state(p);
		long now = p.m_9236_().m_46467_();
		// Energy is committed together with the chain itself, after condition and start-location validation.
		if (now < s.nextChain || s.chain != null || s.bombs.size() >= 16 || s.bombs.stream().anyMatch(b -> !b.m_213877_() && b.chain())) return false;
		AlchemistChainConfig.Values config = AlchemistChainConfig.get();
		MagicData magic = MagicData.getPlayerMagicData(p);
		// Non-finite or insufficient mana fails the launch; the message is sent at most once per
		// 20 ticks.
		if (!Float.isFinite(magic.getMana()) || magic.getMana() < config.mana) {
			if (now >= s.notice) {
				s.notice = now + 20L;
				p.m_5661_(Component.m_237113_("연쇄 반응에 마나 " + config.mana + "이 필요합니다."), true);
			}
			return false;
		}
		ItemStack weapon = s.equipment.m_8020_(0);
		double power = LibrarySpellRegistry.ALCHEMIST_MODE.get().getSpellPower(1, p);
		// Tech, Int and spell power are read once at launch; the zone never follows the player.
		double damage = AlchemistRules.damage(FixerDamageScaling.weaponDamage(p, weapon, "tech", "int"), LibraryStatsHelper.getEffectiveStatValue(p, "tech"), LibraryStatsHelper.getEffectiveStatValue(p, "int"), power) * config.damageMultiplierPerPulse;
		// NaN, infinite or non-positive damage refuses the launch. A configured multiplier of 0
		// gives damage 0, so the chain can never be launched.
		if (!Double.isFinite(damage) || damage <= 0D) return false;
		Vec3 center = AstroRuntime.aim(p, 24D);
		// Probes from 1 block above to 8 below the aim point and, on a hit, sets the center 0.08
		// above the floor.
		BlockHitResult floor = p.m_9236_().m_45547_(new ClipContext(center.m_82520_(0D, 1D, 0D), center.m_82520_(0D, -8D, 0D), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
		if (floor.m_6662_() != HitResult.Type.MISS) center = floor.m_82450_().m_82520_(0D, 0.08D, 0D);
		// Checked before any cost is paid, so an unloaded target costs nothing.
		if (!loaded(p, center)) return false;
		// Mana, cooldown and attack lock are committed only once every check has passed.
		AlchemistLaser.stop(p);
		s.chain = new Zone(p, center, now + 30L, weapon, (float) Math.min(damage, Float.MAX_VALUE), (float) power);
		magic.setMana(magic.getMana() - config.mana);
		PacketDistributor.sendToPlayer(p, new SyncManaPacket(magic));
		s.nextChain = now + config.cooldownTicks;
		// No melee until the cast delay and a short recovery have passed.
		s.nextAttack = Math.max(s.nextAttack, now + 30L + 6L);
		s.shot = now;
		s.laserShot = false;
		s.potionShot = false;
		s.catalystShot = false;
		p.m_9236_().m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(), SoundEvents.f_11899_, SoundSource.PLAYERS, 0.65F, 1.3F);
		AlchemistRuntime.save(p);
		AlchemistRuntime.sync(p);
		return true;
	}

	public static void start(ServerPlayer p, Vec3 center, ItemStack weapon, float damage, float power) {
		if (!AlchemistRuntime.active(p) || !loaded(p, center)) return;
		// Skips mana and cooldown and replaces any zone already in progress.
		AlchemistRuntime.state(p).chain = new Zone(p, center, p.m_9236_().m_46467_() + 30L, weapon, damage, power);
		AlchemistRuntime.sync(p);
	}

	private static boolean loaded(ServerPlayer p, Vec3 center) {
		// True only when the whole cube 16 blocks around the center is loaded.
		return p.m_9236_().m_46832_(BlockPos.m_274446_(center.m_82520_(-16D, -16D, -16D)), BlockPos.m_274446_(center.m_82520_(16D, 16D, 16D)));
	}

	public static void tick(ServerPlayer p) {
		AlchemistRuntime.State s = AlchemistRuntime.state(p);
		Zone zone = s.chain;
		if (zone == null) return;
		long age = p.m_9236_().m_46467_() - zone.start;
		// Age starts at -30 because start lies 30 ticks ahead, so an age below -30 means the world
		// time went backward. An age of 160 or more means all eight pulses have elapsed. Either
		// case, or a changed level, state, weapon or loading, cancels the zone.
		if (p.m_9236_() != zone.level || !AlchemistRuntime.active(p) || s.equipment.m_8020_(0) != zone.weapon || !loaded(p, zone.center) || age < -30L || age >= 160L) {
			s.chain = null;
			AlchemistRuntime.sync(p);
			return;
		}
		if (age < 0L) return;
		int pulse = AlchemistChainRules.pulse(age);
		// Age 45 gives pulse 2; later ticks in the same period return here because last is already
		// 2.
		if (pulse <= zone.last) return;
		zone.last = pulse;
		damage(p, zone);
		visual(p, zone.center.m_82520_(AlchemistChainRules.visualX(pulse), 0D, AlchemistChainRules.visualZ(pulse)));
	}

	private static void damage(ServerPlayer p, Zone zone) {
		SimpleContainer equipment = AlchemistRuntime.state(p).equipment;
		AABB box = new AABB(zone.center.m_82520_(-16D, -16D, -16D), zone.center.m_82520_(16D, 16D, 16D));
		int count = 0;
		for (LivingEntity target : p.m_9236_().m_6443_(LivingEntity.class, box, e -> AlchemistRuntime.enemy(p, e))) {
			// A solid block between the pulse center and a target shields that target from this pulse.
			if (p.m_9236_().m_45547_(new ClipContext(zone.center.m_82520_(0D, 0.1D, 0D), target.m_20191_().m_82399_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)).m_6662_() != HitResult.Type.MISS) continue;
			// Base damage plus the weapon's enchantment bonus against this target, scaled by power
			// and the per-pulse multiplier. For example, damage 10, bonus 2.5, power 1 and
			// multiplier 2.5 give 16.25.
			float amount = (float) Math.min(Float.MAX_VALUE, (double) zone.damage + EnchantmentHelper.m_44833_(zone.weapon, target.m_6336_()) * zone.power * AlchemistChainConfig.get().damageMultiplierPerPulse);
			int immunity = target.f_19802_;
			// Invulnerability is cleared so that each pulse lands even right after other damage.
			// The finally block restores the larger of the old and new values.
			target.f_19802_ = 0;
			try {
				GamblerAttackContext.run(p, equipment, amount, GamblerWeapons.attribute(p, zone.weapon, Attributes.f_22283_), false, () -> {
					if (DamageSources.applyDamage(target, amount, LibrarySpellRegistry.ALCHEMIST_MODE.get().getDamageSource(p))) {
						int fire = EnchantmentHelper.m_44843_(Enchantments.f_44981_, zone.weapon);
						if (fire > 0) target.m_20254_(fire * 4);
						int knockback = EnchantmentHelper.m_44843_(Enchantments.f_44980_, zone.weapon);
						// Fire lasts the enchantment level times 4. The knockback strength is half
						// the level and pushes the target away from the zone center.
						if (knockback > 0) target.m_147240_(knockback * 0.5D, zone.center.f_82479_ - target.m_20185_(), zone.center.f_82481_ - target.m_20189_());
						EnchantmentHelper.m_44823_(target, p);
						EnchantmentHelper.m_44896_(p, target);
						RegisteredWeaponEffects.nativeHit(p, zone.effectWeapon, target, true);
						equipment.m_6596_();
					}
				});
			} finally {
				target.f_19802_ = Math.max(immunity, target.f_19802_);
			}
			// At most 256 unshielded targets are processed per pulse; targets shielded by blocks
			// are not counted.
			if (++count >= 256) break;
		}
	}

	private static void visual(ServerPlayer p, Vec3 at) {
		// The cloud particle is only used when Alex's Caves is loaded.
		if (ModList.get().isLoaded("alexscaves")) {
			SimpleParticleType cloud = AlchemistCloudParticles.TYPE.get();
			// Forced particle sent to each player within 96 blocks of the visual point, compared
			// as squared distance.
			for (ServerPlayer viewer : p.m_284548_().m_6907_()) if (viewer.m_20238_(at) <= 96D * 96D) p.m_284548_().m_8624_(viewer, cloud, true, at.f_82479_, at.f_82480_ + 2D, at.f_82481_, 0, 1D, 0D, 0D, 1D);
		} else {
			p.m_284548_().m_8767_(ParticleTypes.f_123813_, at.f_82479_, at.f_82480_, at.f_82481_, 1, 0D, 0D, 0D, 0D);
			p.m_9236_().m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 2F, 0.65F);
		}
	}

	public static boolean channeling(ServerPlayer p) {
		Zone zone = AlchemistRuntime.state(p).chain;
		// Timed from cast, the creation time, rather than from the first pulse.
		return zone != null && AlchemistRitualRules.channeling(p.m_9236_().m_46467_() - zone.cast);
	}

	private static Vec3[] sources(ServerPlayer p) {
		Vec3[] out = new Vec3[6];
		Vec3 f = p.m_20154_().m_82541_();
		Vec3 side = f.m_82537_(new Vec3(0D, 1D, 0D));
		// Looking straight up or down leaves no usable side vector, so world X is used instead.
		if (side.m_82556_() < 1.0e-4D) side = new Vec3(1D, 0D, 0D);
		side = side.m_82541_();
		Vec3 up = side.m_82537_(f).m_82541_();
		for (int i = 0; i < out.length; i++) {
			double a = i * Math.PI / 3D;
			// Six points spaced 60 degrees apart on a 0.95 radius ring, 1.55 ahead of the eyes and
			// across the view direction. The horizontal offset is mirrored for a left main arm.
			out[i] = p.m_146892_().m_82549_(side.m_82490_(Math.cos(a) * 0.95D * (p.m_5737_() == HumanoidArm.RIGHT ? 1D : -1D))).m_82549_(up.m_82490_(Math.sin(a) * 0.95D)).m_82549_(f.m_82490_(1.55D));
		}
		return out;
	}

	public static CompoundTag snapshot(ServerPlayer p) {
		CompoundTag n = new CompoundTag();
		Zone zone = AlchemistRuntime.state(p).chain;
		// With no zone the tag stays empty.
		if (zone == null) return n;
		n.m_128356_("Time", zone.cast);
		n.m_128347_("X", zone.center.f_82479_);
		n.m_128347_("Y", zone.center.f_82480_);
		n.m_128347_("Z", zone.center.f_82481_);
		ListTag list = new ListTag();
		for (Vec3 at : zone.launches) {
			CompoundTag e = new CompoundTag();
			e.m_128347_("X", at.f_82479_);
			e.m_128347_("Y", at.f_82480_);
			e.m_128347_("Z", at.f_82481_);
			list.add(e);
		}
		n.m_128365_("Origins", list);
		return n;
	}

	private AlchemistChain() {
	}
}
