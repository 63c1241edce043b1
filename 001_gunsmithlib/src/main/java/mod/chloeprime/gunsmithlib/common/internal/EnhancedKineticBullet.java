/*
 * Extra bullet state mixed into kinetic bullets: explosion flag and radius, potion effects with
 * cloud duration and minimum size rate, and distance moved. It also declares hooks for reaching a
 * position, reading the hit position and exploding at a given point.
 */
package mod.chloeprime.gunsmithlib.common.internal;

import java.util.List;

import mod.chloeprime.gunsmithlib.common.gunpack_extension.shared.potion_effect.PotionEffectData;

import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.phys.Vec3;

public interface EnhancedKineticBullet extends TraceableEntity {
    boolean isExplosion();

    float getExplosionRadius();

    List<PotionEffectData> gunsmithlib$getPotionEffects();
    void gunsmithlib$setPotionEffects(List<PotionEffectData> potionEffects);

    int gunsmithlib$getPotionCloudDuration();
    void gunsmithlib$setPotionCloudDuration(int duration);

    float gunsmithlib$getPotionCloudMinSizeRate();
    void gunsmithlib$setPotionCloudMinSizeRate(float minRate);

    double gunsmithlib$getMovedDistance();
    void gunsmithlib$setMovedDistance(double movedDistance);

    /**
     * Takes the position the bullet moved to, under the parameter name hitPos.
     */
    void gunsmith$onMovedToPos(Vec3 hitPos);

    Vec3 gunsmithlib$getHitPos();

    void gunsmithlib$explodeAt(Vec3 pos);
}
