/*
 * Runs a wither boss on the server as a ground-bound melee and summoning fighter. Each tick it
 * picks a target, then either idles, starts a numbered move, or plays the current move, whose
 * number and age are read back from the NBT state that begin writes through the access interface.
 * Moves 0 to 2 are blade attacks (2 also slides forward), 3 fires skulls from three heads and 4
 * summons skeletons; each ends by returning to move -1 and scheduling a rest. Summons are tracked
 * as UUID records in the wither's persistent data so they can be counted, capped at three and
 * removed.
 */
package net.mcreator.akashiclibrary.boss.wither;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.mcreator.akashiclibrary.combat.StandaloneParry;
import net.mcreator.akashiclibrary.monster.EarlyBossDamageMath;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class CrawlingWitherController {
    public static final double HEALTH = 32400.0;
    private static final double SPEED = 0.2;
    public static final String OWNER = "AkashicWitherOwner", EXPIRY = "AkashicWitherExpiry", SUMMONS = "AkashicWitherSummons";
    /**
     * UUIDs already struck by the current move, so each target takes at most one blade hit per
     * move; begin clears it.
     */
    private final Set<UUID> hit = new HashSet<>();
    /**
     * Level times: next is when an idle wither may start another move, nextSummon is when move 4
     * may next be chosen.
     */
    private long next, nextSummon;
    /**
     * Counts moves picked by rotation; move 4 is only offered once it is above zero, so the first
     * move this controller picks is never a summon.
     */
    private int cycle;
    /**
     * Wither position when the current move began; move 2 slides out from here.
     */
    private Vec3 origin = Vec3.f_82478_;
    /**
     * How far move 2 slides along its starting yaw.
     */
    private double travelDistance;
    /**
     * Per-head move age at which each of the three heads next fires during move 3; begin resets
     * it.
     */
    private int[] fireAt = {28, 40, 56};

    private static CrawlingWitherAccess access(WitherBoss wither) { return (CrawlingWitherAccess) wither; }
    /**
     * A candidate counts only if it is a living entity passing m_6084_, is not this wither, is not
     * allied, is not any wither and is not one of this wither's summons. Players must also fail
     * both player flags, while any other entity qualifies only as the wither's current target.
     * Null fails the instanceof test, so callers can pass the current target unchecked.
     */
    public static boolean enemy(WitherBoss wither, Entity candidate) {
        return candidate instanceof LivingEntity living && living.m_6084_() && living != wither && !wither.m_7307_(living)
                && !(living instanceof WitherBoss) && !owned(wither, living)
                && (living instanceof Player player ? !player.m_7500_() && !player.m_5833_() : living == wither.m_5448_());
    }
    /**
     * True when the candidate's persistent data holds an owner UUID equal to this wither's UUID.
     */
    public static boolean owned(WitherBoss wither, Entity candidate) {
        return candidate.getPersistentData().m_128403_(OWNER) && candidate.getPersistentData().m_128342_(OWNER).equals(wither.m_20148_());
    }

    private static Vec3 vec(CrawlingWitherModel.V point) { return new Vec3(point.x(), point.y(), point.z()); }
    /**
     * Turns body and head to the point using atan2(-dx, dz) as yaw, e.g. a point straight along +z
     * gives 0 degrees and one along -x gives 90.
     */
    private static void face(WitherBoss wither, Vec3 point) {
        Vec3 delta = point.m_82546_(wither.m_20182_());
        wither.m_146922_((float) Math.toDegrees(Math.atan2(-delta.f_82479_, delta.f_82481_)));
        wither.f_20883_ = wither.f_20885_ = wither.m_146908_();
    }

    /**
     * Starts a move, where -1 is idle. It faces a valid target first so the stored yaw points at
     * it, then replaces the state and resets the per-move fields. Travel distance reaches 1.5 past
     * the target, capped at 12: a target 7 blocks away gives 8.5, and no target gives 6. Move 4
     * plays a different sound.
     */
    private void begin(WitherBoss wither, int move) {
        if (enemy(wither, wither.m_5448_())) face(wither, wither.m_5448_().m_20182_());
        CompoundTag state = new CompoundTag();
        state.m_128405_("Move", move); state.m_128356_("Start", wither.m_9236_().m_46467_()); state.m_128350_("Yaw", wither.m_146908_());
        access(wither).akashic$witherState(state); hit.clear(); origin = wither.m_20182_();
        travelDistance = enemy(wither, wither.m_5448_()) ? Math.min(12.0, wither.m_20270_(wither.m_5448_()) + 1.5) : 6.0;
        fireAt = new int[]{28, 40, 56};
        wither.m_5496_(move == 4 ? SoundEvents.f_12554_ : SoundEvents.f_12383_, 1, 0.7F);
    }

    public void tick(WitherBoss wither) {
        // Acts only on the server, and only while the wither passes m_6084_.
        if (!wither.m_6084_() || wither.m_9236_().f_46443_) return; ServerLevel level = (ServerLevel)wither.m_9236_();
        // Gravity stays on and horizontal velocity is zeroed every tick, so horizontal motion
        // comes only from move's direct position steps.
        wither.m_20242_(false); wither.m_20256_(new Vec3(0, wither.m_20184_().f_82480_, 0));
        // While the m_31502_ counter is above zero, health is topped up linearly. Each tick heals
        // the missing health divided by the ticks left: 30000 missing with 10 left heals 3000,
        // then 27000 with 9 left heals 3000, reaching full on the last tick. No attack logic runs
        // until the counter reaches zero.
        if (wither.m_31502_() > 0) { int left = wither.m_31502_(); wither.m_5634_((wither.m_21233_()-wither.m_21223_())/left); wither.m_31510_(left-1);
            // On the last tick of that count, a level event and a particle burst mark the end.
            if (left == 1) { level.m_46796_(1023, wither.m_20183_(), 0); level.m_8767_(ParticleTypes.f_123812_, wither.m_20185_(), wither.m_20186_()+2, wither.m_20189_(), 1, 0, 0, 0, 0); }
            return; }
        // When the current target no longer qualifies, the nearest qualifying player within 40
        // blocks of the bounding box becomes the target, or null when none does.
        if (!enemy(wither, wither.m_5448_())) { List<Player> players = level.m_6443_(Player.class, wither.m_20191_().m_82400_(40),
                candidate -> enemy(wither, candidate)); wither.m_6710_((LivingEntity) players.stream().min(Comparator.comparingDouble(wither::m_20280_)).orElse(null)); }
        // Move number and age are derived from the state that begin stored.
        CrawlingWitherModel.Frame frame = CrawlingWitherState.frame(wither, 0); int move = frame.move(); int age = (int) frame.age(); long now = level.m_46467_();
        // With no valid target, a running move is cancelled back to idle and nothing else happens
        // this tick.
        if (!enemy(wither, wither.m_5448_())) { if (move >= 0) begin(wither, -1); return; }
        // While idle, the wither keeps facing the target and waits out the rest period set when
        // the last move ended.
        if (move < 0) { face(wither, wither.m_5448_().m_20182_()); if (now < next) return;
            // A summon takes priority when its cooldown has passed (config key
            // summonCooldownTicks, with 600 passed as the default), fewer than three summons are
            // live and at least one move has already been picked.
            if (now >= nextSummon && liveSummons(wither) < 3 && cycle > 0) { begin(wither, 4); nextSummon = now + LibraryMobCombatConfig.ticks(wither, "summonCooldownTicks", 600); return; }
            // Otherwise moves rotate 0, 1, 2, 3 by cycle. A target farther than 8 blocks turns 0
            // or 1 into the sliding move 2: cycle 5 picks 1, which becomes 2 at range. Move 3 is
            // kept at any range.
            int chosen = cycle++ % 4; if (wither.m_20270_(wither.m_5448_()) > 8 && chosen != 3) chosen = 2; begin(wither, chosen); return; }
        // Move 2 slides between ages 18 and 35. Progress is clamped, then smoothstepped: age 26.5
        // gives 0.5, so the wither is halfway along travelDistance from origin.
        if (move == 2) { double progress = Math.max(0, Math.min(1, (age-18)/17.0)); progress = progress*progress*(3-2*progress);
            // Forward follows the yaw saved at begin, not the current facing, using the same
            // (-sin, cos) convention as face.
            double angle = Math.toRadians(frame.yaw()); Vec3 forward = new Vec3(-Math.sin(angle), 0, Math.cos(angle));
            move(wither, origin.m_82549_(forward.m_82490_(travelDistance*progress))); }
        // Blade hit windows by age: move 0 from 25 to 41, and move 2 from 41 to 57, after its
        // slide ends.
        if ((move == 0 && age >= 25 && age <= 41) || (move == 2 && age >= 41 && age <= 57)) blade(wither, move, age, false);
        // Move 1 is the heavy swing, with its window from 32 to 42.
        if (move == 1 && age >= 32 && age <= 42) { blade(wither, move, age, true);
            // At age 39 of move 1, a particle burst and a sound play at the blade tip.
            if (age == 39) { Vec3 tip = wither.m_20182_().m_82549_(vec(CrawlingWitherModel.tip(frame))); level.m_8767_(ParticleTypes.f_123759_, tip.f_82479_, tip.f_82480_+0.2, tip.f_82481_, 12, 0.6, 0.15, 0.6, 0.02); wither.m_5496_(SoundEvents.f_11913_, 0.8F, 0.65F); } }
        if (move == 3) shoot(wither, age);
        // Ages 40, 45 and 50 map to summon slots 0, 1 and 2.
        if (move == 4 && (age == 40 || age == 45 || age == 50)) summon(wither, (age-40)/5);
        // The move ends one tick before its duration: it returns to idle and sets the rest time
        // (config key betweenRestTicks, with 14 passed as the default).
        if (age >= CrawlingWitherModel.duration(move)-1) { begin(wither, -1); next = now + LibraryMobCombatConfig.ticks(wither, "betweenRestTicks", 14); }
    }

    // Steps toward the target in small increments, stopping at the first blocked or unloaded position.
    private void move(WitherBoss wither, Vec3 target) {
        // Each step is at most SPEED long, so a 1-block slide takes 5 steps. Each step shifts the
        // current bounding box by the offset from the wither's current position.
        Vec3 from = wither.m_20182_(); int steps = Math.max(1, (int)Math.ceil(from.m_82554_(target)/SPEED));
        for (int i = 1; i <= steps; i++) { Vec3 point = from.m_165921_(target, (double)i/steps); AABB box = wither.m_20191_().m_82383_(point.m_82546_(wither.m_20182_()));
            // A step is taken only if the moved box's chunks are loaded, it lies inside the world
            // border and it collides with nothing. The first failing step ends the slide, leaving
            // the wither at the last good point.
            if (wither.m_9236_().m_46832_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))
                    && wither.m_9236_().m_6857_().m_61935_(box) && wither.m_9236_().m_45756_(wither, box)) wither.m_6034_(point.f_82479_, point.f_82480_, point.f_82481_); else return; }
    }

    /**
     * Each enemy within 8 blocks that this move has not yet hit is tested against the heel-to-tip
     * segment of sampled frames. A hit also needs an unobstructed block ray from the current heel
     * to the target's centre.
     */
    private void blade(WitherBoss wither, int move, int age, boolean heavy) {
        CrawlingWitherModel.Frame current = CrawlingWitherState.frame(wither, 0); Vec3 from = wither.m_20182_().m_82549_(vec(CrawlingWitherModel.heel(current)));
        List<LivingEntity> targets = wither.m_9236_().m_6443_(LivingEntity.class, wither.m_20191_().m_82400_(8), other -> enemy(wither, other));
        for (LivingEntity target : targets) { if (hit.contains(target.m_20148_())) continue; boolean contact = false;
            // Sample the blade sweep between the previous and current tick so fast swings don't skip targets.
            for (double phase = age-1; phase <= age+0.001; phase += 0.25) { CrawlingWitherModel.Frame sample = new CrawlingWitherModel.Frame(move, phase, current.yaw());
                Vec3 heel = wither.m_20182_().m_82549_(vec(CrawlingWitherModel.heel(sample))); Vec3 tip = wither.m_20182_().m_82549_(vec(CrawlingWitherModel.tip(sample)));
                if (target.m_20191_().m_82400_(0.55).m_82371_(heel, tip).isPresent() || target.m_20191_().m_82400_(0.55).m_82390_(heel)) { contact = true; break; } }
            // The ray ignores fluids. A blocked ray leaves the target eligible on later ticks of
            // the window.
            if (contact && wither.m_9236_().m_45547_(new ClipContext(from, target.m_20191_().m_82399_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, wither)).m_6662_() == HitResult.Type.MISS) {
                // The target is marked before damage, so a parried hit still uses up its one hit
                // for the move.
                hit.add(target.m_20148_());
                // Server players get a parry check against the heel point, and a true result skips
                // damage. Otherwise damage is a mob attack from the wither. The amount is read
                // from config key slam or sweep, with a raw default built from 10.2 for heavy
                // swings and 6.8 otherwise.
                if (!(target instanceof ServerPlayer player) || !StandaloneParry.blockStatus(player, wither, wither, from))
                    target.m_6469_(wither.m_269291_().m_269333_(wither), (float)LibraryMobCombatConfig.attack(wither, heavy ? "slam" : "sweep", EarlyBossDamageMath.raw(2, heavy ? 10.2 : 6.8, false, false))); } }
        // Plays the swing sound at age 30, 37 or 46 for moves 0, 1 and 2.
        if (age == (move == 1 ? 37 : move == 2 ? 46 : 30)) wither.m_5496_(SoundEvents.f_12317_, 1, 0.65F);
    }

    /**
     * Candidates for the side heads are enemy players within 36 blocks and in line of sight,
     * nearest first.
     */
    private void shoot(WitherBoss wither, int age) {
        List<Player> players = wither.m_9236_().m_6443_(Player.class, wither.m_20191_().m_82400_(36), candidate -> enemy(wither, candidate) && wither.m_142582_(candidate));
        players.sort(Comparator.comparingDouble(wither::m_20280_));
        // Head 0 takes the main target; heads 1 and 2 take players[(head-1) % count]. With one
        // player both side heads aim at it; with two, they split the nearest and second nearest.
        // Each head's target id is set every tick, and is 0 when it has none.
        for (int head = 0; head < 3; head++) { LivingEntity target = head == 0 ? wither.m_5448_() : players.isEmpty() ? null : players.get((head-1) % players.size()); wither.m_31454_(head, target == null ? 0 : target.m_19879_());
            // The next fire age is booked before the target is checked, so a head without a valid
            // target still waits the full delay: 40 ticks for head 0, and 40 to 59 for the side
            // heads.
            if (age < fireAt[head]) continue; fireAt[head] = age + (head == 0 ? 40 : 40 + wither.m_217043_().m_188503_(20));
            if (target == null || !target.m_6084_() || !wither.m_142582_(target)) continue;
            String name = head == 0 ? "middle" : head == 1 ? "right" : "left";
            // The muzzle is a fixed offset per head (sideways 0 or ±1.25, height 3.2, forward
            // 1.12), passed with the head part name to the model's point lookup for the current
            // frame.
            double offsetX = head == 0 ? 0 : head == 1 ? -1.25 : 1.25;
            Vec3 from = wither.m_20182_().m_82549_(vec(CrawlingWitherModel.point("head_"+name, new CrawlingWitherModel.V(offsetX, 3.2, 1.12), CrawlingWitherState.frame(wither, 0))));
            // The skull's heading is the vector from the muzzle to the target's box centre.
            Vec3 d = target.m_20191_().m_82399_().m_82546_(from); WitherSkull skull = new WitherSkull(wither.m_9236_(), wither, d.f_82479_, d.f_82480_, d.f_82481_);
            skull.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_); skull.m_37629_(false); wither.m_9236_().m_7967_(skull); wither.m_9236_().m_5898_(null, 1024, wither.m_20183_(), 0); }
    }

    /**
     * Summon records under SUMMONS, each holding an Id UUID and an Until time.
     */
    private ListTag saved(WitherBoss wither) { return wither.getPersistentData().m_128437_(SUMMONS, 10); }
    // Prunes expired or dead summon records and returns how many remain.
    private int liveSummons(WitherBoss wither) { ListTag list = saved(wither); int live = 0; ListTag keep = new ListTag();
        // Records without an Id, or whose Until has passed, are dropped.
        for (Tag tag : list) { CompoundTag record = (CompoundTag)tag; if (!record.m_128403_("Id") || record.m_128454_("Until") <= wither.m_9236_().m_46467_()) continue;
            // A record whose entity can't be found is kept and counted, so an unloaded summon
            // still fills a slot until its Until time. A record whose entity is found but fails
            // m_6084_ is dropped.
            Entity entity = ((ServerLevel)wither.m_9236_()).m_8791_(record.m_128342_("Id")); if (entity == null || entity.m_6084_()) { keep.add(record.m_6426_()); live++; } }
        // The pruned list replaces the stored one.
        wither.getPersistentData().m_128365_(SUMMONS, keep); return live; }

    private void summon(WitherBoss wither, int index) {
        // Re-checks the cap, since earlier slots may have filled it. Slot offsets are 0 at (-4.4,
        // 3.6), 1 at (4.4, 3.6) and 2 at (0, 6.4), rotated by the negated yaw into world space.
        if (liveSummons(wither) >= 3) return; double[] xs = {-4.4, 4.4, 0}, zs = {3.6, 3.6, 6.4};
        ModelHitboxes.V offset = ModelHitboxes.rotate(new ModelHitboxes.V(xs[index], 0, zs[index]), -wither.m_146908_()); ServerLevel level = (ServerLevel)wither.m_9236_();
        Vec3 center = wither.m_20182_().m_82520_(offset.x(), 0, offset.z());
        // Tries up to 12 spots: attempt 0 at the slot centre, the rest on a 1.5-block ring every
        // 30 degrees. Each spot casts a ray 7 blocks down from 3 blocks above to find a floor.
        for (int attempt = 0; attempt < 12; attempt++) { double angle = attempt*Math.PI/6, radius = attempt == 0 ? 0 : 1.5; Vec3 top = center.m_82520_(Math.cos(angle)*radius, 3, Math.sin(angle)*radius);
            // Spots in unloaded chunks or with no floor within the ray are skipped.
            if (!level.m_46805_(BlockPos.m_274446_(top))) continue; BlockHitResult floor = level.m_45547_(new ClipContext(top, top.m_82520_(0,-7,0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, wither));
            // A failed entity creation stops the whole summon. The skeleton stands 0.02 above the
            // hit point.
            if (floor.m_6662_() == HitResult.Type.MISS) continue; WitherSkeleton skeleton = EntityType.f_20497_.m_20615_(level); if (skeleton == null) return; Vec3 at = floor.m_82450_().m_82520_(0, 0.02, 0);
            // Spots where the skeleton would collide or fall outside the world border are skipped.
            skeleton.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, wither.m_146908_(), 0); if (!level.m_45756_(skeleton, skeleton.m_20191_()) || !level.m_6857_().m_61935_(skeleton.m_20191_())) continue;
            // The owner and expiry tags drive the event handlers that retarget, expire and protect
            // the skeleton and strip its drops. It lives for 1800 ticks.
            skeleton.getPersistentData().m_128362_(OWNER, wither.m_20148_()); long until = level.m_46467_()+1800; skeleton.getPersistentData().m_128356_(EXPIRY, until);
            // Sets the held item's drop chance to 0.
            skeleton.m_21530_(); skeleton.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42425_)); skeleton.m_21409_(EquipmentSlot.MAINHAND, 0);
            // If the level refuses the entity, no record is written and no further spot is tried;
            // otherwise its Id and Until are appended to the summon list.
            skeleton.m_6710_(wither.m_5448_()); if (!level.m_7967_(skeleton)) return; ListTag list = saved(wither); CompoundTag record = new CompoundTag(); record.m_128362_("Id", skeleton.m_20148_()); record.m_128356_("Until", until); list.add(record); wither.getPersistentData().m_128365_(SUMMONS, list);
            // Only the first successful spot spawns a skeleton.
            level.m_8767_(ParticleTypes.f_123755_, at.f_82479_, at.f_82480_+1, at.f_82481_, 18, 0.4, 0.7, 0.4, 0.02); wither.m_5496_(SoundEvents.f_12559_, 1, 0.7F); return; }
    }

    /**
     * Discards each recorded entity that can still be found and is owned by this wither, then
     * deletes the list. Does nothing outside a server level.
     */
    public void cleanup(WitherBoss wither) { if (wither.m_9236_() instanceof ServerLevel level) { for (Tag tag : saved(wither)) { CompoundTag record = (CompoundTag)tag; if (!record.m_128403_("Id")) continue; Entity entity = level.m_8791_(record.m_128342_("Id")); if (entity != null && owned(wither, entity)) entity.m_146870_(); }
            wither.getPersistentData().m_128473_(SUMMONS); } }
}
