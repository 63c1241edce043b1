/*
 * Owns the four bird flights and, once per server tick, decides what each one does. In priority
 * order a bird can do slot 2's building work, bulldozer work, a timed build contact or a dig
 * target, or attack an ordered enemy. Otherwise it returns to a resting spot that rotates with the
 * pilot's yaw. Between ticks the class also answers whether a target is visible from the pilot or
 * any bird, picks strafing muzzles for laser shots, and checks that a claimed muzzle still
 * matches. Positions, aims and modes can be saved to a tag list.
 */
package net.mcreator.akashiclibrary.mech.arms;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Server-side flight state of the four engineer birds and their muzzle positions. */
public final class EngineerBirdFlights {
    /**
     * The array index is the slot and is also passed to each flight as its index, matching that
     * class's four-entry tables.
     */
    private final EngineerBirdFlight[] birds = new EngineerBirdFlight[4];

    public EngineerBirdFlights() {
        for (int i = 0; i < birds.length; i++) birds[i] = new EngineerBirdFlight(i);
    }

    /**
     * Offsets are rotated by the pilot's yaw. Even slots sit left and odd slots right; slots 0 and
     * 1 sit back and high, and slots 2 and 3 sit forward and low. At yaw 0, slot 0 rests at
     * (-0.85, 1.7, -0.25) plus a small bob.
     */
    private static Vec3 home(ServerPlayer player, int slot) {
        double yaw = Math.toRadians(player.m_146908_());
        double side = (slot & 1) == 0 ? -0.85 : 0.85;
        double forward = slot < 2 ? -0.25 : 0.15;
        double dx = Math.cos(yaw) * side - Math.sin(yaw) * forward;
        double dz = Math.sin(yaw) * side + Math.cos(yaw) * forward;
        // Keep all four resting wings around the pilot's shoulders/back.
        return player.m_20182_().m_82520_(dx, (slot < 2 ? 1.7 : 0.8) + Math.sin(player.f_19797_ * 0.09 + slot * 1.7) * 0.025, dz);
    }

    /** Refuses a step into a position outside the build height, an unloaded
     * chunk or the world border; otherwise accepts it. */
    public static Vec3 phaseStep(BlockGetter level, Vec3 from, Vec3 to) {
        BlockPos pos = BlockPos.m_274446_(to);
        // Only the destination block is checked, not the path, and a refusal leaves the bird where
        // it was.
        if (level.m_151570_(pos)) return from;
        if (level instanceof Level world && (!world.m_46805_(pos)
                || !world.m_6857_().m_61937_(pos))) return from;
        return to;
    }

    /**
     * Counts the target as visible when the sight selector returns a result from the pilot's eye
     * or from any existing bird muzzle.
     */
    public boolean visible(ServerPlayer player, LivingEntity target) {
        AABB box = target.m_20191_(); Vec3 eye = player.m_146892_();
        if (EngineerArmSight.select(box, eye, ignored -> eye,
                (a, b) -> EngineerArmSight.clear(player, a, b), 0) != null) return true;
        for (EngineerBirdFlight bird : birds) {
            Vec3 muzzle = bird.muzzle(); if (muzzle == null) continue;
            if (EngineerArmSight.select(box, muzzle, ignored -> muzzle,
                    (a, b) -> EngineerArmSight.clear(player, a, b), 0) != null) return true;
        }
        return false;
    }

    public boolean workReady(int slot){return birds[slot].workReady();}

