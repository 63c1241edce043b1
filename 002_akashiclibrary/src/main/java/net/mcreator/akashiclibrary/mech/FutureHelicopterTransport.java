/*
 * Runs the helicopter transport of a future-tier mech, and passes every call to
 * SteamAirshipTransport while the mech is in airship mode. Each update widens the mech's collision
 * box and pins every passenger to a seat worked out from its seat index and the mech's yaw. The
 * pilot's motion comes from velocity() and is clipped by move() against a cabin box that allowed()
 * must accept; packetAllowed() reuses the same check to vet client positions. Leaving a flying
 * mech sets a persistent parachute flag, which descent() reads every player tick to cap falling
 * speed. Hits and projectile impacts between entities that resolve to the same active mech are
 * cancelled.
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class FutureHelicopterTransport {
    public static final double SEAT_EYE = 2.75;
    public static final double CAMERA_DISTANCE = 14.0;
    private static final String PARACHUTE = "akashic_helicopter_descent";

    /**
     * True when the airship transport is active, or when the mech is non-null, alive, transformed,
     * future tier and in helicopter mode.
     */
    public static boolean active(SteamMechEntity m) {
        return SteamAirshipTransport.active(m)
                || (m != null && m.m_6084_() && m.isTransformation() && m.futureTier() && m.helicopterMode());
    }

    public static boolean pilot(Entity e) {
        return SteamMechRuntime.form(e) instanceof SteamMechEntity m && active(m);
    }

    /**
     * Rotates the horizontal offset (right, forward) by yaw degrees and adds it to origin, while
     * up is added unrotated. At yaw 90, cos is 0 and sin is 1, so forward 1 becomes x −1 and right
     * 1 becomes z +1.
     */
    public static Vec3 local(Vec3 origin, double right, double up, double forward, float yaw) {
        double r = Math.toRadians(yaw);
        return origin.m_82520_(
                right * Math.cos(r) - forward * Math.sin(r),
                up,
                right * Math.sin(r) + forward * Math.cos(r));
    }

    public static Vec3 seat(SteamMechEntity m, Entity p) {
        if (m.airshipMode()) return SteamAirshipTransport.seat(m, p);
        int seat = m.helicopterSeat(p);
        // Only seats 0 to 3 are placed; any other index leaves the passenger at the mech's origin.
        if (seat < 0 || seat >= 4) return m.m_20182_();
        // Seats 0 and 1 sit 17/16 = 1.0625 blocks left and seats 2 and 3 the same distance right;
        // even seats sit 9/16 = 0.5625 forward and odd seats 22/16 = 1.375 back.
        double right = (seat < 2 ? -17 : 17) / 16.0;
        double forward = (seat % 2 == 0 ? 9 : -22) / 16.0;
        // Subtracting the passenger's eye height puts its eyes SEAT_EYE above the mech's origin.
        return local(m.m_20182_(), right, SEAT_EYE, forward, m.m_146908_()).m_82520_(0, -p.m_20192_(), 0);
    }

    /** Turns side passengers to face out of the cabin. */
    public static void faceOutward(SteamMechEntity m, Entity p) {
        int seat = m.helicopterSeat(p);
        // Seats below 2 turn +90 degrees from the mech's yaw and the others turn −90; in airship
        // mode passengers keep the mech's yaw. Pitch is levelled, and the yaw is also copied into
        // the head and body rotation of living entities.
        float yaw = m.m_146908_() + (m.airshipMode() ? 0 : seat < 2 ? 90 : -90);
        p.m_146922_(yaw);
        p.m_146926_(0);
        p.f_19859_ = yaw;
        if (p instanceof LivingEntity l) {
            l.m_5616_(yaw);
            l.m_5618_(yaw);
        }
    }

    public static void update(SteamMechEntity m) {
        if (!active(m)) return;
        if (m.airshipMode()) { SteamAirshipTransport.update(m); return; }
        // The box is 18 blocks across, centred on the mech, and 5.5 high from its feet, so it has
        // to be rebuilt from the current position on each update.
        m.m_20011_(new AABB(m.m_20185_() - 9, m.m_20186_(), m.m_20189_() - 9,
                m.m_20185_() + 9, m.m_20186_() + 5.5, m.m_20189_() + 9));
        // Snaps each passenger to its seat and clears its fall distance, so riding does not build
        // up fall damage.
        for (Entity passenger : m.m_20197_()) {
            passenger.m_146884_(seat(m, passenger));
            passenger.f_19789_ = 0;
        }
    }

    public static AABB cabin(Vec3 pos) {
        return new AABB(pos.f_82479_ - 3.4, pos.f_82480_ + 0.02, pos.f_82481_ - 3.4,
                pos.f_82479_ + 3.4, pos.f_82480_ + 4.6, pos.f_82481_ + 3.4);
    }

    public static boolean allowed(Player p, Vec3 pos) {
        if (SteamMechRuntime.form(p) instanceof SteamMechEntity m && m.airshipMode())
            return SteamAirshipTransport.allowed(p, pos);
        // NaN or infinite coordinates make the squared length non-finite and are rejected before
        // any world lookup.
        if (!Double.isFinite(pos.m_82556_())) return false;
        AABB box = cabin(pos);
        Level level = p.m_9236_();
        // The cabin must stay at least one block inside the build height limits and lie within the
        // world border.
        if (box.f_82289_ < level.m_141937_() + 1 || box.f_82292_ > level.m_151558_() - 1
                || !level.m_6857_().m_61935_(box)) return false;
        // The four corner columns at pos's height must be loaded. The box, shrunk by 0.001 so that
        // merely touching a surface still passes, must be free of collisions.
        for (double x : new double[]{box.f_82288_, box.f_82291_})
            for (double z : new double[]{box.f_82290_, box.f_82293_})
                if (!level.m_46805_(BlockPos.m_274561_(x, pos.f_82480_, z))) return false;
        return level.m_45756_(p, box.m_82406_(0.001));
    }

    public static Vec3 velocity(Vec3 current, float yaw, boolean ascend, boolean descend, float forward, float strafe) {
        // Input length is clamped to at least 1, so diagonal input is normalised but partial input
        // is not amplified: forward 1 with strafe 1 gives about 0.509 on each axis.
        double input = Math.max(1, Math.sqrt(forward * forward + strafe * strafe));
        Vec3 target = local(Vec3.f_82478_, strafe / input * 0.72, ((ascend ? 1 : 0) - (descend ? 1 : 0)) * 0.42,
                forward / input * 0.72, yaw);
        // Each call moves 13% of the way toward the target; from rest with full forward input, the
        // first result is 0.72 × 0.13 = 0.0936. Results shorter than 0.001 snap to zero.
        Vec3 blended = current.m_82549_(target.m_82546_(current).m_82490_(0.13));
        return blended.m_82556_() < 0.000001 ? Vec3.f_82478_ : blended;
    }

    public static void move(Player p, Vec3 requested) {
        if (SteamMechRuntime.form(p) instanceof SteamMechEntity m && m.airshipMode()) {
            SteamAirshipTransport.move(p, requested);
            return;
        }

        // Clip the requested motion against the cabin box; stop entirely if the result leaves the allowed area.
        AABB box = cabin(p.m_20182_());
        Level level = p.m_9236_();
        // Collision shapes are gathered over the cabin box stretched along the requested motion,
        // and the motion is then clipped against them and against blocks.
        Vec3 actual = Entity.m_198894_(p, requested, box, level, level.m_183134_(p, box.m_82369_(requested)));
        if (!allowed(p, p.m_20182_().m_82549_(actual))) actual = Vec3.f_82478_;

        p.m_20256_(actual);
        p.m_6478_(MoverType.SELF, actual);
        p.f_19789_ = 0;
        // Any axis clipped by more than 0.0001 loses its stored velocity, so the next velocity()
        // blend starts from rest there. For example, a request of (0.3, 0, 0.2) clipped to (0.1,
        // 0, 0.2) stores (0, 0, 0.2).
        p.m_20334_(Math.abs(actual.f_82479_ - requested.f_82479_) > 0.0001 ? 0 : actual.f_82479_,
                Math.abs(actual.f_82480_ - requested.f_82480_) > 0.0001 ? 0 : actual.f_82480_,
                Math.abs(actual.f_82481_ - requested.f_82481_) > 0.0001 ? 0 : actual.f_82481_);
    }

    /** Accepts a client destination only if the same clipped cabin move reproduces it. */
    public static boolean packetAllowed(Player p, Vec3 destination) {
        if (SteamMechRuntime.form(p) instanceof SteamMechEntity m && m.airshipMode())
            return SteamAirshipTransport.packetAllowed(p, destination);
        // The destination must pass allowed(), and the move must survive clipping almost
        // unchanged: the squared difference must stay under 0.000001, which is 0.001 blocks.
        if (!allowed(p, destination)) return false;
        Vec3 delta = destination.m_82546_(p.m_20182_());
        AABB box = cabin(p.m_20182_());
        Vec3 constrained = Entity.m_198894_(p, delta, box, p.m_9236_(), p.m_9236_().m_183134_(p, box.m_82369_(delta)));
        return constrained.m_82557_(delta) < 0.000001;
    }

    public static void parachute(Entity rider) {
        // Acts only on the server and only for living players; other riders are ignored. The flag
        // stays in persistent data until descent() removes it.
        if (!rider.m_9236_().f_46443_ && rider instanceof Player p && p.m_6084_()) {
            p.getPersistentData().m_128379_(PARACHUTE, true);
            p.f_19789_ = 0;
        }
    }

    /** Starts the parachute descent and picks a free spot around the craft. */
    public static Vec3 dismount(SteamMechEntity m, net.minecraft.world.entity.LivingEntity p) {
        parachute(p);
        // Tries three heights, 1 to 3 blocks above the mech, and twelve bearings 30 degrees apart
        // starting at the mech's yaw, each 3 blocks out. The first spot that
        // FutureDrillTransport.safe accepts is used; otherwise the rider stays where it is.
        for (int lift = 0; lift <= 2; lift++)
            for (int i = 0; i < 12; i++) {
                double r = Math.toRadians(m.m_146908_() + 30 * i);
                Vec3 out = m.m_20182_().m_82520_(Math.cos(r) * 3.0, lift + 1, Math.sin(r) * 3.0);
                if (FutureDrillTransport.safe(p, out)) return out;
            }
        return p.m_20182_();
    }

    @SubscribeEvent
    public static void exit(EntityMountEvent e) {
        // Any dismount from a mech in flight mode arms the parachute, including exits that do not
        // go through dismount().
        if (e.isDismounting() && e.getEntityBeingMounted() instanceof SteamMechEntity m && m.flightMode())
            parachute(e.getEntityMounting());
    }

    @SubscribeEvent
    public static void descent(TickEvent.PlayerTickEvent e) {
        Player p = e.player;
        // Runs at the end phase on the server, and only for players carrying the flag.
        if (e.phase != TickEvent.Phase.END || p.m_9236_().f_46443_
                || !p.getPersistentData().m_128471_(PARACHUTE)) return;
        p.f_19789_ = 0;
        // The flag is removed as soon as any end condition holds, for example the player is no
        // longer alive or is piloting an active helicopter again.
        if (!p.m_6084_() || p.m_20096_() || p.m_20069_() || p.m_20077_() || p.m_20159_()
                || pilot(p) || p.m_150110_().f_35935_) {
            p.getPersistentData().m_128473_(PARACHUTE);
            return;
        }
        // Downward speed is capped at 0.18 blocks per tick, while slower falls and upward motion
        // are left alone. The changed motion is then marked for sending to the client.
        if (p.m_20184_().f_82480_ < -0.18) {
            Vec3 motion = p.m_20184_();
            p.m_20334_(motion.f_82479_, -0.18, motion.f_82481_);
            p.f_19864_ = true;
        }
    }

    public static SteamMechEntity crew(Entity e) {
        // Resolves an entity to the active mech it belongs to: the mech itself, the mech it rides,
        // or its own transformed form, and null otherwise.
        if (e instanceof SteamMechEntity direct && active(direct)) return direct;
        if (e != null && e.m_20202_() instanceof SteamMechEntity ridden && active(ridden)) return ridden;
        return SteamMechRuntime.form(e) instanceof SteamMechEntity form && active(form) ? form : null;
    }

    public static boolean sameCrew(Entity source, Entity target) {
        // A projectile counts as its owner, and the result is true only when both sides resolve to
        // the same non-null mech.
        if (source instanceof Projectile projectile) source = projectile.m_19749_();
        SteamMechEntity sourceForm = crew(source);
        return sourceForm != null && crew(target) == sourceForm;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void friendlyFire(LivingAttackEvent e) {
        // Both the causing entity and the direct entity of the damage are checked, and the highest
        // priority cancels the attack before other listeners act.
        if (sameCrew(e.getSource().m_7639_(), e.getEntity())
                || sameCrew(e.getSource().m_7640_(), e.getEntity()))
            e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void impact(ProjectileImpactEvent e) {
        // A projectile that hits a crewmate skips that entity instead of stopping on it.
        if (e.getRayTraceResult() instanceof EntityHitResult hit
                && sameCrew(e.getProjectile(), hit.m_82443_()))
            e.setImpactResult(ProjectileImpactEvent.ImpactResult.SKIP_ENTITY);
    }

    public static SteamMechEntity boardingTarget(Player p) { return FutureBoarding.target(p); }
    public static boolean board(ServerPlayer p, int requested) { return FutureBoarding.board(p, requested); }

    private FutureHelicopterTransport() {}
}
