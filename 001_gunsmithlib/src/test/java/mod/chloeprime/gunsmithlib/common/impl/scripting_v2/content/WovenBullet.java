/*
 * Builds a kinetic bullet that is its own EntityKineticBulletAccessor and hands all extension
 * state to one KineticBulletExtension, passing itself as both bullet and accessor so the extension
 * can call back into it. Explosion settings come from the bullet data and the fuse from the item's
 * gun info, both at construction.
 */
package mod.chloeprime.gunsmithlib.common.impl.scripting_v2.content;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.ExplosionData;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.List;

import mod.chloeprime.gunsmithlib.api.util.Gunsmith;
import mod.chloeprime.gunsmithlib.common.gunpack_extension.gun.explosive.AirburstData;
import mod.chloeprime.gunsmithlib.common.gunpack_extension.shared.potion_effect.PotionEffectData;
import mod.chloeprime.gunsmithlib.common.internal.KineticBulletExtension;
import mod.chloeprime.gunsmithlib.mixin.common.tacz.EntityKineticBulletAccessor;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A kinetic bullet as it is once the mixins are woven (the stand-in does not weave): the
 * accessor's explosion settings, the airburst fuse and the moved position at the end of each
 * tick, and every EnhancedKineticBullet call handed to a KineticBulletExtension as
 * MixinEntityKineticBullet does.
 */
class WovenBullet extends EntityKineticBullet implements EntityKineticBulletAccessor {
    /**
     * Holds the per-bullet potion settings, moved distance, last and hit positions and the
     * airburst fuse.
     */
    private final KineticBulletExtension extension = new KineticBulletExtension();
    private final ExplosionData explosion;

    WovenBullet(Level level, LivingEntity shooter, ItemStack gun, ResourceLocation gunId, GunData data) {
        super(level, shooter, gun, data.getAmmoId(), gunId, false, data, data.getBulletData());
        this.explosion = data.getBulletData().getExplosionData();
        // Without gun info the fuse stays 0, which the extension treats as no airburst; the test
        // gun's [10] gives a 10-block fuse.
        Gunsmith.getGunInfo(gun).ifPresent(info -> extension.setAirburstDistance(AirburstData.selectedDistance(info)));
    }

    @Override
    public void m_8119_() {
        // super runs first so the position handed on is where the bullet ended this call, and the
        // extension adds the distance from the last recorded position.
        super.m_8119_();
        gunsmith$onMovedToPos(m_20182_());
    }

    /**
     * Records a hit so getHitPos and the API's context position return it instead of the bullet's
     * position.
     */
    void hitAt(Vec3 pos) {
        extension.onHit(pos);
    }

    @Override
    public float gunsmithlib$getExplosionDamage() {
        return explosion.getDamage();
    }

    @Override
    public boolean gunsmithlib$getExplosionKnockback() {
        return explosion.isKnockback();
    }

    @Override
    public boolean gunsmithlib$getExplosionDestroyBlock() {
        return explosion.isDestroyBlock();
    }

    @Override
    public List<PotionEffectData> gunsmithlib$getPotionEffects() {
        return extension.getPotionEffects();
    }

    @Override
    public void gunsmithlib$setPotionEffects(List<PotionEffectData> potionEffects) {
        extension.setPotionEffects(potionEffects);
    }

    @Override
    public int gunsmithlib$getPotionCloudDuration() {
        return extension.getPotionCloudDuration();
    }

    @Override
    public void gunsmithlib$setPotionCloudDuration(int duration) {
        extension.setPotionCloudDuration(duration);
    }

    @Override
    public float gunsmithlib$getPotionCloudMinSizeRate() {
        return extension.getPotionCloudMinSizeRate();
    }

    @Override
    public void gunsmithlib$setPotionCloudMinSizeRate(float minRate) {
        extension.setPotionCloudMinSizeRate(minRate);
    }

    @Override
    public double gunsmithlib$getMovedDistance() {
        return extension.getMovedDistance();
    }

    @Override
    public void gunsmithlib$setMovedDistance(double movedDistance) {
        extension.setMovedDistance(movedDistance);
    }

    @Override
    public void gunsmith$onMovedToPos(Vec3 hitPos) {
        // Once the fuse is reached the extension calls back gunsmithlib$explodeAt and then
        // discards this bullet.
        extension.onMovedToPos(this, this, hitPos);
    }

    @Override
    public Vec3 gunsmithlib$getHitPos() {
        return extension.getHitPos(this);
    }

    @Override
    public void gunsmithlib$explodeAt(Vec3 pos) {
        // Does nothing on the client; on the server it explodes only if the bullet data enables
        // explosion, then applies potion effects within the radius.
        extension.explodeAt(this, this, pos);
    }
}
