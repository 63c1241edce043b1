/*
 * Manages each player's folds, which are paired portal doorways kept in a static map keyed by
 * player UUID. `open` finds a standing spot up to 32 blocks along the view ray, places the entry
 * just ahead of the player, and charges mana through the connection set. `tick` then charges
 * upkeep and tests the segment walked since the last tick against each doorway, teleporting the
 * player to the matching spot at the other end. `projectileBefore` builds two-way gates from the
 * same folds for projectiles. `close`, `cancel` and `clearAll` remove folds, and `snapshot` writes
 * them into a tag.
 */
package net.mcreator.akashiclibrary.spirit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.traveler.TravelerFoldConnections;
import net.mcreator.akashiclibrary.traveler.TravelerFoldRules;
import net.mcreator.akashiclibrary.traveler.TravelerFoldTransit;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class TravelerFoldRuntime {
    /**
     * One doorway pair: the entry and exit points, the horizontal unit direction that faces into
     * the entry, and the tick it opened in. The exit is crossed using the reverse of that
     * direction.
     */
    private static final class Fold {
        final ServerLevel level;
        final Vec3 entry, exit, forward;
        final long start;
        Fold(ServerPlayer player, Vec3 entry, Vec3 exit, Vec3 forward, long now) {
            level = player.m_284548_(); this.entry = entry; this.exit = exit; this.forward = forward; start = now;
        }
    }
    /**
     * Per-player state: the level the folds belong to, up to two links, the position from the last
     * tick, and the tick before which no crossing is allowed.
     */
    private static final class Session {
        final ServerLevel level;
        final TravelerFoldConnections<Fold> connections = new TravelerFoldConnections<>();
        /**
         * Holds the position from the previous tick, so each tick tests the straight segment
         * between it and the current position.
         */
        Vec3 previous;
        long nextTransit;
        Session(ServerPlayer player) { level = player.m_284548_(); previous = player.m_20182_(); }
    }

    /**
     * Shared by all players and levels, and only held in memory. It is filled by `open` and
     * emptied by `close`, `cancel` and `clearAll`.
     */
    private static final Map<UUID, Session> FOLDS = new HashMap<>();

    /**
     * Returns true only if the player's hitbox, moved so its feet sit at `feet`, stays inside the
     * build height and the world border, lies over loaded chunks, collides with nothing, and
     * touches no block matching the fluid tag.
     */
    private static boolean clear(ServerPlayer player, Vec3 feet) {
        AABB box = player.m_20191_().m_82383_(feet.m_82546_(player.m_20182_()));
        ServerLevel level = player.m_284548_();
        WorldBorder border = level.m_6857_();
        if (box.f_82289_ < level.m_141937_() || box.f_82292_ >= level.m_151558_() || box.f_82288_ < border.m_61955_()
            || box.f_82291_ > border.m_61957_() || box.f_82290_ < border.m_61956_() || box.f_82293_ > border.m_61958_()) return false;
        // Checks the four corner columns of the box at feet height, so no part of the box rests on
        // an unloaded chunk.
        for (double x : new double[]{box.f_82288_, box.f_82291_}) for (double z : new double[]{box.f_82290_, box.f_82293_})
            if (!level.m_46805_(BlockPos.m_274561_(x, feet.f_82480_, z))) return false;
        if (!level.m_45756_(player, box)) return false;
        // Walks every block position the box covers, from its minimum corner to its maximum
        // corner.
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_)))
            if (level.m_6425_(pos).m_205070_(FluidTags.f_13132_)) return false;
        return true;
    }

    /** Clear space at the feet, with solid ground directly beneath them. */
    private static boolean supported(ServerPlayer player, Vec3 feet) {
        if (!clear(player, feet)) return false;
        // Casts a short ray from 0.08 above the feet to 0.18 below them, so only ground directly
        // under the feet counts.
        BlockHitResult ground = player.m_9236_().m_45547_(new ClipContext(feet.m_82520_(0.0, 0.08, 0.0),
            feet.m_82520_(0.0, -0.18, 0.0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        return ground.m_6662_() == HitResult.Type.BLOCK;
    }

    /**
     * Scans from 2 blocks above `target` down to 8 below, one block per step. At each step it
     * casts a 1.05-block ray straight down and lifts the hit point by 0.02 to get a feet position.
     * The first position 3 to 32 blocks from the player is returned if the feet are supported
     * there and also half the player's width plus 0.1 further along `forward`. Returns null if no
     * step passes.
     */
    private static Vec3 landingNear(ServerPlayer player, Vec3 target, Vec3 forward) {
        for (int y = 2; y >= -8; y--) {
            Vec3 start = target.m_82520_(0.0, y, 0.0);
            if (!player.m_284548_().m_46805_(BlockPos.m_274446_(start))) continue;
            BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(start, start.m_82520_(0.0, -1.05, 0.0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            if (hit.m_6662_() != HitResult.Type.BLOCK) continue;
            Vec3 feet = hit.m_82450_().m_82520_(0.0, 0.02, 0.0);
            double gain = player.m_20182_().m_82554_(feet);
            if (gain >= 3.0 && gain <= 32.0 && supported(player, feet)
                && supported(player, feet.m_82549_(forward.m_82490_(player.m_20205_() * .5 + .10)))) return feet;
        }
        return null;
    }

    /** Casts the view ray up to 32 blocks. When it hits a wall face, scans on
     * past the wall for open space with a landing that lies beyond the hit
     * point; otherwise lands near the hit point. */
    private static Vec3 destination(ServerPlayer player, Vec3 forward) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 full = eye.m_82549_(look.m_82490_(32.0));
        BlockHitResult seen = player.m_9236_().m_45547_(new ClipContext(eye, full,
            ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (seen.m_6662_() != HitResult.Type.BLOCK || seen.m_82434_().m_122434_() == Direction.Axis.Y)
            return landingNear(player, seen.m_82450_(), forward);

        // The walk past the wall starts 0.65 beyond the hit point and never closer than 3 blocks.
        // A wall 5 blocks away gives samples at 5.65, 6.15, 6.65 and so on, up to 32.
        double first = eye.m_82554_(seen.m_82450_()) + .65;
        for (double distance = Math.max(3.0, first);
             distance <= 32.0; distance += .5) {
            Vec3 sample = eye.m_82549_(look.m_82490_(distance));
            // An unloaded sample ends the search with no result, instead of skipping ahead.
            if (!player.m_284548_().m_46805_(BlockPos.m_274446_(sample))) return null;
            // Skips samples inside solid collision, so landings are only searched from open air
            // past the wall.
            if (!player.m_9236_().m_8055_(BlockPos.m_274446_(sample))
                .m_60812_(player.m_9236_(), BlockPos.m_274446_(sample)).m_83281_()) continue;
            Vec3 feet = landingNear(player, sample, forward);
            // Projects the landing's eye point onto the view ray, so a landing that slid back to
            // the near side of the wall is rejected.
            if (feet != null && feet.m_82520_(0.0, player.m_20192_(), 0.0).m_82546_(eye).m_82526_(look) > first)
                return feet;
        }
        return null;
    }

    public static void open(ServerPlayer player, SpiritRuntime.State state, long now) {
        // Does nothing while the portal cooldown runs or while the player is riding or being
        // ridden.
        if (now < state.portalNext || player.m_20159_() || player.m_20160_()) return;
        Session session = FOLDS.get(player.m_20148_());
        // At most two links per player. A third request only shows a message.
        if (session != null && session.connections.size() >= 2) {
            player.m_5661_(Component.m_237113_("포탈은 최대 2쌍(4개)입니다. G에서 열린 연결을 닫아 주세요."), true);
            return;
        }

        // Uses the flat (horizontal) part of the look vector. When the player looks straight up or
        // down it is near zero, so the direction is rebuilt from the yaw.
        Vec3 forward = new Vec3(player.m_20154_().f_82479_, 0, player.m_20154_().f_82481_);
        if (forward.m_82556_() < 1.0E-6) forward = Vec3.m_82498_(0, player.m_146908_());
        forward = forward.m_82541_();
        // The entry is placed 1.2 blocks ahead along the flat forward direction.
        Vec3 entry = player.m_20182_().m_82549_(forward.m_82490_(1.2));
        Vec3 exit = destination(player, forward);
        // Casts at 0.9 above the feet toward the entry. If a block is in the way, the entry is
        // pulled back to 0.025 short of the wall, at least 0.05 ahead. A wall 0.8 ahead puts the
        // entry at 0.775.
        BlockHitResult wall = player.m_9236_().m_45547_(new ClipContext(player.m_20182_().m_82520_(0, .9, 0),
            entry.m_82520_(0, .9, 0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (wall.m_6662_() == HitResult.Type.BLOCK)
            entry = player.m_20182_().m_82549_(forward.m_82490_(Math.max(.05, wall.m_82450_().m_82546_(player.m_20182_().m_82520_(0, .9, 0)).m_82526_(forward) - .025)));
        if (exit == null) {
            player.m_5661_(Component.m_237113_("32블록 안에 도착할 빈 공간과 바닥이 없습니다."), true);
            return;
        }

        if (session == null) session = new Session(player);
        // A null result means the connection set refused the link, which the message reports as
        // too little mana. The session is only stored after a link opens.
        if (session.connections.open(new Fold(player, entry, exit, forward, now), now, cost -> SpiritRuntime.pay(player, cost)) == null) {
            player.m_5661_(Component.m_237113_("포탈 유지에 필요한 마나 8이 부족합니다."), true);
            return;
        }
        FOLDS.put(player.m_20148_(), session);
        // Sets a 160-tick cooldown before the next fold and a 16-tick action for the client.
        state.portalNext = now + 160L;
        state.action = 1;
        state.start = now;
        state.duration = 16;
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_276532_, SoundSource.PLAYERS, .65F, .8F);
        SpiritRuntime.save(player);
        SpiritRuntime.sync(player);
    }

    public static void tick(ServerPlayer player, SpiritRuntime.State state, long now) {
        Session session = FOLDS.get(player.m_20148_());
        if (session == null) return;
        // Drops every fold when the player changes level, becomes inactive, or the state kind is
        // no longer 19.
        if (session.level != player.m_9236_() || !SpiritRuntime.active(player) || state.kind != 19) {
            cancel(player);
            return;
        }
        // Charges upkeep through the connection set. If it fails, every fold closes.
        if (!session.connections.maintain(now, cost -> SpiritRuntime.pay(player, cost))) {
            cancel(player);
            player.m_5661_(Component.m_237113_("유지 마나가 부족해 열린 포탈을 모두 닫았습니다."), true);
            SpiritRuntime.sync(player);
            return;
        }

        // `previous` is updated before the early returns below, so a suspended or cooling-down
        // tick never leaves a stale segment behind.
        Vec3 previous = session.previous;
        Vec3 now_position = player.m_20182_();
        session.previous = now_position;
        if (state.controls.suspended() || player.f_36096_ != player.f_36095_ || player.m_20159_() || player.m_20160_()
            || now < session.nextTransit) return;

        for (TravelerFoldConnections.Link<Fold> link : session.connections.links()) {
            Fold fold = link.value();
            // A fold only carries the player 6 ticks after it opened, so the player is not pulled
            // through it on the spot.
            if (now - fold.start < 6) continue;
            // Pass 0 goes from entry to exit along `forward`, and pass 1 goes from exit to entry
            // with `forward` reversed.
            for (int directionIndex = 0; directionIndex < 2; directionIndex++) {
                Vec3 source = directionIndex == 0 ? fold.entry : fold.exit;
                Vec3 destination = directionIndex == 0 ? fold.exit : fold.entry;
                Vec3 signedForward = directionIndex == 0 ? fold.forward : fold.forward.m_82490_(-1.0);
                // Shifts the tested segment forward by half the player's width, so the crossing is
                // found at the body's leading edge.
                Vec3 offset = signedForward.m_82490_(player.m_20205_() * .5);
                Vec3 crossing = TravelerFoldRules.crossing(previous.m_82549_(offset), now_position.m_82549_(offset),
                    source, signedForward, player.m_20205_(), player.m_20206_());
                if (crossing == null) continue;

                Vec3 arrival = TravelerFoldRules.arrival(crossing, source, destination, signedForward, player.m_20205_());
                // If the arrival spot is blocked, only that link is closed and no teleport
                // happens.
                if (!supported(player, arrival)) {
                    close(player, link.id());
                    player.m_5661_(Component.m_237113_("도착 지점이 막혀 해당 포탈 연결을 닫았습니다."), true);
                    return;
                }
                Vec3 velocity = player.m_20184_();
                player.m_8999_(fold.level, arrival.f_82479_, arrival.f_82480_, arrival.f_82481_,
                    player.m_146908_(), player.m_146909_());
                // Keeps horizontal momentum but zeroes vertical speed, resets fall distance, and
                // sets the flag on the next line before the 10-tick transit cooldown.
                player.m_20334_(velocity.f_82479_, 0, velocity.f_82481_);
                player.f_19789_ = 0;
                player.f_19812_ = true;
                // Stores the arrival as `previous`, so the next tick's segment starts on the far
                // side and does not cross back.
                session.previous = arrival;
                session.nextTransit = now + 10;
                state.action = 2;
                state.start = now;
                state.duration = 10;
                fold.level.m_5594_(null, BlockPos.m_274446_(arrival), SoundEvents.f_11852_, SoundSource.PLAYERS, .45F, 1.35F);
                SpiritRuntime.sync(player);
                return;
            }
        }
    }

    /**
     * Writes each link's id, start tick and three vectors into a `Folds` list, with the link cap
     * and the mana cost. Two open links report 16 mana per second.
     */
    public static void snapshot(ServerPlayer player, CompoundTag tag) {
        Session session = FOLDS.get(player.m_20148_());
        ListTag list = new ListTag();
        if (session != null) for (TravelerFoldConnections.Link<Fold> link : session.connections.links()) {
            Fold fold = link.value();
            CompoundTag value = new CompoundTag();
            value.m_128356_("Id", link.id());
            value.m_128356_("FoldStart", fold.start);
            SpiritRuntime.vec(value, "FoldEntry", fold.entry);
            SpiritRuntime.vec(value, "FoldExit", fold.exit);
            SpiritRuntime.vec(value, "FoldForward", fold.forward);
            list.add(value);
        }
        tag.m_128365_("Folds", list);
        tag.m_128405_("FoldMaxLinks", 2);
        tag.m_128405_("FoldManaPerSecond", list.size() * 8);
    }

    /** Carries projectiles through the open doorways of their level; each
     * link acts as a gate in both directions. */
    public static boolean projectileBefore(Projectile projectile) {
        if (!(projectile.m_9236_() instanceof ServerLevel level)) return false;
        long now = level.m_7654_().m_129783_().m_46467_();
        ArrayList<TravelerFoldTransit.Gate> gates = new ArrayList<>();
        for (Session session : FOLDS.values()) for (TravelerFoldConnections.Link<Fold> link : session.connections.links()) {
            Fold fold = link.value();
            // Only folds in the projectile's level that are at least 6 ticks old become gates.
            if (fold.level != level || now - fold.start < 6) continue;
            gates.add(new TravelerFoldTransit.Gate(fold.entry, fold.exit, fold.forward));
            // Adds the reverse gate, so each link works in both directions.
            gates.add(new TravelerFoldTransit.Gate(fold.exit, fold.entry, fold.forward.m_82490_(-1.0)));
        }
        return TravelerFoldTransit.move(projectile, gates, now);
    }

    /**
     * Negative ids are ignored. When the last link closes, the session is removed, so a later
     * `open` starts fresh. The player is only synced if a link was actually closed.
     */
    public static void close(ServerPlayer player, long id) {
        if (id < 0) return;
        Session session = FOLDS.get(player.m_20148_());
        if (session != null && session.connections.close(id)) {
            if (session.connections.size() == 0) FOLDS.remove(player.m_20148_());
            SpiritRuntime.sync(player);
        }
    }

    /**
     * Drops the whole session at once, without a sync or a message.
     */
    public static void cancel(ServerPlayer player) { FOLDS.remove(player.m_20148_()); }

    public static void clearAll() { FOLDS.clear(); }

    private TravelerFoldRuntime() {}
}
