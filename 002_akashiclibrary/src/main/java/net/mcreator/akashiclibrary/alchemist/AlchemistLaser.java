/*
 * Runs the server side of the potion laser. cast starts or renews the channel on each input, and
 * tick ends it on expiry or when use is no longer permitted. emit does the per-frame work: it
 * traces a ray from the eye against blocks and living entities, and builds six converging side
 * beams plus one main beam as NBT for clients. On a pulse it also damages hostile targets and
 * applies the selected potion's effects. Results go into the shared AlchemistRuntime state, which
 * is then saved and synced; stop sets a 100-tick potion cooldown.
 */
package net.mcreator.akashiclibrary.alchemist;

import io.redspace.ironsspellbooks.damage.DamageSources;

import net.mcreator.akashiclibrary.enchant.RegisteredWeaponEffects;
import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.spell.LibrarySpellRegistry;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/** 물약 레이저 채널을 서버에서 처리한다. */
public final class AlchemistLaser {
    /**
     * Places side beam index on a circle of radius 0.95 centred 1.55 blocks ahead of the eye, in
     * the plane of side (look × up) and referenceUp. index × π/3 spaces the six beams 60° apart:
     * index 0 lies to one side and index 3 opposite it. hand mirrors the horizontal term, and
     * pulse adds a vertical wobble of at most ±0.025 that follows the level time.
     */
    private static Vec3 source(ServerPlayer player, int index) {
        double angle = index * Math.PI / 3.0;
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 side = look.m_82537_(new Vec3(0.0, 1.0, 0.0));
        // Looking almost straight up or down makes the cross product with up nearly vanish, so a
        // fixed X axis replaces it rather than normalizing a near-zero vector.
        side = side.m_82556_() < 1.0E-4 ? new Vec3(1.0, 0.0, 0.0) : side.m_82541_();
        Vec3 referenceUp = side.m_82537_(look).m_82541_();
        int hand = player.m_5737_() == HumanoidArm.RIGHT ? 1 : -1;
        double pulse = Math.sin(player.m_9236_().m_46467_() % 100000L * 0.09) * 0.025;
        return player.m_146892_()
                .m_82549_(side.m_82490_(Math.cos(angle) * 0.95 * hand))
                .m_82549_(referenceUp.m_82490_(Math.sin(angle) * 0.95 + pulse))
                .m_82549_(look.m_82490_(1.55));
    }

    /**
     * Returns start itself when start already lies inside a collision box of its own block, so a
     * beam beginning inside a wall has zero length. Otherwise it returns the first collider hit
     * between start and end, or end on a miss.
     */
    private static Vec3 clip(ServerPlayer player, Vec3 start, Vec3 end) {
        BlockPos position = BlockPos.m_274446_(start);
        for (AABB block : player.m_9236_().m_8055_(position).m_60812_(player.m_9236_(), position).m_83299_())
            if (block.m_82338_(position).m_82390_(start))
                return start;
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(start, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        return hit.m_6662_() == HitResult.Type.MISS ? end : hit.m_82450_();
    }

    /**
     * Acts only when a channel was actually held, so repeated stops do not push the cooldown back.
     * It sets the potion cooldown 100 ticks ahead, backdates shot by 100 ticks, clears the effect
     * tag, then saves and syncs.
     */
    public static void stop(ServerPlayer player) {
        AlchemistRuntime.State state = AlchemistRuntime.state(player);
        if (!state.laserChannel.stop()) return;
        state.potions.nextUse = player.m_9236_().m_46467_() + 100L;
        state.laserShot = state.potionShot = false;
        state.catalystShot = true;
        state.shot = player.m_9236_().m_46467_() - 100L;
        state.laserFx = new CompoundTag();
        AlchemistRuntime.save(player);
        AlchemistRuntime.sync(player);
    }

    /**
     * Refuses use while a chain is channeling, while the runtime is inactive, while any menu other
     * than the player's own inventory menu is open, or while an item is being used.
     */
    private static boolean permitted(ServerPlayer player) {
        return !AlchemistChain.channeling(player) && AlchemistRuntime.active(player)
                && player.f_36096_ == player.f_36095_ && !player.m_6117_();
    }

    /**
     * Ends the channel when its lease ran out without renewal, use is no longer permitted, or the
     * selected potion can no longer be equipped. Otherwise emit decides whether this tick draws or
     * pulses.
     */
    public static void tick(ServerPlayer player) {
        AlchemistRuntime.State state = AlchemistRuntime.state(player);
        if (!state.laserChannel.holding) return;
        long now = player.m_9236_().m_46467_();
        if (state.laserChannel.expired(now) || !permitted(player)
                || !AlchemistPotionStorage.canEquip(state.potions.selected())) { stop(player); return; }
        emit(player, now);
    }

    public static boolean cast(ServerPlayer player) {
        if (!permitted(player)) { stop(player); return false; }
        AlchemistRuntime.State state = AlchemistRuntime.state(player);
        long now = player.m_9236_().m_46467_();
        if (!AlchemistPotionStorage.canEquip(state.potions.selected())) {
            stop(player);
            // notice limits the warning message to once every 20 ticks.
            if (now >= state.notice) {
                state.notice = now + 20L;
                player.m_5661_(Component.m_237113_("지속 효과 물약을 장착하세요. 즉발 효과·방사능 물약은 사용할 수 없습니다."), true);
            }
            return false;
        }
        // Stopping an expired channel first makes the following touch a new start, which must
        // respect the potion cooldown.
        if (state.laserChannel.expired(now)) stop(player);
        boolean starting = !state.laserChannel.holding;
        // touch refuses only a new start made during the cooldown set by stop.
        if (!state.laserChannel.touch(now, state.potions.nextUse)) return false;
        if (starting) {
            state.shot = now;
            player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11739_, SoundSource.PLAYERS, 0.5F, 1.65F);
        }
        emit(player, now);
        return true;
    }

