package mod.chloeprime.gunsmithlib.common.internal;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.util.ExplodeUtil;

import java.util.List;

import javax.annotation.Nullable;

import mod.chloeprime.gunsmithlib.common.gunpack_extension.shared.potion_effect.PotionEffectData;
import mod.chloeprime.gunsmithlib.mixin.common.tacz.EntityKineticBulletAccessor;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The state and behaviour that {@link EnhancedKineticBullet} adds to a kinetic bullet. The bullet
 * mixin keeps one of these per bullet and hands every {@link EnhancedKineticBullet} call to it.
 */
public class KineticBulletExtension {
    private List<PotionEffectData> potionEffects = List.of();
    private int potionCloudDuration;
    private float potionCloudMinSizeRate;
    private double movedDistance;
    @Nullable
    private Vec3 lastPos;
    @Nullable
    private Vec3 hitPos;
    /**
     * Distance after which the bullet bursts by itself; 0 or less for none.
     */
    private double airburstDistance;

    public List<PotionEffectData> getPotionEffects() {
        return potionEffects;
    }

    public void setPotionEffects(List<PotionEffectData> potionEffects) {
        this.potionEffects = potionEffects == null ? List.of() : List.copyOf(potionEffects);
    }

    public int getPotionCloudDuration() {
        return potionCloudDuration;
    }

    public void setPotionCloudDuration(int duration) {
        this.potionCloudDuration = duration;
    }

    public float getPotionCloudMinSizeRate() {
        return potionCloudMinSizeRate;
    }

    public void setPotionCloudMinSizeRate(float minRate) {
        this.potionCloudMinSizeRate = minRate;
    }

    public double getMovedDistance() {
        return movedDistance;
    }

    public void setMovedDistance(double movedDistance) {
        this.movedDistance = movedDistance;
    }

    public void setAirburstDistance(double airburstDistance) {
        this.airburstDistance = airburstDistance;
    }

    /**
     * Records where the bullet hit something.
     */
    public void onHit(Vec3 pos) {
        this.hitPos = pos;
    }

    /**
     * Adds the way from the last position (before the first move, where the bullet started its
     * tick) to the moved distance. A bullet with an airburst fuse that has flown its distance
     * explodes there and is removed.
     */
    public void onMovedToPos(EntityKineticBullet bullet, EntityKineticBulletAccessor access, Vec3 pos) {
        Vec3 from = lastPos != null ? lastPos : new Vec3(bullet.f_19854_, bullet.f_19855_, bullet.f_19856_);
        movedDistance += from.m_82554_(pos);
        lastPos = pos;
        if (airburstDistance > 0 && movedDistance >= airburstDistance && !bullet.m_213877_()) {
            access.gunsmithlib$explodeAt(pos);
            bullet.m_146870_();
        }
    }

    /**
     * Where the bullet hit something, or where it is when it has hit nothing yet.
     */
    public Vec3 getHitPos(EntityKineticBullet bullet) {
        return hitPos != null ? hitPos : bullet.m_20182_();
    }

    /**
     * Explodes with the bullet's own explosion settings at {@code pos}, and gives the bullet's
     * potion effects to the living entities within the explosion radius. The bullet itself stays.
     * Does nothing on the client.
     */
    public void explodeAt(EntityKineticBullet bullet, EntityKineticBulletAccessor access, Vec3 pos) {
        if (bullet.m_9236_().m_5776_()) {
            return;
        }
        float radius = bullet.getExplosionRadius();
        if (bullet.isExplosion()) {
            ExplodeUtil.createExplosion(bullet.m_19749_(), bullet, access.gunsmithlib$getExplosionDamage(), radius,
                    access.gunsmithlib$getExplosionKnockback(), access.gunsmithlib$getExplosionDestroyBlock(), pos);
        }
        if (potionEffects.isEmpty() || radius <= 0) {
            return;
        }
        AABB area = new AABB(pos, pos).m_82400_(radius);
        for (LivingEntity victim : bullet.m_9236_().m_6443_(LivingEntity.class, area, e -> e.m_6084_())) {
            if (victim.m_20191_().m_82399_().m_82554_(pos) > radius) {
                continue;
            }
            for (PotionEffectData data : potionEffects) {
                MobEffectInstance instance = data.createInstance();
                if (instance != null) {
                    victim.m_7292_(instance);
                }
            }
        }
    }
}
