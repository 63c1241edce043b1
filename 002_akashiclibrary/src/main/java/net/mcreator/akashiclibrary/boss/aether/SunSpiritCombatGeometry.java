/*
 * Turns the choreography's model points and the stored attack data into world vectors, chiefly the
 * beam ray. forward converts a yaw in degrees into a flat direction and point copies a model
 * vector into a Vec3. beam combines the current model frame with the AttackYaw, Distance and AimY
 * entries of the spirit's sun-state tag, then clips the ray against block colliders.
 */
package net.mcreator.akashiclibrary.boss.aether;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Gameplay-space calculations derived from the model's authored points.
 */
public final class SunSpiritCombatGeometry {
    public record Ray(Vec3 from, Vec3 to) { }

    public static Vec3 forward(double modelYaw) {
        double radians = Math.toRadians(modelYaw);
        // Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0), so at zero yaw it points along
        // positive z, the same forward axis used by root offsets.
        return new Vec3(-Math.sin(radians), 0.0, Math.cos(radians));
    }

    public static Vec3 point(SunSpiritModel.V vector) {
        return new Vec3(vector.x(), vector.y(), vector.z());
    }

    /** Beam from between the hands, sweeping horizontally over time, cut off at the first block hit. */
    public static Ray beam(Mob spirit, double partialTick) {
        CompoundTag data = ((SunSpiritAccess) spirit).akashic$sunState();
        SunSpiritModel.Frame frame = SunSpiritState.frame(spirit, partialTick);
        Vec3 rootEmitter = spirit.m_20182_().m_82549_(
                point(SunSpiritModel.hand(true, frame))
                        .m_82549_(point(SunSpiritModel.hand(false, frame)))
                        .m_82490_(0.5))
                .m_82549_(forward(data.m_128457_("AttackYaw")).m_82490_(0.25));
        // Sweeps from -26 degrees at age 31 to +26 degrees at age 76, passing 0 at age 53.5, and
        // is clamped outside that window.
        double sweep = -26.0 + 52.0 * Math.max(0.0, Math.min(1.0,
                (frame.age() - 31.0) / 45.0));
        Vec3 direction = forward(data.m_128457_("AttackYaw") + sweep);
        // The floor of 2 keeps the slope finite when the target is very close or Distance is zero.
        double distance = Math.max(2.0, data.m_128459_("Distance"));
        double pitch = (data.m_128459_("AimY") - rootEmitter.f_82480_) / distance;
        Vec3 end = rootEmitter.m_82549_(new Vec3(
                direction.f_82479_, pitch, direction.f_82481_).m_82541_().m_82490_(16.0));
        BlockHitResult wall = spirit.m_9236_().m_45547_(new ClipContext(rootEmitter, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, spirit));
        // When the clip misses, the full-length end point is used.
        return new Ray(rootEmitter, wall.m_6662_() == HitResult.Type.MISS
                ? end : wall.m_82450_());
    }

    private SunSpiritCombatGeometry() { }
}
