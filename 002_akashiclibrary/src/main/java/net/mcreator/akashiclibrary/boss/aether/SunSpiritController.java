/*
 * Runs the server-side fight of the sun spirit boss, one call of tick per game tick, keeping its
 * phase, queued follow-up moves and heat in instance fields. While idle the spirit hovers over the
 * floor, drifts toward its target and, once the rest timer runs out, choose picks a move; change
 * starts it and finish closes it. During a move the spirit's position is driven by the
 * choreography root offsets from the move's starting origin, and damage is dealt on the
 * choreography's hit ticks. Heat from SunSpiritEncounterRules can force an overheat move and a
 * frozen cooled spell. Each state change is pushed to the mob through sync so its model can
 * follow.
 */
package net.mcreator.akashiclibrary.boss.aether;

import static net.mcreator.akashiclibrary.boss.aether.SunSpiritChoreography.duration;
import static net.mcreator.akashiclibrary.boss.aether.SunSpiritChoreography.recovery;
import static net.mcreator.akashiclibrary.boss.aether.SunSpiritEncounterRules.attackComplete;
import static net.mcreator.akashiclibrary.boss.aether.SunSpiritEncounterRules.phaseTwo;
import static net.mcreator.akashiclibrary.boss.aether.SunSpiritEncounterRules.reflectColdIntoBoss;
import static net.mcreator.akashiclibrary.boss.aether.SunSpiritEncounterRules.State.ACTIVE;
import static net.mcreator.akashiclibrary.boss.aether.SunSpiritEncounterRules.State.COOLED;
import static net.mcreator.akashiclibrary.boss.aether.SunSpiritEncounterRules.State.OVERHEATED;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.boss.aether.SunSpiritChoreography.Move;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritEncounterRules.Heat;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritEncounterRules.Step;
import net.mcreator.akashiclibrary.combat.StandaloneParry;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.monster.EarlyBossDamageMath;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class SunSpiritController {

    private boolean encounterStarted;
    /**
     * move holds a Move ordinal, or -1 while resting; cycle steps through the phase-one rotation
     * and pairCycle through phase-two pairs and summons.
     */
    private int move = -1, cycle, pairCycle;
    /**
     * start is the game tick the current move or rest began, so a move's age is now minus start;
     * next is the earliest tick choose may run.
     */
    private long start, next;
    /**
     * yaw is the facing last set by face; travelYaw is the heading root motion moves along, which
     * HANDS keeps fixed from the move's start.
     */
    private float yaw, travelYaw;
    /**
     * distance is the target distance given to the choreography, capped at 12; lift is the
     * clearance found above the spirit, which scales DESCENT height.
     */
    private double distance = 5.5, lift = 3.5;
    private Vec3 origin, aim, impact;
    private Heat heat = new Heat(ACTIVE, 0, 0);
    private final ArrayDeque<Move> queue = new ArrayDeque<>();
    /**
     * victims stops one strike from hitting an enemy twice and is cleared per hit; ringVictims
     * lasts the whole move, so the flame ring hurts each enemy once per descent.
     */
    private final Set<UUID> victims = new HashSet<>();
    private final Set<UUID> ringVictims = new HashSet<>();

    public static boolean active(Mob mob) { return mob.m_6084_() && !mob.m_21525_() && mob instanceof SunSpiritAccess access && access.akashic$sunFighting(); }
    /**
     * Counts as an enemy only a living entity other than the spirit, not one of the solar orbs and
     * not allied to the mob, that is either the current target or a player passing two more
     * checks.
     */
    public static boolean enemy(Mob mob, Entity entity) { return entity instanceof LivingEntity living && living != mob && living.m_6084_() && !mob.m_7307_(living) && !(living instanceof SolarOrbEntity) && (living == mob.m_5448_() || living instanceof Player player && !player.m_7500_() && !player.m_5833_()); }
    public boolean overheated() { return heat.state() == OVERHEATED; }
    public boolean maySupportFire() { return heat.state() == ACTIVE; }

    /** Cold reflected back while overheated drops the queued moves, skips ahead in the overheat move and freezes the spirit. */
    public void reflectedCold(Mob mob) {
        // Only works while fighting and overheated.
        if (!active(mob) || !overheated()) return;
        heat = reflectColdIntoBoss(heat, true);
        queue.clear();
        move = Move.OVERHEAT.ordinal();
        // Sets the overheat age to 62 at once, so the overheat shot at age 22 in tick is already
        // past and will not fire.
        start = mob.m_9236_().m_46467_() - 62;
        ((SunSpiritAccess) mob).akashic$sunFrozen(true, 100);
        sync(mob);
        sound(mob, SoundEvents.f_11983_, 1.4F, 0.65F);
        if (mob.m_9236_() instanceof ServerLevel level) level.m_8767_(ParticleTypes.f_175821_, mob.m_20185_(), mob.m_20186_() + 2.5, mob.m_20189_(), 45, 1.1, 1.2, 1.1, 0.05);
    }

    /**
     * Runs every server tick; on every tick the mob's own navigation and velocity are cancelled,
     * and all movement comes from step.
     */
    public void tick(Mob mob) {
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;
        long now = level.m_46467_();
        mob.m_21573_().m_26573_();
        mob.m_20256_(Vec3.f_82478_);
        mob.m_20242_(true);
        // Losing the fight condition resets the whole encounter, including the orbs.
        if (!active(mob)) { reset(mob, now); return; }
        // The first active tick waits 20 ticks before the first move.
        if (!encounterStarted) { encounterStarted = true; next = now + 20; }
        LivingEntity target = mob.m_5448_();
        if (!enemy(mob, target)) {
            // Falls back to the nearest enemy server player inside the spirit's box grown by 40
            // blocks each way.
            target = level.m_6443_(ServerPlayer.class, mob.m_20191_().m_82400_(40), candidate -> enemy(mob, candidate)).stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
            mob.m_6710_(target);
        }
        if (target == null) { reset(mob, now); return; }
        // While overheated or cooled the move logic is skipped: heat counts down, the frozen flag
        // follows COOLED, and a return to ACTIVE starts a 20-tick rest; an overheat still at age
        // 22 fires one projectile from 2.6 up and 1.7 forward at the target's eyes.
        if (heat.state() != ACTIVE) { heat = SunSpiritEncounterRules.tick(heat); ((SunSpiritAccess) mob).akashic$sunFrozen(heat.state() == COOLED, heat.ticksRemaining()); if (heat.state() == ACTIVE) { move = -1; start = now; next = now + 20; sync(mob); return; } else { if (overheated() && now - start == 22) SunSpiritProjectile.fire(mob, mob.m_20182_().m_82520_(0, 2.6, 0).m_82549_(SunSpiritCombatGeometry.forward(yaw).m_82490_(1.7)), target.m_146892_(), 2, 0, 0); sync(mob); return; } }
        ((SunSpiritAccess) mob).akashic$sunFrozen(false, 0);
        if (move < 0) {
            Vec3 floor = ground(mob, mob.m_20182_());
            // ground returns the probe point unchanged when its ray hits nothing, so an equal
            // height means no floor below and the spirit holds its height; otherwise it aims 0.05
            // above the floor.
            double hover = Math.abs(floor.f_82480_ - mob.m_20186_()) < 1.0E-5 ? mob.m_20186_() : floor.f_82480_ + 0.05;
            // Vertical drift is capped at 0.12 a tick: a spirit one block above its hover height
            // needs about nine ticks to settle.
            double dy = Mth.m_14008_(hover - mob.m_20186_(), -0.12, 0.12);
            if (Math.abs(dy) > 0.01) step(mob, mob.m_20182_().m_82520_(0, dy, 0));
            face(mob, target.m_20182_());
            if (now >= next) choose(mob, target);
            else if (mob.m_20270_(target) > 5 && mob.m_20270_(target) < 24) step(mob, mob.m_20182_().m_82549_(target.m_20182_().m_82546_(mob.m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(0.16)));
            sync(mob); return;
        }
        int age = (int) (now - start); Move action = Move.values()[move];
        // Each move re-aims only during its own early window; for example HANDS tracks before age
        // 13 and again from 29 to 35, while RUSH locks its aim from age 18.
        boolean track = action == Move.HANDS ? age < 13 || age >= 29 && age < 36 : action == Move.RUSH ? age < 18 : action == Move.HALO ? age < 51 : action == Move.BEAM ? age < 31 : action == Move.DESCENT ? age < 30 : action == Move.SUMMON && age < 18;
        if (track) { face(mob, target.m_20182_()); aim = target.m_20191_().m_82399_(); distance = Math.min(12, Math.hypot(target.m_20185_() - origin.f_82479_, target.m_20189_() - origin.f_82481_)); if (action != Move.HANDS) travelYaw = yaw; }
        SunSpiritChoreography.Root root = SunSpiritChoreography.root(action, age, distance);
        mob.m_146922_(yaw - (float) root.yaw());
        mob.f_20883_ = mob.f_20885_ = mob.m_146908_();
        sync(mob);
        Vec3 before = mob.m_20182_();
        if (action == Move.HANDS || action == Move.RUSH || action == Move.DESCENT) {
            // The root offset is laid along travelYaw from the fixed origin, so the path does not
            // build on earlier steps; DESCENT height is scaled by lift over 3.5, so a lift of 1.75
            // halves it.
            Vec3 desired = origin.m_82549_(SunSpiritCombatGeometry.forward(travelYaw).m_82490_(root.z())).m_82520_(0, root.y() * (action == Move.DESCENT ? lift / 3.5 : 1), 0);
            step(mob, desired);
        }
        if (action == Move.RUSH) {
            // Clearing at the start of each sweep lets an enemy be hit once in each of the two
            // dash windows, 18 to 30 and 45 to 57.
            if (age == 18 || age == 45) victims.clear();
            // The hit area joins the current box, grown by 0.7, with a box 2 wide and 4.4 tall
            // around last tick's position, so fast movement leaves no gap.
            if (age >= 18 && age <= 30 || age >= 45 && age <= 57) strike(mob, mob.m_20191_().m_82400_(0.7).m_82367_(new AABB(before.m_82520_(-1, 0, -1), before.m_82520_(1, 4.4, 1))), "rush", 6.8, victims, mob.m_20182_().m_82520_(0, 1.6, 0));
        }
        int hit = SunSpiritChoreography.hit(action, age);
        if (hit >= 0) {
            if (action == Move.HANDS) {
                // Hit 0 is the right hand, any other hit the left.
                victims.clear(); boolean right = hit == 0;
                SunSpiritModel.Frame frame = SunSpiritState.frame(mob, 0);
                // The hand's sweep runs from where the model put it five ticks earlier to where it
                // is now, and the box around that path is grown by 0.95.
                Vec3 handStart = mob.m_20182_().m_82549_(SunSpiritCombatGeometry.point(SunSpiritModel.hand(right, new SunSpiritModel.Frame(move, age - 5, frame.yaw(), false))));
                Vec3 handEnd = mob.m_20182_().m_82549_(SunSpiritCombatGeometry.point(SunSpiritModel.hand(right, frame)));
                strike(mob, new AABB(handStart, handEnd).m_82400_(0.95), "hand", 6.8, victims, handEnd);
                sound(mob, SoundEvents.f_12317_, 1, 0.75F);
            }
            if (action == Move.HALO) {
                // Each halo hit maps to one segment: hit 0 fires from segment 11, hit 1 from
                // segment 0, and later hits from segment 1.
                int index = hit == 0 ? 11 : hit == 1 ? 0 : 1;
                SunSpiritModel.Frame frame = new SunSpiritModel.Frame(move, age - 0.01, mob.m_146908_(), false);
                SunSpiritModel.Face face = SunSpiritModel.faces(frame).stream().filter(segment -> segment.piece().equals("halo_segment_" + index)).findFirst().orElse(null);
                Vec3 from = mob.m_20182_().m_82520_(0, 4.2, 0);
                if (face != null) {
                    double x = 0, y = 0, zSum = 0;
                    for (SunSpiritModel.V point : face.points()) { x += point.x(); y += point.y(); zSum += point.z(); }
                    // The shot starts at the mean of the segment's face points, or 4.2 above the
                    // spirit if no face has that name.
                    from = mob.m_20182_().m_82520_(x / face.points().size(), y / face.points().size(), zSum / face.points().size());
                }
                SunSpiritProjectile.fire(mob, from, target.m_20191_().m_82399_(), 1, index, 6.8);
            }
            if (action == Move.BEAM) {
                victims.clear();
                SunSpiritCombatGeometry.Ray ray = SunSpiritCombatGeometry.beam(mob, 0);
                // Victims are cleared each beam hit, so the beam damages a given enemy once per
                // hit tick; a hit needs the ray start inside the enemy's box grown by 0.35, or the
                // ray crossing it.
                for (LivingEntity victim : level.m_6443_(LivingEntity.class, new AABB(ray.from(), ray.to()).m_82400_(0.35), e -> enemy(mob, e))) if (victim.m_20191_().m_82400_(0.35).m_82390_(ray.from()) || victim.m_20191_().m_82400_(0.35).m_82371_(ray.from(), ray.to()).isPresent()) damage(mob, victim, "beamTick", 2.04, victims, ray.from());
            }
            if (action == Move.RUSH && hit == 2 || action == Move.DESCENT && hit == 0) {
                // The slam lands on the ground 1.5 blocks ahead along the current facing and is
                // stored in impact for the flame ring and sync.
                victims.clear(); impact = ground(mob, mob.m_20182_().m_82549_(SunSpiritCombatGeometry.forward(yaw).m_82490_(1.5)));
                // The slam hurts enemies within 2.4 blocks horizontally and 2.2 vertically of the
                // impact.
                strike(mob, new AABB(impact, impact).m_82377_(2.4, 2.2, 2.4), action == Move.RUSH ? "rushFinish" : "descent", 10.2, victims, impact.m_82520_(0, 0.15, 0));
                sound(mob, SoundEvents.f_11913_, 1.3F, 0.7F);
                level.m_8767_(ParticleTypes.f_123744_, impact.f_82479_, impact.f_82480_ + 0.2, impact.f_82481_, 34, 1.5, 0.15, 1.5, 0.1);
            }
        }
        if (action == Move.DESCENT && age >= 44 && age <= 65 && impact != null) {
            // The ring grows 0.28 blocks a tick: at age 44 it spans from 0.5 to 0.78, and by age
            // 65 it reaches 6.66.
            double radius = 0.5 + (age - 43) * 0.28, previous = 0.5 + (age - 44) * 0.28;
            for (LivingEntity victim : level.m_6443_(LivingEntity.class, new AABB(impact, impact).m_82377_(radius, 2.5, radius), e -> enemy(mob, e))) {
                AABB box = victim.m_20191_();
                double near = Math.hypot(Mth.m_14008_(impact.f_82479_, box.f_82288_, box.f_82291_) - impact.f_82479_, Mth.m_14008_(impact.f_82481_, box.f_82290_, box.f_82293_) - impact.f_82481_), far = Math.hypot(Math.max(Math.abs(box.f_82288_ - impact.f_82479_), Math.abs(box.f_82291_ - impact.f_82479_)), Math.max(Math.abs(box.f_82290_ - impact.f_82481_), Math.abs(box.f_82293_ - impact.f_82481_)));
                // An enemy is hit only when the band crosses its box this tick: its nearest
                // horizontal point lies within the new radius, its farthest corner lies beyond the
                // old one, and its feet are no more than 0.65 above the impact.
                if (near <= radius && far >= previous && box.f_82289_ <= impact.f_82480_ + 0.65) damage(mob, victim, "flameRing", 6.8, ringVictims, impact.m_82520_(0, 0.15, 0));
            }
        }
        if (action == Move.SUMMON && age == 22) summon(mob);
        // With a follow-up queued, the move ends after its recovery plus 10 ticks instead of its
        // full duration, chaining the pair sooner.
        int end = queue.isEmpty() ? duration(action) : recovery(action) + 10;
        if (age >= end) finish(mob, now, action); else sync(mob);
    }

    private void choose(Mob mob, LivingEntity target) {
        // Phase two starts at half health or below.
        if (mob.m_21223_() <= mob.m_21233_() * 0.5) {
            // Every third pair slot becomes a summon while fewer than two orbs exist; the slot is
            // used up either way.
            if (pairCycle % 3 == 2 && suns(mob) < 2) { pairCycle++; change(mob, Move.SUMMON); return; }
            // phaseTwo gives a two-step plan: the first move starts now and the second waits in
            // the queue.
            List<Step> plan = phaseTwo(pairCycle++); queue.add(plan.get(1).move()); change(mob, plan.get(0).move());
        } else {
            // Phase one walks the first six Move values in order; HANDS beyond 7 blocks becomes
            // RUSH, and SUMMON with two orbs already out becomes HALO.
            Move action = Move.values()[cycle++ % 6]; if (action == Move.HANDS && mob.m_20270_(target) > 7) action = Move.RUSH;
            if (action == Move.SUMMON && suns(mob) >= 2) action = Move.HALO; change(mob, action);
        }
    }

    /**
     * Besides recording the start and origin, it searches from 3.5 down to 0.25 in quarter steps
     * for the highest free space above the spirit's box, with extra headroom if the mob is under
     * 5.55 tall; lift stays 0 when none is free.
     */
    private void change(Mob mob, Move action) { move = action.ordinal(); start = mob.m_9236_().m_46467_(); origin = mob.m_20182_(); LivingEntity t = mob.m_5448_(); if (t != null) { face(mob, t.m_20182_()); aim = t.m_20191_().m_82399_(); distance = Math.min(12, mob.m_20270_(t)); } travelYaw = yaw; lift = 0; for (double h = 3.5; h >= 0.25; h -= 0.25) if (mob.m_9236_().m_45756_(mob, mob.m_20191_().m_82363_(0, h + Math.max(0, 5.55 - mob.m_20206_()), 0))) { lift = h; break; } victims.clear(); ringVictims.clear(); impact = null; sync(mob); sound(mob, action == Move.OVERHEAT ? SoundEvents.f_11937_ : SoundEvents.f_11701_, 0.8F, 0.8F); }
    /**
     * Finishing a move may push heat into overheat, which drops any queued follow-up; otherwise
     * the queue runs, and after that a configured rest, 14 ticks by default.
     */
    private void finish(Mob mob, long now, Move action) { heat = attackComplete(heat, action); if (overheated()) { queue.clear(); change(mob, Move.OVERHEAT); } else if (!queue.isEmpty()) change(mob, queue.removeFirst()); else { move = -1; start = now; next = now + LibraryMobCombatConfig.ticks(mob, "betweenRestTicks", 14); sync(mob); } }
    /**
     * Removes the spirit's own orbs within 64 blocks and sets heat back to zero; a dead spirit is
     * left frozen for 100 ticks.
     */
    private void reset(Mob mob, long now) { encounterStarted = false; for (SolarOrbEntity e : mob.m_9236_().m_6443_(SolarOrbEntity.class, mob.m_20191_().m_82400_(64), orb -> orb.belongs(mob))) e.m_146870_(); queue.clear(); heat = new Heat(ACTIVE, 0, 0); move = -1; start = now; next = now + 20; ((SunSpiritAccess) mob).akashic$sunFrozen(!mob.m_6084_(), mob.m_6084_() ? 0 : 100); sync(mob); }

    /**
     * Yaw comes from atan2 of minus dx and dz: a target straight along +z gives 0 degrees and one
     * along +x gives -90.
     */
    private void face(Mob mob, Vec3 target) { Vec3 delta = target.m_82546_(mob.m_20182_()); yaw = (float) Math.toDegrees(Math.atan2(-delta.f_82479_, delta.f_82481_)); mob.m_146922_(yaw); mob.f_20883_ = mob.f_20885_ = yaw; }
    /**
     * The impact point is stored relative to the mob, and AimY falls back to one block above the
     * mob before any aim is set.
     */
    private void sync(Mob mob) { CompoundTag t = new CompoundTag(); t.m_128379_("Fighting", ((SunSpiritAccess) mob).akashic$sunFighting()); t.m_128405_("Move", move); t.m_128356_("Start", start); t.m_128350_("Yaw", mob.m_146908_()); t.m_128350_("AttackYaw", yaw); t.m_128347_("AimY", aim == null ? mob.m_20186_() + 1 : aim.f_82480_); t.m_128347_("Distance", distance); t.m_128405_("Heat", heat.value()); t.m_128379_("Cooled", !mob.m_6084_() || heat.state() == COOLED); if (impact != null) { t.m_128347_("ImpactX", impact.f_82479_ - mob.m_20185_()); t.m_128347_("ImpactY", impact.f_82480_ - mob.m_20186_()); t.m_128347_("ImpactZ", impact.f_82481_ - mob.m_20189_()); } ((SunSpiritAccess) mob).akashic$sunState(t); }
    /**
     * Splits the move into steps of at most 0.2 blocks, so 0.5 blocks takes three; it stops at the
     * first point that is unloaded, outside the world border or blocked, leaving the mob at the
     * last good point.
     */
    private static boolean step(Mob mob, Vec3 desired) { Vec3 from = mob.m_20182_(); int steps = Math.max(1, (int) Math.ceil(from.m_82554_(desired) / 0.2)); for (int i = 1; i <= steps; i++) { Vec3 point = from.m_165921_(desired, (double) i / steps); AABB box = mob.m_20191_().m_82383_(point.m_82546_(mob.m_20182_())).m_82406_(0.015); if (!mob.m_9236_().m_46805_(BlockPos.m_274446_(point)) || !mob.m_9236_().m_6857_().m_61935_(box) || !mob.m_9236_().m_45756_(mob, box)) return false; mob.m_6034_(point.f_82479_, point.f_82480_, point.f_82481_); } return true; }
    /**
     * Casts from one block above the point to eight below and returns the hit 0.08 higher, or the
     * point itself when nothing is hit.
     */
    private static Vec3 ground(Mob mob, Vec3 p) { BlockHitResult hit = mob.m_9236_().m_45547_(new ClipContext(p.m_82520_(0, 1, 0), p.m_82520_(0, -8, 0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob)); return hit.m_6662_() == HitResult.Type.MISS ? p : hit.m_82450_().m_82520_(0, 0.08, 0); }
    private void strike(Mob mob, AABB area, String key, double hp, Set<UUID> seen, Vec3 contact) { for (LivingEntity victim : mob.m_9236_().m_6443_(LivingEntity.class, area, e -> enemy(mob, e))) damage(mob, victim, key, hp, seen, contact); }
    /**
     * A blocked line from the contact point to the victim's centre cancels the hit, and the victim
     * counts as seen before the parry check, so a parried blow still uses up that victim's hit.
     */
    private void damage(Mob mob, LivingEntity victim, String key, double hp, Set<UUID> seen, Vec3 contact) { if (seen.contains(victim.m_20148_()) || mob.m_9236_().m_45547_(new ClipContext(contact, victim.m_20191_().m_82399_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob)).m_6662_() != HitResult.Type.MISS) return; seen.add(victim.m_20148_()); if (victim instanceof ServerPlayer player && StandaloneParry.blockStatus(player, mob, mob, contact)) return; float amount = (float) LibraryMobCombatConfig.attack(mob, key, EarlyBossDamageMath.raw(4, hp, false, false)); victim.m_6469_(mob.m_269291_().m_269333_(mob), amount); }
    private static int suns(Mob mob) { return mob.m_9236_().m_6443_(SolarOrbEntity.class, mob.m_20191_().m_82400_(48), e -> e.belongs(mob)).size(); }
    /**
     * Tries one orb on each side, each only while fewer than two exist, and adds it only if its
     * position is loaded and its box is free.
     */
    private void summon(Mob mob) { for (int i : new int[]{-1, 1}) if (suns(mob) < 2) { SolarOrbEntity orb = LibraryContentEntityRegistry.SOLAR_ORB.get().m_20615_(mob.m_9236_()); if (orb != null) { orb.bind(mob, i); if (mob.m_9236_().m_46805_(orb.m_20183_()) && mob.m_9236_().m_45756_(orb, orb.m_20191_())) mob.m_9236_().m_7967_(orb); } } sound(mob, SoundEvents.f_11868_, 1, 1.1F); }
    private static void sound(Mob mob, SoundEvent event, float volume, float pitch) { mob.m_9236_().m_5594_(null, mob.m_20183_(), event, SoundSource.HOSTILE, volume, pitch); }
}
