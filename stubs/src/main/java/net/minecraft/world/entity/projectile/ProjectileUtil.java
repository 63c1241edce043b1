// Stand-in for Minecraft 1.20.1 in this project: finding what a moving projectile or a ray hits.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
	private ProjectileUtil() {
	}

	/** What the entity hits moving by its motion this tick: the nearest block, or a nearer entity passing the filter. */
	public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
		Vec3 motion = projectile.m_20184_();
		Level level = projectile.m_9236_();
		Vec3 from = projectile.m_20182_();
		Vec3 to = from.m_82549_(motion);
		HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
		if (hit.m_6662_() != HitResult.Type.MISS)
			to = hit.m_82450_();
		EntityHitResult entityHit = m_37304_(level, projectile, from, to, projectile.m_20191_().m_82369_(motion).m_82400_(1.0D), filter);
		return entityHit != null ? entityHit : hit;
	}

	/** The nearest entity (other than the shooter's vehicle family) whose box the segment crosses, within the distance. */
	public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
		Level level = shooter.m_9236_();
		double best = maxDistanceSqr;
		Entity found = null;
		Vec3 where = null;
		for (Entity candidate : level.m_6249_(shooter, box, filter)) {
			// This stub grows every box by 0.3 and has no same-vehicle check, while Minecraft uses
			// each entity's pick radius and passes over entities that share the shooter's root
			// vehicle.
			AABB candidateBox = candidate.m_20191_().m_82400_(0.3D);
			java.util.Optional<Vec3> clip = candidateBox.m_82371_(from, to);
			if (candidateBox.m_82390_(from)) {
				if (best >= 0.0D) {
					found = candidate;
					where = clip.orElse(from);
					best = 0.0D;
				}
			} else if (clip.isPresent()) {
				double distance = from.m_82557_(clip.get());
				if (distance < best || best == 0.0D) {
					found = candidate;
					where = clip.get();
					best = distance;
				}
			}
		}
		return found == null ? null : new EntityHitResult(found, where);
	}

	/** The first entity passing the filter whose box the projectile's path crosses. */
	public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
		double best = Double.MAX_VALUE;
		Entity found = null;
		for (Entity candidate : level.m_6249_(projectile, box, filter)) {
			java.util.Optional<Vec3> clip = candidate.m_20191_().m_82400_(0.3D).m_82371_(from, to);
			if (clip.isPresent()) {
				double distance = from.m_82557_(clip.get());
				if (distance < best) {
					found = candidate;
					best = distance;
				}
			}
		}
		return found == null ? null : new EntityHitResult(found);
	}
}
