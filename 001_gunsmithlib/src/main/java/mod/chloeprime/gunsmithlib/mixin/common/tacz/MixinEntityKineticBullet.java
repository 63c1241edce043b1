/*
 * Gives every EntityKineticBullet its own KineticBulletExtension and forwards the
 * EnhancedKineticBullet methods to it. Hooks feed that extension: the full constructor sets the
 * airburst fuse from the gun stack, the end of each m_8119_ call reports the position, and the
 * entity and block hit handlers record the hit point before they run. The accessor cast hands the
 * extension the private explosion fields.
 */
package mod.chloeprime.gunsmithlib.mixin.common.tacz;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.util.TacHitResult;

import java.util.List;

import mod.chloeprime.gunsmithlib.api.util.Gunsmith;
import mod.chloeprime.gunsmithlib.common.gunpack_extension.gun.explosive.AirburstData;
import mod.chloeprime.gunsmithlib.common.gunpack_extension.shared.potion_effect.PotionEffectData;
import mod.chloeprime.gunsmithlib.common.internal.EnhancedKineticBullet;
import mod.chloeprime.gunsmithlib.common.internal.KineticBulletExtension;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives kinetic bullets the {@link EnhancedKineticBullet} behaviour, all of it kept in a
 * {@link KineticBulletExtension}: the hit position, the moved distance with the airburst fuse, and
 * exploding where a script asks.
 */
@Mixin(value = EntityKineticBullet.class, remap = false)
public abstract class MixinEntityKineticBullet implements EnhancedKineticBullet {
    @Unique
    private final KineticBulletExtension gunsmithlib$extension = new KineticBulletExtension();

    @Unique
    private EntityKineticBullet gunsmithlib$self() {
        // The cast goes through Object because the compiler sees this mixin class, not the bullet
        // class it is merged into.
        return (EntityKineticBullet) (Object) this;
    }

    /**
     * A bullet fired from a gun with airburst fuses gets the fuse picked on that gun.
     */
    @Inject(method = "<init>(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/resources/ResourceLocation;Lnet/minecraft/resources/ResourceLocation;ZLcom/tacz/guns/resource/pojo/data/gun/GunData;Lcom/tacz/guns/resource/pojo/data/gun/BulletData;)V", at = @At("TAIL"))
    private void gunsmithlib$initAirburst(Level level, LivingEntity shooter, ItemStack gunItem, ResourceLocation ammoId,
                                         ResourceLocation gunId, boolean isTracerAmmo, GunData gunData, BulletData bulletData,
                                         CallbackInfo ci) {
        // The fuse is read once, at the end of construction, from the stack the bullet is fired
        // with; picking another fuse later does not change bullets already flying, and a gun
        // without fuses gives 0, which disables the burst.
        Gunsmith.getGunInfo(gunItem).ifPresent(gun -> gunsmithlib$extension.setAirburstDistance(AirburstData.selectedDistance(gun)));
    }

    @Inject(method = "m_8119_", at = @At("TAIL"))
    private void gunsmithlib$afterTick(CallbackInfo ci) {
        // Called at the end of m_8119_ with the position at that moment, so the distance grows by
        // one step per call.
        gunsmith$onMovedToPos(gunsmithlib$self().m_20182_());
    }

    @Inject(method = "onHitEntity", at = @At("HEAD"))
    private void gunsmithlib$recordEntityHit(TacHitResult result, Vec3 startVec, Vec3 endVec, CallbackInfo ci) {
        // The HEAD injection records the point before the original handler's body runs, so
        // gunsmithlib$getHitPos already returns it during that handler.
        gunsmithlib$extension.onHit(result.m_82450_());
    }

    @Inject(method = "onHitBlock", at = @At("HEAD"))
    private void gunsmithlib$recordBlockHit(BlockHitResult result, Vec3 startVec, Vec3 endVec, CallbackInfo ci) {
        // A block hit overwrites an earlier entity hit, so getHitPos gives the latest one.
        gunsmithlib$extension.onHit(result.m_82450_());
    }

    @Override
    public List<PotionEffectData> gunsmithlib$getPotionEffects() {
        return gunsmithlib$extension.getPotionEffects();
    }

    @Override
    public void gunsmithlib$setPotionEffects(List<PotionEffectData> potionEffects) {
        gunsmithlib$extension.setPotionEffects(potionEffects);
    }

    @Override
    public int gunsmithlib$getPotionCloudDuration() {
        return gunsmithlib$extension.getPotionCloudDuration();
    }

    @Override
    public void gunsmithlib$setPotionCloudDuration(int duration) {
        gunsmithlib$extension.setPotionCloudDuration(duration);
    }

    @Override
    public float gunsmithlib$getPotionCloudMinSizeRate() {
        return gunsmithlib$extension.getPotionCloudMinSizeRate();
    }

    @Override
    public void gunsmithlib$setPotionCloudMinSizeRate(float minRate) {
        gunsmithlib$extension.setPotionCloudMinSizeRate(minRate);
    }

    @Override
    public double gunsmithlib$getMovedDistance() {
        return gunsmithlib$extension.getMovedDistance();
    }

    @Override
    public void gunsmithlib$setMovedDistance(double movedDistance) {
        gunsmithlib$extension.setMovedDistance(movedDistance);
    }

    @Override
    public void gunsmith$onMovedToPos(Vec3 hitPos) {
        // The same object is passed twice: as the bullet for its public methods, and as the
        // accessor for its private explosion fields.
        gunsmithlib$extension.onMovedToPos(gunsmithlib$self(), (EntityKineticBulletAccessor) (Object) this, hitPos);
    }

    @Override
    public Vec3 gunsmithlib$getHitPos() {
        return gunsmithlib$extension.getHitPos(gunsmithlib$self());
    }

    @Override
    public void gunsmithlib$explodeAt(Vec3 pos) {
        // This is also how an airburst reaches the explosion code, since onMovedToPos calls it
        // through the accessor.
        gunsmithlib$extension.explodeAt(gunsmithlib$self(), (EntityKineticBulletAccessor) (Object) this, pos);
    }
}
