/*
 * Mixin interface on EntityKineticBullet that exposes three private explosion fields as getters.
 * Because it extends EnhancedKineticBullet, KineticBulletExtension reaches both the fields and the
 * enhanced methods through one cast reference.
 */
package mod.chloeprime.gunsmithlib.mixin.common.tacz;

import com.tacz.guns.entity.EntityKineticBullet;

import mod.chloeprime.gunsmithlib.common.internal.EnhancedKineticBullet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * What other code may use of a kinetic bullet: the {@link EnhancedKineticBullet} methods (which
 * {@link MixinEntityKineticBullet} implements) and the bullet's own explosion settings.
 */
@Mixin(value = EntityKineticBullet.class, remap = false)
public interface EntityKineticBulletAccessor extends EnhancedKineticBullet {
    /**
     * With remap = false, each name here must match the bullet class's field name exactly.
     */
    @Accessor("explosionDamage")
    float gunsmithlib$getExplosionDamage();

    @Accessor("explosionKnockback")
    boolean gunsmithlib$getExplosionKnockback();

    @Accessor("explosionDestroyBlock")
    boolean gunsmithlib$getExplosionDestroyBlock();
}
