/*
 * Runs a spirit kind's server-side combat: a basic aimed strike, a right-click handoff to
 * TravelerFoldRuntime, and a both-buttons collapse that lifts nearby mobs and holds them in place.
 * tick drives everything each server tick: it advances any running collapse first, then reads
 * controls only when no collapse is active. A collapse lives in CASTS under its owner's UUID, and
 * each captured mob is mapped to the same Collapse in FROZEN. The event handlers and skipTick
 * consult FROZEN to cancel knockback, attacks and ticking for held mobs, and cancel or clear undo
 * both maps and put mobs back.
 */
package net.mcreator.akashiclibrary.spirit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.mcreator.akashiclibrary.clockmaker.ClockmakerTimeStopRuntime;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.traveler.TravelerProjectileDistortion;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class TravelerRuntime {
    /**
     * Remembers where a captured mob stood and the highest reachable point above it, so the lift
     * can move between them and cancel can return it.
     */
    private record Captive(Mob mob, Vec3 origin, Vec3 top) {
    }

    /**
     * One running collapse: its owner, anchor point, start tick, captured mobs, and whether the
     * damage pulse has already fired.
     */
    private static final class Collapse {
        final ServerPlayer owner;
        final Vec3 center;
        final long start;
        final List<Captive> targets = new ArrayList<>();
        boolean hit;

        Collapse(ServerPlayer owner, Vec3 center, long start) {
            this.owner = owner;
            this.center = center;
            this.start = start;
        }
    }

    /**
     * Keyed by the owner's UUID, so a player can run at most one collapse at a time.
     */
    private static final Map<UUID, Collapse> CASTS = new HashMap<>();
    /**
     * Keyed by entity identity rather than equals, so each held mob object maps to the collapse
     * that holds it.
     */
    private static final Map<Entity, Collapse> FROZEN = new IdentityHashMap<>();

    /**
     * Stale entries are dropped here lazily, so a hold ends after 104 ticks, when the owner stops
     * being active, or when the entity is removed, even if update never runs again for that cast.
     */
    public static boolean holding(Entity entity) {
        Collapse cast = FROZEN.get(entity);
        if (cast == null)
            return false;
        if (entity.m_213877_() || !SpiritRuntime.active(cast.owner) || SpiritRuntime.now(cast.owner) - cast.start >= 104) {
            FROZEN.remove(entity);
            return false;
        }
        return true;
    }

    /**
     * While a mob is held, its two hurt and invulnerability counters still count down by one per
     * skipped tick, so it does not stay immune for the whole 104-tick hold.
     */
    public static boolean skipTick(Entity entity) {
        if (!holding(entity))
            return false;
        if (entity instanceof Mob mob) {
            if (mob.f_20916_ > 0)
                mob.f_20916_--;
            if (mob.f_19802_ > 0)
                mob.f_19802_--;
        }
        return true;
    }

    @SubscribeEvent
    public static void knockback(LivingKnockBackEvent event) {
        if (holding(event.getEntity()))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void frozenAttack(LivingAttackEvent event) {
        // A held mob cannot land attacks: any attack whose source entity is currently held is
        // cancelled.
        if (event.getSource().m_7640_() != null && holding(event.getSource().m_7640_()))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void unload(LevelEvent.Unload event) {
        // Iterates over a copy because cancel removes the cast from CASTS during the loop; a cast
        // is ended if its owner or any captive is in the unloading level.
        for (Collapse cast : new ArrayList<>(CASTS.values())) {
            if (cast.owner.m_9236_() == event.getLevel()
                    || cast.targets.stream().anyMatch(target -> target.mob.m_9236_() == event.getLevel()))
                cancel(cast.owner);
        }
    }

    public static void projectileBefore(Entity entity) {
        if (!(entity instanceof Projectile projectile) || !(entity.m_9236_() instanceof ServerLevel level))
            return;
        // The fold runtime gets the first chance; if it handles the projectile, no player redirect
        // is tried.
        if (TravelerFoldRuntime.projectileBefore(projectile))
            return;
        // Stops at the first kind-19 player in the level whose distortion redirects the
        // projectile.
        for (ServerPlayer player : level.m_6907_()) {
            if (SpiritRuntime.kind(player) == 19 && TravelerProjectileDistortion.redirect(player, projectile, true))
                return;
        }
    }

    @SubscribeEvent
    public static void impact(ProjectileImpactEvent event) {
        if (event.getRayTraceResult() instanceof EntityHitResult hit
                && hit.m_82443_() instanceof ServerPlayer player
                && SpiritRuntime.kind(player) == 19)
            TravelerProjectileDistortion.impact(player, event, true);
    }

    /**
     * The ray first stops at the first solid block, so targets behind walls are ignored. Among
     * enemies in the swept box, the one whose 0.25-inflated box the ray enters closest to the eye
     * wins, compared by squared distance. An enemy whose inflated box already contains the eye is
     * taken at distance zero; if several do, the last one found wins.
     */
    public static LivingEntity aim(ServerPlayer player, double range) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));
        BlockHitResult block = player.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        if (block.m_6662_() != HitResult.Type.MISS)
            end = block.m_82450_();
        LivingEntity chosen = null;
        double nearest = eye.m_82557_(end);
        for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82369_(player.m_20154_().m_82490_(range)).m_82400_(1.0),
                target -> SpiritRuntime.enemy(player, target))) {
            AABB box = candidate.m_20191_().m_82400_(0.25);
            Optional<Vec3> hit = box.m_82371_(eye, end);
            if (box.m_82390_(eye)) {
                chosen = candidate;
                nearest = 0.0;
                continue;
            }
            if (hit.isPresent() && eye.m_82557_(hit.get()) < nearest) {
                nearest = eye.m_82557_(hit.get());
                chosen = candidate;
            }
        }
        return chosen;
    }

    /**
     * Returns the block hit up to 24 blocks along the look direction, or the ray's end point when
     * nothing is hit.
     */
    private static Vec3 lookPoint(ServerPlayer player) {
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(player.m_146892_(),
                player.m_146892_().m_82549_(player.m_20154_().m_82490_(24)), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        return hit.m_82450_();
    }

    /**
     * A position is usable only if its block is loaded and inside the world border, the entity's
     * full height stays within the build limits, and the entity's box moved there collides with
     * nothing.
     */
    private static boolean fits(ServerPlayer player, Entity entity, Vec3 position) {
        BlockPos pos = BlockPos.m_274446_(position);
        return player.m_284548_().m_46805_(pos) && player.m_284548_().m_6857_().m_61937_(pos)
                && position.f_82480_ >= player.m_9236_().m_141937_()
                && position.f_82480_ + entity.m_20206_() < player.m_9236_().m_151558_()
                && player.m_9236_().m_45756_(entity, entity.m_20191_().m_82383_(position.m_82546_(entity.m_20182_())));
    }

    /**
     * Scans downward from 2 blocks above the start to 8 below, casting a 1.05-block ray from each
     * step. The first block surface where the entity fits 0.02 above it and that spot's fluid is
     * not in the tested fluid tag is returned. When no step qualifies, null is returned.
     */
    private static Vec3 floor(ServerPlayer player, Vec3 start, Entity entity) {
        for (int drop = 2; drop >= -8; drop--) {
            Vec3 from = start.m_82520_(0.0, drop, 0.0);
            BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(from, from.m_82520_(0.0, -1.05, 0.0),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                Vec3 candidate = hit.m_82450_().m_82520_(0.0, 0.02, 0.0);
                if (fits(player, entity, candidate)
                        && !player.m_9236_().m_6425_(BlockPos.m_274446_(candidate)).m_205070_(FluidTags.f_13132_))
                    return candidate;
            }
        }
        return null;
    }

    /**
     * Records the animation state the caller reads: action id, duration in ticks and start tick.
     */
    private static void action(SpiritRuntime.State state, int action, int ticks, long now) {
        state.action = action;
        state.duration = ticks;
        state.start = now;
    }

    public static void tick(ServerPlayer player, SpiritRuntime.State state, long now) {
        // The running collapse is advanced before any input is read, so an expiring cast is
        // cancelled in the same tick it ends.
        update(player, now);
        TravelerFoldRuntime.tick(player, state, now);
        // No input is handled while this player owns a collapse.
        if (CASTS.containsKey(player.m_20148_()))
            return;
        if (state.controls.both(now)) {
            ultimate(player, state, now);
            return;
        }
        if (state.controls.right(now)) {
            TravelerFoldRuntime.open(player, state, now);
            return;
        }
        // Left clicks are consumed only once the attack cooldown has passed.
        if (now < state.nextAttack || !state.controls.takeLeft(now))
            return;
        LivingEntity target = aim(player, 24.0);
        if (target == null)
            return;
        ItemStack weapon = SpiritRuntime.equipment(player).m_8020_(0);
        // The interval comes from the held weapon's attack-speed attribute; Integer.MAX_VALUE
        // means no attack at all, and the 4.0 cost is taken only after that check.
        int interval = SpiritRules.interval(GamblerWeapons.attribute(player, weapon, Attributes.f_22283_));
        if (interval == Integer.MAX_VALUE || !SpiritRuntime.pay(player, 4.0F))
            return;
        state.nextAttack = now + interval;
        // The animation never exceeds 18 ticks, so an interval of 10 plays for 10 ticks and an
        // interval of 40 plays for 18.
        action(state, 0, Math.min(18, interval), now);
        state.burst = target.m_20191_().m_82399_();
        state.burstTick = now;
        SpiritRuntime.damage(player, target, 1.5);
        player.m_284548_().m_5594_(null, target.m_20183_(), SoundEvents.f_144242_, SoundSource.PLAYERS, 0.6F, 0.8F);
    }

    /**
     * The anchor is the aimed enemy's position or, failing that, a standable floor near the look
     * point; with neither, nothing happens and nothing is paid.
     */
    private static void ultimate(ServerPlayer player, SpiritRuntime.State state, long now) {
        if (now < state.ultimateNext)
            return;
        LivingEntity selected = aim(player, 24.0);
        Vec3 center = selected == null ? floor(player, lookPoint(player), player) : selected.m_20182_();
        if (center == null)
            return;
        Collapse cast = new Collapse(player, center, now);
        // Candidates come from a 12 by 10 by 12 box around the anchor and exclude riders, ridden
        // mobs, mobs already held by any collapse, and mobs the time-stop runtime is skipping.
        for (Mob mob : player.m_9236_().m_6443_(Mob.class, new AABB(center, center).m_82377_(6, 5, 6),
                target -> SpiritRuntime.enemy(player, target) && !target.m_20159_() && !target.m_20160_()
                        && !FROZEN.containsKey(target) && !ClockmakerTimeStopRuntime.skipTick(target))) {
            // The box is then narrowed to a 6-block sphere, squared as 36, and the mob's center
            // must be in sight from one block above the anchor.
            if (mob.m_20182_().m_82557_(center) <= 36.0
                    && SpiritRuntime.sight(player, center.m_82520_(0.0, 1.0, 0.0), mob.m_20191_().m_82399_())) {
                Vec3 origin = mob.m_20182_();
                Vec3 top = origin;
                // Highest free spot above the mob that is still in view of it
                for (double height = 5.4; height >= 1.0; height -= 0.5) {
                    Vec3 candidate = origin.m_82520_(0.0, height, 0.0);
                    if (fits(player, mob, candidate)
                            && SpiritRuntime.sight(player, origin.m_82520_(0.0, mob.m_20206_() * 0.5, 0.0),
                            candidate.m_82520_(0.0, mob.m_20206_() * 0.5, 0.0))) {
                        top = candidate;
                        break;
                    }
                }
                cast.targets.add(new Captive(mob, origin, top));
            }
        }
        // The 30.0 cost is paid only when at least one mob was captured, and the maps are filled
        // only after payment succeeds.
        if (cast.targets.isEmpty() || !SpiritRuntime.pay(player, 30.0F))
            return;
        CASTS.put(player.m_20148_(), cast);
        for (Captive captive : cast.targets)
            FROZEN.put(captive.mob, cast);
        // 600 ticks of cooldown start at cast time, while the action and hold each last 104 ticks.
        state.ultimateNext = now + 600;
        action(state, 3, 104, now);
        SpiritRuntime.save(player);
    }

    /**
     * Zeroes velocity and fall distance before teleporting so the mob neither drifts nor takes
     * fall damage from the lift.
     */
    private static void move(Captive captive, Vec3 position) {
        captive.mob.m_20256_(Vec3.f_82478_);
        captive.mob.f_19789_ = 0;
        captive.mob.m_6021_(position.f_82479_, position.f_82480_, position.f_82481_);
        captive.mob.f_19812_ = true;
    }

    private static void update(ServerPlayer player, long now) {
        Collapse cast = CASTS.get(player.m_20148_());
        if (cast == null)
            return;
        // Progress runs from 0 toward 1 over 104 ticks; at 1 the cast is cancelled and mobs go
        // back to their origins.
        double progress = (now - cast.start) / 104.0;
        if (progress >= 1.0) {
            cancel(player);
            return;
        }
        for (Captive captive : cast.targets) {
            // Dead, removed or cross-level captives are released from FROZEN but stay in the
            // target list, so cancel and snapshot later skip or handle them.
            if (!captive.mob.m_6084_() || captive.mob.m_213877_() || captive.mob.m_9236_() != player.m_9236_()) {
                FROZEN.remove(captive.mob);
                continue;
            }
            // TravelerCollapseRules.height maps progress to the lerp fraction between origin and
            // top; if that point no longer fits, the mob is held at its origin instead.
            Vec3 shown = captive.origin.m_165921_(captive.top, TravelerCollapseRules.height(progress));
            if (fits(player, captive.mob, shown))
                move(captive, shown);
            else
                move(captive, captive.origin);
            // Damage of 8.0 fires once, at the first tick with progress at least 0.78, which is 82
            // ticks after start since 81/104 is just below it.
            if (!cast.hit && progress >= 0.78)
                SpiritRuntime.damage(player, captive.mob, 8.0);
        }
        // The flag is set after the loop so every live captive is hit in that same tick.
        if (progress >= 0.78)
            cast.hit = true;
    }

    public static void cancel(ServerPlayer player) {
        // Removing from CASTS first lets callers iterate CASTS copies and makes a second cancel a
        // no-op.
        Collapse cast = CASTS.remove(player.m_20148_());
        if (cast == null)
            return;
        for (Captive captive : cast.targets) {
            FROZEN.remove(captive.mob);
            if (!captive.mob.m_6084_() || captive.mob.m_213877_())
                continue;
            captive.mob.f_19789_ = 0;
            // A mob is returned to its origin only if its box fits there without collision;
            // otherwise it stays where the lift left it.
            if (captive.mob.m_9236_()
                    .m_45756_(captive.mob, captive.mob.m_20191_().m_82383_(captive.origin.m_82546_(captive.mob.m_20182_()))))
                move(captive, captive.origin);
        }
    }

    /**
     * Cancelling every cast returns mobs home; FROZEN is then emptied to drop any entries no cast
     * still points at.
     */
    public static void clear() {
        for (Collapse cast : new ArrayList<>(CASTS.values()))
            cancel(cast.owner);
        FROZEN.clear();
    }

    /**
     * Writes nothing when the player has no collapse, so readers can treat a missing Collapse flag
     * as no cast.
     */
    public static void snapshot(ServerPlayer player, CompoundTag tag) {
        Collapse cast = CASTS.get(player.m_20148_());
        if (cast == null)
            return;
        tag.m_128379_("Collapse", true);
        tag.m_128356_("CollapseStart", cast.start);
        SpiritRuntime.vec(tag, "Collapse", cast.center);
        ListTag list = new ListTag();
        // Only live captives are written; their origin, lift height and body and head rotation are
        // stored, along with both the network id and the UUID.
        for (Captive captive : cast.targets) {
            if (!captive.mob.m_6084_() || captive.mob.m_213877_())
                continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("Id", captive.mob.m_19879_());
            entry.m_128362_("UUID", captive.mob.m_20148_());
            entry.m_128347_("X", captive.origin.f_82479_);
            entry.m_128347_("Y", captive.origin.f_82480_);
            entry.m_128347_("Z", captive.origin.f_82481_);
            entry.m_128347_("TopY", captive.top.f_82480_);
            entry.m_128350_("Body", captive.mob.f_20883_);
            entry.m_128350_("Head", captive.mob.f_20885_);
            list.add(entry);
        }
        tag.m_128365_("Captives", list);
    }

    private TravelerRuntime() {
    }
}
