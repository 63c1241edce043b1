/*
 * Runs the server side of the time-stop ability. cast() checks the cooldown and records a Cast for
 * the player. The START phase of each level tick fires one pulse after the windup, freezing living
 * mobs within the radius into FROZEN. Each tick after that, every frozen mob is pinned in place
 * until its leases run out, its owner cancels, it dies or leaves the level. Changes are pushed to
 * every player in the level as a CompoundTag snapshot. The knockback and attack handlers use
 * skipTick to block pushes on frozen mobs and attacks made by them.
 */
package net.mcreator.akashiclibrary.clockmaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRuntime;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class ClockmakerTimeStopRuntime {
    /**
     * One pending cast per player; put replaces an earlier cast. The weak keys let a player who is
     * gone drop out without explicit cleanup.
     */
    private static final Map<ServerPlayer, Cast> CASTS = new WeakHashMap<>();
    /**
     * Frozen mobs per level, keyed by mob UUID. Pulses from several casters share one Frozen entry
     * and only add leases to it.
     */
    private static final Map<ServerLevel, Map<UUID, Frozen>> FROZEN = new WeakHashMap<>();

    /**
     * Level, origin and yaw are captured when the cast starts. fired makes sure the pulse runs
     * only once per cast.
     */
    private static final class Cast {
        final ServerLevel level;
        final Vec3 origin;
        final float yaw;
        final long start;
        boolean fired;
        Cast(ServerPlayer player, long now) {
            this.level = player.m_284548_();
            this.origin = player.m_20182_();
            this.yaw = player.m_146908_();
            this.start = now;
        }
    }

    /**
     * The pose and velocity are captured the first time a mob is frozen. Later pulses reuse the
     * entry, so the mob stays pinned to this first capture.
     */
    private static final class Frozen {
        final Mob mob;
        final Vec3 position;
        final Vec3 velocity;
        final float yaw;
        final float pitch;
        final float body;
        final float head;
        final ClockmakerStopLeases leases = new ClockmakerStopLeases();

        Frozen(Mob mob) {
            this.mob = mob;
            this.position = mob.m_20182_();
            this.velocity = mob.m_20184_();
            this.yaw = mob.m_146908_();
            this.pitch = mob.m_146909_();
            this.body = mob.f_20883_;
            this.head = mob.f_20885_;
        }

        // Holds the mob at its captured position and rotation with no motion.
        void pin() {
            mob.m_146884_(position);
            mob.m_20256_(Vec3.f_82478_);
            mob.m_146922_(yaw);
            mob.m_146926_(pitch);
            mob.f_20883_ = mob.f_20884_ = body;
            mob.f_20885_ = mob.f_20886_ = head;
            mob.m_146867_();
        }

        // Restores the velocity the mob had when it was frozen.
        void release() {
            if (mob.m_6084_() && !mob.m_213877_()) {
                mob.m_20256_(velocity);
                mob.f_19812_ = true;
            }
        }
    }

    private static long now(ServerLevel level) {
        return level.m_7654_().m_129783_().m_46467_();
    }

    public static boolean cast(ServerPlayer player, ClockmakerRuntime.State state) {
        long now = ClockmakerRuntime.now(player);
        if (!ClockmakerRuntime.active(player)) return false;
        // Converts the remaining ticks into whole seconds, rounding up: 21 ticks gives (21+19)/20
        // = 2 and 20 ticks gives 1.
        if (now < state.timeStopNext) {
            player.m_5661_(Component.m_237113_("시간 정지: " + ((state.timeStopNext - now + 19) / 20) + "초 후 사용 가능"), true);
            return false;
        }
        // The cooldown starts at the cast, not when the cast ends. The current action is cleared,
        // and the next attack waits until the 30-tick pose is over.
        state.timeStopNext = now + ClockmakerTimeStopSpec.COOLDOWN_TICKS;
        state.action = -1;
        state.attacking = ItemStack.f_41583_;
        state.nextAttack = now + ClockmakerTimeStopSpec.CAST_POSE_TICKS;
        CASTS.put(player, new Cast(player, now));
        ClockmakerRuntime.save(player);
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.7F, 0.65F);
        return true;
    }

    /**
     * True for the first CAST_POSE_TICKS (30) ticks after the cast, measured on the clock of the
     * cast's own level.
     */
    public static boolean posing(ServerPlayer player) {
        Cast cast = CASTS.get(player);
        return cast != null && now(cast.level) - cast.start < ClockmakerTimeStopSpec.CAST_POSE_TICKS;
    }

    public static void snapshot(ServerPlayer player, CompoundTag tag) {
        Cast cast = CASTS.get(player);
        // -1 marks that there is no cast, and the cooldown is clamped at 0. The origin and yaw are
        // written only while a cast exists.
        tag.m_128356_("TimeStopStart", cast == null ? -1 : cast.start);
        tag.m_128356_("TimeStopCooldown", Math.max(0, ClockmakerRuntime.state(player).timeStopNext - ClockmakerRuntime.now(player)));
        if (cast != null) {
            tag.m_128347_("TimeStopX", cast.origin.f_82479_);
            tag.m_128347_("TimeStopY", cast.origin.f_82480_);
            tag.m_128347_("TimeStopZ", cast.origin.f_82481_);
            tag.m_128350_("TimeStopYaw", cast.yaw);
        }
    }

    /**
     * Releases only this player's lease on every frozen mob in every level. A mob is freed only
     * when no lease remains, so freezes made by other casters stay in effect. A snapshot is
     * broadcast only for levels that changed.
     */
    public static void cancel(ServerPlayer player) {
        CASTS.remove(player);
        for (Map.Entry<ServerLevel, Map<UUID, Frozen>> level : FROZEN.entrySet()) {
            boolean changed = false;
            Iterator<Frozen> frozen = level.getValue().values().iterator();
            while (frozen.hasNext()) {
                Frozen item = frozen.next();
                item.leases.release(player.m_20148_());
                if (item.leases.remaining(now(level.getKey())) == 0) {
                    item.release();
                    frozen.remove();
                    changed = true;
                }
            }
            if (changed) {
                broadcast(level.getKey());
            }
        }
    }

    private static void pulse(ServerPlayer player, Cast cast, long now) {
        Map<UUID, Frozen> map = FROZEN.computeIfAbsent(cast.level, ignored -> new HashMap<>());
        // The box is a cube around the origin; the inRange check then keeps only the sphere inside
        // it. Entities that are not alive or that EngineerArmsRuntime protects for this player are
        // skipped.
        for (Mob mob : cast.level.m_6443_(Mob.class, new AABB(cast.origin, cast.origin).m_82400_(ClockmakerTimeStopSpec.RADIUS),
                entity -> entity.m_6084_() && !EngineerArmsRuntime.protectedTarget(player, entity))) {
            Vec3 offset = mob.m_20182_().m_82546_(cast.origin);
            if (!ClockmakerTimeStopSpec.inRange(offset.f_82479_, offset.f_82480_, offset.f_82481_)) continue;
            // computeIfAbsent keeps an existing capture, so refreezing a mob adds a lease without
            // moving its anchor.
            Frozen frozen = map.computeIfAbsent(mob.m_20148_(), ignored -> new Frozen(mob));
            frozen.leases.freeze(player.m_20148_(), now);
            frozen.pin();
            mob.f_19812_ = true;
        }
        cast.level.m_5594_(null, BlockPos.m_274446_(cast.origin), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.3F, 0.5F);
        broadcast(cast.level);
    }

    // True while the mob is held by an active freeze lease; pins it as a side effect.
    public static boolean skipTick(Entity entity) {
        // Returns false for non-mobs, for dead mobs and for mobs outside a ServerLevel.
        if (!(entity instanceof Mob mob) || !mob.m_6084_() || !(mob.m_9236_() instanceof ServerLevel level)) return false;
        Map<UUID, Frozen> map = FROZEN.get(level);
        Frozen frozen = map == null ? null : map.get(mob.m_20148_());
        // The identity check stops a different Mob instance that has the same UUID from being
        // pinned.
        if (frozen != null && frozen.mob == mob && frozen.leases.remaining(now(level)) > 0) {
            frozen.pin();
            return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent event) {
        // Runs once per server level tick, in the START phase only.
        if (event.phase != TickEvent.Phase.START || !(event.level instanceof ServerLevel level)) return;
        long now = now(level);
        // Iterates over a copy, because cancel and remove change CASTS inside the loop.
        for (ServerPlayer player : new ArrayList<>(CASTS.keySet())) {
            Cast cast = CASTS.get(player);
            if (cast == null || cast.level != level) continue;
            // A caster who is no longer active or who changed level loses their cast and leases at
            // once.
            if (!ClockmakerRuntime.active(player) || player.m_284548_() != level) {
                cancel(player);
                continue;
            }
            // The pulse fires WINDUP_TICKS (12) ticks after the cast. fired stops it from
            // repeating.
            if (!cast.fired && now - cast.start >= ClockmakerTimeStopSpec.WINDUP_TICKS) {
                cast.fired = true;
                pulse(player, cast, now);
            }
            // The cast record lives for VISUAL_TICKS (196) ticks, so snapshot still reports the
            // origin. How long mobs stay frozen depends only on their leases.
            if (now - cast.start >= ClockmakerTimeStopSpec.VISUAL_TICKS) CASTS.remove(player);
        }

        Map<UUID, Frozen> map = FROZEN.get(level);
        if (map == null) return;
        boolean changed = false;
        Iterator<Frozen> frozen = map.values().iterator();
        while (frozen.hasNext()) {
            Frozen item = frozen.next();
            Mob mob = item.mob;
            // A mob is freed when it is removed, dead, or in another level, or when its leases are
            // used up. Freeing it restores its captured velocity.
            if (mob.m_213877_() || !mob.m_6084_() || mob.m_9236_() != level || item.leases.remaining(now) == 0) {
                item.release();
                frozen.remove();
                changed = true;
                continue;
            }
            item.pin();
            // Two countdown fields on the mob are each stepped down by one while it is held,
            // stopping at zero.
            if (mob.f_19802_ > 0) mob.f_19802_--;
            if (mob.f_20916_ > 0) mob.f_20916_--;
        }
        // && binds tighter than ||. A snapshot goes out on any change, and also every 20 ticks
        // while at least one mob is held.
        if (changed || !map.isEmpty() && now % 20 == 0) {
            broadcast(level);
        }
        if (map.isEmpty()) {
            // Dropping the empty map lets later ticks return early.
            FROZEN.remove(level);
        }
    }

    private static CompoundTag packet(ServerLevel level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Dimension", level.m_46472_().m_135782_().toString());
        ListTag frozen = new ListTag();
        Map<UUID, Frozen> map = FROZEN.get(level);
        long now = now(level);
        if (map != null) {
            for (Frozen item : map.values()) {
                long ticks = item.leases.remaining(now);
                // Only mobs that are alive and have lease ticks left are listed. Their captured
                // pose is sent, not their live one.
                if (ticks > 0 && item.mob.m_6084_()) {
                    CompoundTag entry = new CompoundTag();
                    entry.m_128362_("UUID", item.mob.m_20148_());
                    entry.m_128405_("Id", item.mob.m_19879_());
                    entry.m_128405_("Ticks", (int) ticks);
                    entry.m_128347_("X", item.position.f_82479_);
                    entry.m_128347_("Y", item.position.f_82480_);
                    entry.m_128347_("Z", item.position.f_82481_);
                    entry.m_128350_("Yaw", item.yaw);
                    entry.m_128350_("Pitch", item.pitch);
                    entry.m_128350_("Body", item.body);
                    entry.m_128350_("Head", item.head);
                    frozen.add(entry);
                }
            }
        }
        tag.m_128365_("Frozen", frozen);
        return tag;
    }

    private static void broadcast(ServerLevel level) {
        CompoundTag tag = packet(level);
        for (ServerPlayer player : level.m_6907_()) {
            LibraryNetwork.sendToPlayer(player, new ClockmakerFreezeSnapshot(tag));
        }
    }

    @SubscribeEvent
    public static void tracking(PlayerEvent.StartTracking event) {
        // A player who starts tracking a held mob gets the whole level snapshot at once instead of
        // waiting for the next 20-tick broadcast.
        if (event.getEntity() instanceof ServerPlayer player && skipTick(event.getTarget())) {
            LibraryNetwork.sendToPlayer(player, new ClockmakerFreezeSnapshot(packet(player.m_284548_())));
        }
    }

    @SubscribeEvent
    public static void knockback(LivingKnockBackEvent event) {
        if (skipTick(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void attack(LivingAttackEvent event) {
        // Cancels attacks whose source entity is a held mob. skipTick also pins that mob again.
        if (event.getSource().m_7640_() != null && skipTick(event.getSource().m_7640_())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void unload(LevelEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Frozen mobs get their velocity back, and casts bound to the unloading level are dropped.
        Map<UUID, Frozen> map = FROZEN.remove(level);
        if (map != null) map.values().forEach(Frozen::release);
        CASTS.entrySet().removeIf(entry -> entry.getValue().level == level);
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Every held mob is released before the maps are cleared, so no mob keeps a zeroed
        // velocity.
        FROZEN.values().forEach(map -> map.values().forEach(Frozen::release));
        FROZEN.clear();
        CASTS.clear();
    }

    private ClockmakerTimeStopRuntime() {}
}
