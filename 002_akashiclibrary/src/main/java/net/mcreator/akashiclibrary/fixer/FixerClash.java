/*
 * Holds Fixer melee strikes for two ticks and cancels them when both sides' attack frames meet, so
 * the contact becomes a clash instead of damage. strike works out the contact frame and bonus
 * scale, then queues a Strike unless that frame is already blocked or an immediate collide
 * succeeds. attack runs collide for incoming melee hits on a Fixer player and cancels them. flush
 * applies due strikes at the end of each server tick. BLOCKED records, per action and enemy, the
 * frames that clashed, and both paths consult it, so a frame blocked during the delay is not
 * applied; stopped empties both static collections.
 */
package net.mcreator.akashiclibrary.fixer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.fixer.FixerRuntime.Action;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Delays Fixer strikes briefly so that contacts meeting an opposing attack frame clash instead of hitting. */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class FixerClash {
    /**
     * Set only while flush applies a queued strike, so attack ignores attack events raised by that
     * damage instead of treating the Fixer's own hit as a clash.
     */
    private static boolean committing;

    /**
     * contact is the tick the strike was made and due is two ticks later; frame is the contact
     * frame on the action's own timeline, which is the value BLOCKED stores.
     */
    private record Strike(ServerPlayer owner, Action action, LivingEntity target, float damage,
                          int frame, int form, int slot, double bonusScale, long contact, long due) {
    }

    /**
     * Strikes waiting for their due tick; strike stops adding once 4,096 are queued, so further
     * strikes are dropped.
     */
    private static final List<Strike> PENDING = new ArrayList<>();
    /**
     * Maps action to enemy UUID to clashed frames. Weak keys let an entry drop once its Action is
     * no longer referenced elsewhere, and stopped clears the rest.
     */
    private static final Map<Action, Map<UUID, Set<Integer>>> BLOCKED = new WeakHashMap<>();

    /**
     * Returns true only when the frame was not yet recorded for this action and enemy, which lets
     * markContacts report a fresh clash.
     */
    private static boolean mark(Action action,
                                UUID enemy,
                                int frame) {
        return BLOCKED.computeIfAbsent(action, ignored -> new HashMap<>())
                      .computeIfAbsent(enemy, ignored -> new HashSet<>())
                      .add(frame);
    }

    /**
     * True when this strike's frame already clashed against its target; it is checked before
     * queueing and again at commit.
     */
    private static boolean blocked(Strike hit) {
        Map<UUID, Set<Integer>> entities = BLOCKED.get(hit.action);
        return entities != null && entities.getOrDefault(hit.target.m_20148_(), Set.of()).contains(hit.frame);
    }

    /**
     * Returns the contact frame within one tick of the action's current age. It returns -1 when no
     * frame is near, the action hasn't started or it has ended. Example: frames {4, 9} at age 10
     * give |10 - 9| = 1, so 9. In fury, a step starting at 20 with hit offset 3 matches ages 22 to
     * 24 and returns 23.
     */
    private static int contact(Action action,
                               long time) {
        long age = action.age(time);
        if (age < 0L || time >= action.end) return -1;
        if (action.fury) {
            int step = FixerForms.furyStep(age);
            // Fury steps whose FURY entry is 6, like forms 6 and 9 below, never count as a
            // contact, so they cannot clash.
            if (FixerForms.FURY[step] == 6) return -1;
            for (int relative : FixerForms.FURY_HITS[step]) {
                int local = FixerForms.furyStart(step) + relative;
                if (Math.abs(age - local) <= 1L) return local;
            }
            return -1;
        }
        if (action.form == 6 || action.form == 9) return -1;
        for (int frame : FixerRuntime.frames(action)) if (Math.abs(age - frame) <= 1L) return frame;
        return -1;
    }

    /**
     * Marks every contact frame within one tick of the age, not just the first one contact found,
     * so adjacent frames in the window are all blocked. Fury frames are stored as step start plus
     * offset, matching strike. Returns whether any mark was new.
     */
    private static boolean markContacts(Action action,
                                        UUID enemy,
                                        long time) {
        boolean fresh = false;
        long age = action.age(time);
        // For a non-fury action the step is computed but not used, since base stays 0 and the
        // frames come from FixerRuntime.frames.
        int step = FixerForms.furyStep(age);
        int base = action.fury ? FixerForms.furyStart(step) : 0;
        int[] contacts = action.fury ? FixerForms.FURY_HITS[step] : FixerRuntime.frames(action);
        for (int frame : contacts) if (Math.abs(age - base - frame) <= 1L) fresh |= mark(action, enemy, base + frame);
        return fresh;
    }

    /**
     * Frame-sampled mutual combat is authoritative. Registering both Action instances means an
     * invulnerability/no-hit override cannot grant a one-sided hit afterward.
     */
    private static boolean collide(ServerPlayer defender,
                                   LivingEntity attacker,
                                   long time) {
        // A clash needs the defender to be an active Fixer, the attacker an enemy in the same
        // level, and the defender's own action at a contact frame. The checks below add range,
        // facing and line of sight.
        if (!FixerRuntime.active(defender) || !FixerRuntime.enemy(defender, attacker) || attacker.m_9236_() != defender.m_9236_()) return false;
        Action action = FixerRuntime.state(defender).action;
        if (action == null) return false;
        int frame = contact(action, time);
        if (frame < 0) return false;
        Vec3 from = defender.m_146892_();
        Vec3 to = attacker.m_20191_().m_82399_();
        Vec3 delta = to.m_82546_(from);
        // Reach depends on form and is compared squared to avoid a square root; 3.6, for example,
        // gives a limit of 12.96.
        double reach = action.form == 4 ? 6.0 : action.form == 8 ? 4.5 : 3.6;
        if (delta.m_82556_() > reach * reach) return false;
        // The attacker's centre must lie within about 69.5 degrees of the defender's facing
        // vector, since acos(0.35) is about 69.5 degrees.
        if (defender.m_20154_().m_82526_(delta.m_82541_()) < 0.35) return false;
        HitResult blockTrace = defender.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, defender));
        // Any block collider between the two points stops the clash; fluids are ignored.
        if (blockTrace.m_6662_() != HitResult.Type.MISS) return false;
        boolean fresh = markContacts(action, attacker.m_20148_(), time);
        // When the attacker is also a player at a contact frame, its action is marked against the
        // defender too, so its own queued strike on the defender is blocked at commit.
        if (attacker instanceof ServerPlayer other) {
            Action attackerAction = FixerRuntime.state(other).action;
            if (attackerAction != null && contact(attackerAction, time) >= 0) markContacts(attackerAction, defender.m_20148_(), time);
        }
        // Returns true even when nothing new was marked, so repeated contacts in one window still
        // cancel or drop the hit, while the effect plays once.
        if (fresh) FixerRuntime.clashEffect(defender, attacker);
        return true;
    }

    public static void strike(ServerPlayer p,
                              Action action,
                              LivingEntity target,
                              float damage,
                              int hitIndex,
                              int slot) {
        // Times use the striker's level game time, as collide and flush do.
        long now = p.m_9236_().m_46467_();
        // A lastStep below zero is treated as step 0 so the fury table index is not negative.
        // hitIndex must be a valid index into the chosen contact list, or the array access throws.
        int step = Math.max(0, action.lastStep);
        int frame = action.fury ? FixerForms.furyStart(step) + FixerForms.FURY_HITS[step][hitIndex] : FixerRuntime.frames(action)[hitIndex];
        int contacts = action.fury ? FixerForms.FURY_HITS[step].length : FixerRuntime.frames(action).length;
        // Bonus scale is the form multiplier times this contact's share times the fury multiplier.
        // Example: a non-fury two-contact axe, hit 0, with axeMultiplier 1.9 gives 1.9 × 22/38 =
        // 1.1.
        double bonusScale = FixerDamageBudget.multiplier(FixerConfig.get(), action.form, FixerRuntime.variant(action))
                * FixerDamageBudget.share(action.form, hitIndex, contacts)
                * (action.fury ? FixerConfig.get().furyMultiplier : 1.0);
        Strike hit = new Strike(p, action, target, damage, frame, action.form, slot, bonusScale, now, now + 2L);
        if (blocked(hit)) return;
        // A strike on a Fixer player that meets that player's contact frame is dropped. Marking
        // the frame here blocks it even when collide did not mark the striker's action.
        if (target instanceof ServerPlayer defender && collide(defender, p, now)) {
            mark(action, target.m_20148_(), frame);
            return;
        }
        // Otherwise the hit waits two ticks, giving the target's own attack a chance to clash and
        // block it first.
        if (PENDING.size() < 4_096) PENDING.add(hit);
    }

    /**
     * Highest priority lets a clash cancel the attack before lower-priority handlers see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void attack(LivingAttackEvent e) {
        if (committing || e.isCanceled()) return;
        // Only hits whose causing entity is also the direct entity count, so projectiles fired by
        // a living entity are ignored.
        if (!(e.getEntity() instanceof ServerPlayer p) || !(e.getSource().m_7639_() instanceof LivingEntity attacker) || e.getSource().m_7640_() != attacker) return;
        DamageSource source = e.getSource();
        // Only the three listed damage types can clash; other damage passes through unchanged.
        if (!source.m_276093_(DamageTypes.f_268566_) && !source.m_276093_(DamageTypes.f_268511_) && !source.m_276093_(DamageTypes.f_268464_)) return;
        if (collide(p, attacker, p.m_9236_().m_46467_())) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void flush(TickEvent.ServerTickEvent e) {
        // Runs once per tick, in the END phase.
        if (e.phase != TickEvent.Phase.END) return;
        List<Strike> ready = new ArrayList<>();
        // A strike leaves the queue once its due tick is reached, or when its owner is not alive
        // or m_9232_ is true. Ready strikes are collected first, so damage is applied after the
        // queue pass completes.
        PENDING.removeIf(hit -> {
            if (hit.owner.m_9236_().m_46467_() < hit.due && hit.owner.m_6084_() && !hit.owner.m_9232_()) return false;
            ready.add(hit);
            return true;
        });
        for (Strike hit : ready) {
            ServerPlayer p = hit.owner;
            LivingEntity target = hit.target;
            // Conditions are rechecked because they may have changed during the delay. A frame
            // marked by a clash in the meantime makes blocked true and drops the strike.
            if (!FixerRuntime.active(p) || p.m_9232_() || !target.m_6084_() || target.m_9236_() != p.m_9236_()
                    || !FixerRuntime.enemy(p, target) || blocked(hit)) continue;
            // committing stays true across hurt and is reset in finally even if hurt throws, so
            // attack is not left disabled.
            committing = true;
            try {
                if (FixerRuntime.hurt(p, target, hit.damage, false, hit.slot, hit.bonusScale)) {
                    FixerRuntime.credit(p, hit.action);
                    // Forms 3 and 8 add a 0.30 knockback on a successful hit; the
                    // owner-minus-target offsets push the target away from the owner.
                    if (hit.form == 3 || hit.form == 8) target.m_147240_(0.30d, p.m_20185_() - target.m_20185_(), p.m_20189_() - target.m_20189_());
                }
            } finally {
                committing = false;
            }
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent e) {
        // Clearing both collections keeps strikes and blocked frames from one server run out of
        // the next one in the same process.
        PENDING.clear();
        BLOCKED.clear();
    }

    private FixerClash() {
    }
}
