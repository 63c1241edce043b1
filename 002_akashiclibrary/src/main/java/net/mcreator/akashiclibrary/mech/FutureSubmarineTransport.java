/*
 * Carries up to four passenger players inside a future-tier mech that is in submarine mode and in
 * neither tank nor tunnel mode. canBoard() decides who may board. update() refits the collision
 * box from FutureBoarding.submarineBox and snaps each passenger to a seat that rotates with the
 * hull, and dismount() searches a ring of exit spots.
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class FutureSubmarineTransport {
    public static final int CAPACITY = 4;
    public static final double CAMERA_DISTANCE = 10.0;

    public static boolean active(SteamMechEntity m) {
        return m != null && m.m_6084_() && m.isTransformation() && m.futureTier()
                && m.submarineMode() && !m.tankMode() && !m.tunnelMode();
    }

    public static SteamMechEntity riding(Entity entity) {
        return entity != null && entity.m_20202_() instanceof SteamMechEntity m && active(m)
                ? m : null;
    }

    /**
     * Prefers the active submarine the entity rides, then the entity's own transformed form.
     */
    public static SteamMechEntity cameraForm(Entity target) {
        SteamMechEntity ridden = riding(target);
        if (ridden != null) return ridden;
        return SteamMechRuntime.form(target) instanceof SteamMechEntity m && active(m) ? m : null;
    }

    public static boolean canBoard(SteamMechEntity m, Entity passenger) {
        // Rejects the owner, players already transformed, and a hull that already holds CAPACITY
        // passengers.
        return active(m) && passenger instanceof Player p && p.m_6084_() && !p.m_5833_()
                && !p.m_20148_().equals(m.m_21805_()) && !SteamMechRuntime.transformed(p)
                && m.m_20197_().size() < CAPACITY;
    }

    public static Vec3 seat(SteamMechEntity m, Entity passenger) {
        // Seats follow the order of the passenger list, so they shift when an earlier passenger
        // leaves. Row 0 sits 0.65 left and 0.9 forward, row 3 sits 0.65 right and 0.9 back, and
        // eyes are 1.65 above the hull origin.
        int row = m.m_20197_().indexOf(passenger);
        if (row < 0 || row >= CAPACITY) return m.m_20182_();

        // Two-by-two seating around the hull centre, rotated with the craft's yaw.
        double localRight = row % 2 == 0 ? -0.65 : 0.65;
        double localForward = row < 2 ? 0.9 : -0.9;
        double r = Math.toRadians(m.m_146908_());
        Vec3 cabin = m.m_20182_().m_82520_(
                localRight * Math.cos(r) - localForward * Math.sin(r),
                1.65 - passenger.m_20192_(),
                localRight * Math.sin(r) + localForward * Math.cos(r));
        return cabin;
    }

    public static void update(SteamMechEntity m) {
        if (!active(m)) return;
        m.m_20011_(FutureBoarding.submarineBox(m.m_20182_(), m.m_146908_()));
        for (Entity passenger : m.m_20197_()) {
            Vec3 seat = seat(m, passenger);
            passenger.m_146884_(seat);
            passenger.f_19789_ = 0;
        }
    }

    public static Vec3 dismount(SteamMechEntity m, LivingEntity passenger) {
        // Tries four heights and twelve bearings 30 degrees apart, 4.3 blocks out, and tests the
        // passenger's box for its current pose. The fallback spot 3.2 above the hull is not
        // tested.
        for (int lift = 0; lift < 4; lift++)
            for (int i = 0; i < 12; i++) {
                double r = Math.toRadians(m.m_146908_() + 30 * i);
                double x = m.m_20185_() + Math.cos(r) * 4.3;
                double z = m.m_20189_() + Math.sin(r) * 4.3;
                Vec3 target = new Vec3(x, m.m_20186_() + lift, z);
                AABB box = passenger.m_6972_(passenger.m_20089_()).m_20393_(target);
                if (m.m_9236_().m_45756_(passenger, box)) return target;
            }
        return m.m_20182_().m_82520_(0, 3.2, 0);
    }

    private FutureSubmarineTransport() {}
}