    public void tick(ServerPlayer player, EngineerArmAssignments assignments, Vec3 buildContact, long buildUntil,EngineerDroneWork work) {
        EngineerBirdBulldozer bulldozer = work.bulldozer;
        for (int slot = 0; slot < birds.length; slot++) {
            EngineerBirdFlight bird = birds[slot];
            EngineerArmOrders.Order order = assignments.current(slot);
            Vec3 rest = home(player, slot), local = null;
            // While building, slot 2 flies to a point 0.22 short of the build contact along the
            // build aim and ignores its order.
            if(slot==2&&work.building()){Vec3 c=work.buildContact(),d=work.buildAim();bird.workMove(rest,c.m_82546_(d.m_82490_(0.22)),d);continue;}
            // Filling aims straight down; other bulldozer work aims from rest toward the tip.
            if(bulldozer.working(slot)&&order.command()==EngineerArmCommand.WORK){Vec3 tip=bulldozer.contact(slot,player),d=bulldozer.filling(slot)?new Vec3(0,-1,0):tip.m_82546_(rest).m_82541_();
                bird.workMove(rest,tip.m_82546_(d.m_82490_(0.22)),d);continue;}
            // A timed build contact applies only to slot 2 and only until the game time reaches
            // buildUntil.
            if (slot == 2 && buildContact != null && player.m_9236_().m_46467_() < buildUntil) {
                local = buildContact;
            } else if (order.command() == EngineerArmCommand.WORK && order.target() instanceof EngineerArmOrders.BlockTarget dig) {
                // A dig target is approached at its visible mining face, falling back to the block center.
                BlockPos pos = new BlockPos(dig.x(), dig.y(), dig.z());
                local = Vec3.m_82512_(pos);
                BlockHitResult face = EngineerDroneWork.miningContact(player, pos);
                if (face != null) local = face.m_82450_();
            }
            if (local != null) {
                // Places the bird 0.22 short of the work point, facing it from its resting spot.
                Vec3 d = local.m_82546_(rest).m_82541_(); bird.work(local.m_82546_(d.m_82490_(0.22)), d); continue;
            }
            EngineerBirdFlight.Target selected = null;
            // The ordered entity must resolve by UUID in the server level, be a living entity and
            // pass the laser attack's target check. Its box gives the orbit center, half the
            // larger horizontal extent and half the height.
            if (order.command() == EngineerArmCommand.ATTACK
                    && order.target() instanceof EngineerArmOrders.EntityTarget want
                    && player.m_284548_().m_8791_(want.id()) instanceof LivingEntity hostile
                    && EngineerArmLaserAttack.validTarget(player, hostile)) {
                AABB box = hostile.m_20191_();
                selected = new EngineerBirdFlight.Target(hostile.m_20148_(), box.m_82399_(),
                        Math.max(box.m_82362_(), box.m_82385_()) * 0.5, box.m_82376_() * 0.5);
            }
            // With no selected enemy the flight returns home. The pilot's look vector serves as
            // the idle facing, and phaseStep limits each move.
            bird.tick(rest, player.m_20182_(),player.m_20154_(),selected,(from,to)->phaseStep(player.m_9236_(),from,to));
        }
    }

    public EngineerArmSight.Shot shot(ServerPlayer player, LivingEntity target, int arm, int count) {
        // Only strafing birds can fire, and only from a muzzle within 49 blocks of the pilot whose
        // laser trace to the target misses every block.
        if (arm < 0 || arm >= birds.length || !birds[arm].canFire()) return null;
        Vec3 muzzle = birds[arm].muzzle();
        if (muzzle == null || muzzle.m_82557_(player.m_20182_()) > 49.0 * 49.0) return null;
        return EngineerArmSight.select(target.m_20191_(), muzzle, ignored -> muzzle,
                (a, b) -> EngineerLaserTrace.phase(player.m_9236_(), a, b).m_6662_() == HitResult.Type.MISS, count);
    }

    public boolean matches(ServerPlayer player, int arm, Vec3 muzzle) {
        // A claimed muzzle is accepted only if it lies within 1e-4 of the bird's current one and
        // the bird is still strafing.
        return arm >= 0 && arm < birds.length && birds[arm].canFire()
                && birds[arm].muzzle() != null
                && birds[arm].muzzle().m_82557_(muzzle) < 1.0E-8
                && muzzle.m_82557_(player.m_20182_()) < 49.0 * 49.0;
    }

    public ListTag save() {
        ListTag output = new ListTag();
        for (EngineerBirdFlight bird : birds) {
            Vec3 pos = bird.position();
            // Saving is all or nothing: if any bird has no position yet, an empty list is
            // returned.
            if (pos == null) return new ListTag();
            CompoundTag tag = new CompoundTag();
            tag.m_128347_("X", pos.f_82479_); tag.m_128347_("Y", pos.f_82480_); tag.m_128347_("Z", pos.f_82481_);
            tag.m_128347_("DX", bird.aim().f_82479_); tag.m_128347_("DY", bird.aim().f_82480_); tag.m_128347_("DZ", bird.aim().f_82481_);
            tag.m_128405_("Mode", bird.mode()); output.add(tag);
        }
        return output;
    }
}
