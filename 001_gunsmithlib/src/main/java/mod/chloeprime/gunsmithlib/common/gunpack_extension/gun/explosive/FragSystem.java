/*
 * Breaks explosive bullets into fragments on the server. createFragile takes the fragment settings
 * (or defaults), optionally runs count, damage and speed through the firing gun's property
 * modifiers, and then spawns that many Fragment bullets at the hit location. Each fragment gets a
 * random unit direction scaled to the speed. Fragments carry the parent's gun id and owner, so
 * lookups that match on gun id find the same gun.
 */
package mod.chloeprime.gunsmithlib.common.gunpack_extension.gun.explosive;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.entity.shooter.ShooterDataHolder;

import javax.annotation.Nullable;

import mod.chloeprime.gunsmithlib.api.util.GunInfo;
import mod.chloeprime.gunsmithlib.common.util.GsHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Breaks an explosive bullet into fragments: small bullets of the same gun and owner, flying out
 * from the hit point in random directions.
 */
public final class FragSystem {
    /**
     * A shared instance holding GunExplosiveFragData's field defaults, used when the caller passes
     * null.
     */
    private static final GunExplosiveFragData DEFAULT_DATA = new GunExplosiveFragData();

    private FragSystem() {
    }

    /**
     * Spawns the fragments at the hit's location. Null data means this system's default settings.
     * When {@code triggersScriptModification} is set and the bullet's gun can be traced to a living
     * shooter, the count, damage and speed go through the gun's modifier chain under the keys
     * "frag_count", "frag_damage" and "frag_speed". Does nothing on the client.
     */
    public static void createFragile(EntityKineticBullet bullet, BlockHitResult hit, @Nullable GunExplosiveFragData data,
                                     boolean triggersScriptModification) {
        Level level = bullet.m_9236_();
        if (level.m_5776_()) {
            return;
        }
        GunExplosiveFragData frag = data == null ? DEFAULT_DATA : data;
        int count = frag.getCount();
        float damage = frag.getDamage();
        float speed = frag.getSpeed();
        Entity owner = bullet.m_19749_();
        // The gun is null when the owner is not living or holds no gun with this bullet's id; the
        // data's values then stay unmodified.
        GunInfo gun = owner instanceof LivingEntity ? GsHelper.gunInfoFromBullet(bullet).orElse(null) : null;
        if (triggersScriptModification && gun != null && owner instanceof LivingEntity shooter) {
            ShooterDataHolder sdh = IGunOperator.fromLivingEntity(shooter).getDataHolder();
            // Each modifier call starts from the value taken from the data, and the three
            // properties are modified separately.
            count = gun.gunItem().modifyProperty(sdh, gun.gunStack(), shooter, "frag_count", Integer.class, count);
            damage = gun.gunItem().modifyProperty(sdh, gun.gunStack(), shooter, "frag_damage", Float.class, damage);
            speed = gun.gunItem().modifyProperty(sdh, gun.gunStack(), shooter, "frag_speed", Float.class, speed);
        }
        Vec3 center = hit.m_82450_();
        RandomSource random = bullet.m_217043_();
        // A count of 0 or less spawns nothing.
        for (int i = 0; i < count; i++) {
            Fragment fragment = new Fragment(level, bullet.getGunId(), damage);
            fragment.m_5602_(owner);
            fragment.m_146884_(center);
            // Speed is in blocks per second while velocity is per tick, hence the division by 20:
            // the default 60 gives 3 blocks per tick.
            fragment.m_20256_(randomDirection(random).m_82490_(speed / 20.0));
            level.m_7967_(fragment);
        }
    }

    /**
     * A direction spread evenly over the sphere.
     */
    private static Vec3 randomDirection(RandomSource random) {
        double y = random.m_188500_() * 2.0 - 1.0;
        double angle = random.m_188500_() * Math.PI * 2.0;
        // This r keeps the vector at unit length, since x*x + z*z = r*r; for example y = 0.6 gives
        // r = 0.8.
        double r = Math.sqrt(1.0 - y * y);
        return new Vec3(r * Math.cos(angle), y, r * Math.sin(angle));
    }

    /**
     * One fragment: a bullet that reports its parent's gun id and deals the fragment damage.
     */
    public static class Fragment extends EntityKineticBullet {
        private final ResourceLocation gunId;
        private final float damage;

        public Fragment(Level level, ResourceLocation gunId, float damage) {
            // This two-argument constructor is not the one MixinEntityKineticBullet hooks for the
            // airburst fuse, so no fuse is set here.
            super(EntityKineticBullet.TYPE, level);
            this.gunId = gunId;
            this.damage = damage;
        }

        @Override
        public ResourceLocation getGunId() {
            return gunId;
        }

        @Override
        public float getDamage(Vec3 hitVec) {
            return damage;
        }
    }
}