    /**
     * Ticks that are neither a frame (every 2 ticks) nor a pulse (every 5 ticks) compute nothing.
     */
    private static void emit(ServerPlayer player, long now) {
        AlchemistRuntime.State state = AlchemistRuntime.state(player);
        boolean pulse = state.laserChannel.pulse(now);
        boolean frame = state.laserChannel.frame(now);
        if (!pulse && !frame) return;

        ItemStack potion = state.potions.selected().m_41777_();
        Vec3 start = player.m_146892_();
        Vec3 direction = player.m_20154_().m_82541_();
        // The block-limited end of the 24-block ray. blockDistance then shrinks to the entry
        // distance of the nearest entity.
        Vec3 end = clip(player, start, start.m_82549_(direction.m_82490_(AlchemistLaserRules.RANGE)));
        double blockDistance = start.m_82554_(end);
        LivingEntity hit = null;
        Vector3d origin = new Vector3d(start.f_82479_, start.f_82480_, start.f_82481_);
        Vector3d ray = new Vector3d(direction.f_82479_, direction.f_82480_, direction.f_82481_);

        // Candidates come from the segment's box grown by 0.1, and each candidate box is grown by
        // 0.08. The slab test is capped at the current blockDistance, so only a nearer entity
        // replaces the hit.
        for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class,
                new AABB(start, end).m_82400_(0.1),
                entity -> entity != player && entity.m_6084_() && !entity.m_5833_() && entity.m_6087_())) {
            AABB box = candidate.m_20191_().m_82400_(0.08);
            double distance = AlchemistLaserRules.hit(origin, ray,
                    new AlchemistLaserRules.Box(box.f_82288_, box.f_82289_, box.f_82290_,
                            box.f_82291_, box.f_82292_, box.f_82293_), blockDistance);
            if (distance < blockDistance) { blockDistance = distance; hit = candidate; }
        }
        if (hit != null) end = start.m_82549_(direction.m_82490_(blockDistance));
        // A hit player counts as friendly whenever the server disallows PvP, so PvP-off players
        // never take damage or harmful effects.
        boolean friendly = hit != null && (AlchemistPotions.friendly(player, hit)
                || hit instanceof Player && !player.f_8924_.m_129799_());
        boolean hostile = hit != null && !friendly && AlchemistRuntime.enemy(player, hit);

        ListTag visuals = new ListTag();
        boolean mainHit = false;
        // The convergence point lies at half the clear length, capped at 2.4. A 10-block ray
        // converges at 2.4; a 3-block ray converges at 1.5.
        Vec3 convergence = start.m_82549_(direction.m_82490_(
                AlchemistLaserRules.mergeDistance(start.m_82554_(end))));
        for (int i = 0; i < 6; i++) {
            Vec3 origin2 = source(player, i);
            Vec3 subEnd = clip(player, origin2, convergence);
            // The squared distance 0.0025 means within 0.05 blocks. If every side beam is blocked
            // before convergence, the main beam has zero length and no pulse can land.
            if (subEnd.m_82557_(convergence) < 0.0025) mainHit = true;
            CompoundTag visual = new CompoundTag();
            visual.m_128347_("X", origin2.f_82479_); visual.m_128347_("Y", origin2.f_82480_); visual.m_128347_("Z", origin2.f_82481_);
            visual.m_128347_("TX", subEnd.f_82479_); visual.m_128347_("TY", subEnd.f_82480_); visual.m_128347_("TZ", subEnd.f_82481_);
            visuals.add(visual);
        }
        Vec3 mainEnd = mainHit ? clip(player, convergence, end) : convergence;
        CompoundTag main = new CompoundTag();
        main.m_128347_("X", convergence.f_82479_); main.m_128347_("Y", convergence.f_82480_); main.m_128347_("Z", convergence.f_82481_);
        main.m_128347_("TX", mainEnd.f_82479_); main.m_128347_("TY", mainEnd.f_82480_); main.m_128347_("TZ", mainEnd.f_82481_);
        visuals.add(main);

        // Damage and effects apply only on pulse ticks, and only when the main beam reaches end,
        // so a wall between convergence and the target blocks them.
        if (pulse && hit != null && mainHit && mainEnd.m_82557_(end) < 0.0025) {
            if (AlchemistLaserRules.damage(friendly, hostile))
                hurt(player, hit);
            // Each effect of the copied potion is applied as a fresh instance when it is allowed
            // and its helpful or harmful nature matches the target's side.
            for (MobEffectInstance original : PotionUtils.m_43547_(potion)) {
                MobEffect effect = original.m_19544_();
                if (AlchemistPotionStorage.allowedEffect(effect)
                        && AlchemistLaserRules.acceptsEffect(
                                AlchemistPotions.helpful(effect, hit), friendly, hostile))
                    hit.m_147207_(new MobEffectInstance(original), player);
            }
        }

        // Clients render from this tag: Time, the potion colour, the friendly flag and the seven
        // beam segments.
        CompoundTag fx = new CompoundTag();
        fx.m_128356_("Time", now);
        fx.m_128405_("Color", PotionUtils.m_43575_(potion));
        fx.m_128379_("Friendly", friendly);
        fx.m_128365_("Beams", visuals);
        state.laserFx = fx;
        state.laserShot = true;
        state.catalystShot = false;
        state.potionShot = true;
        state.visualPotion = potion;
        AlchemistRuntime.save(player);
        AlchemistRuntime.sync(player);
    }

    /**
     * Damage is the AlchemistRules base from weapon damage, tech, int and spell power, plus the
     * enchantment bonus for the target's mob type times power, all scaled by 0.4. For example,
     * base 20 with no bonus deals 8.
     */
    private static void hurt(ServerPlayer player, LivingEntity target) {
        AlchemistRuntime.State state = AlchemistRuntime.state(player);
        ItemStack stack = state.equipment.m_8020_(0);
        double power = LibrarySpellRegistry.ALCHEMIST_MODE.get().getSpellPower(1, player);
        double physical = FixerDamageScaling.weaponDamage(player, stack, "tech", "int");
        double base = AlchemistRules.damage(physical,
                LibraryStatsHelper.getEffectiveStatValue(player, "tech"),
                LibraryStatsHelper.getEffectiveStatValue(player, "int"), power);
        // The amount is capped at Float.MAX_VALUE before the cast. Non-finite or non-positive
        // amounts skip the hit entirely.
        float amount = (float) Math.min(Float.MAX_VALUE,
                (base + EnchantmentHelper.m_44833_(stack, target.m_6336_()) * power)
                        * AlchemistLaserChannel.DAMAGE_FRACTION);
        if (!Float.isFinite(amount) || amount <= 0F) return;
        // Clearing invulnerability time lets pulses five ticks apart land. The finally block keeps
        // the larger of the old and new values, so the beam never shortens an existing window.
        int invulnerable = target.f_19802_;
        target.f_19802_ = 0;
        try {
            GamblerAttackContext.run(player, state.equipment, amount,
                    GamblerWeapons.attribute(player, stack, Attributes.f_22283_), false,
                    () -> {
                        if (DamageSources.applyDamage(target, amount,
                                LibrarySpellRegistry.ALCHEMIST_MODE.get().getDamageSource(player))) {
                            // Fire Aspect burns the target for 4 seconds per level. The
                            // enchantment post-hit hooks then run for both sides, along with the
                            // registered weapon effects.
                            int fire = EnchantmentHelper.m_44843_(Enchantments.f_44981_, stack);
                            if (fire > 0) target.m_20254_(fire * 4);
                            EnchantmentHelper.m_44823_(target, player);
                            EnchantmentHelper.m_44896_(player, target);
                            RegisteredWeaponEffects.nativeHit(player, stack, target, false);
                            // Marks the equipment container changed so that weapon changes from
                            // the hit are saved.
                            state.equipment.m_6596_();
                        }
                    });
        } finally {
            target.f_19802_ = Math.max(invulnerable, target.f_19802_);
        }
    }

    private AlchemistLaser() {}
}
