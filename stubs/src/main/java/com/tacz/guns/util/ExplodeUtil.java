// Stand-in for the TaCZ gun mod in this project: a bullet's explosion (damage falling off with distance, optional knockback and block breaking; no particles or sound).
package com.tacz.guns.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ExplodeUtil {
    private ExplodeUtil() {
    }

    public static void createExplosion(@Nullable Entity owner, Entity exploder, float damage, float radius,
                                       boolean knockback, boolean destroyBlock, Vec3 pos) {
        Level level = exploder.m_9236_();
        if (level.m_5776_() || radius <= 0) {
            return;
        }
        LivingEntity attacker = owner instanceof LivingEntity living ? living : null;
        AABB area = new AABB(pos, pos).m_82400_(radius);
        for (LivingEntity victim : level.m_6443_(LivingEntity.class, area, e -> e.m_6084_())) {
            Vec3 centre = victim.m_20191_().m_82399_();
            double distance = centre.m_82554_(pos);
            if (distance > radius) {
                continue;
            }
            // Damage falls off linearly and ignores walls here, unlike vanilla explosions, which
            // also scale by how exposed the victim is.
            double falloff = 1.0 - distance / radius;
            victim.m_6469_(exploder.m_269291_().m_269299_(exploder, attacker), (float) (damage * falloff));
            if (knockback && distance > 1.0E-6) {
                Vec3 push = centre.m_82546_(pos).m_82541_().m_82490_(falloff);
                victim.m_20256_(victim.m_20184_().m_82549_(push));
            }
        }
        if (destroyBlock) {
            BlockPos centre = BlockPos.m_274446_(pos);
            int r = (int) Math.ceil(radius);
            for (int x = -r; x <= r; x++) {
                for (int y = -r; y <= r; y++) {
                    for (int z = -r; z <= r; z++) {
                        if (x * x + y * y + z * z > radius * radius) {
                            continue;
                        }
                        BlockPos at = new BlockPos(centre.m_123341_() + x, centre.m_123342_() + y, centre.m_123343_() + z);
                        // Blocks go regardless of blast resistance and without drops here, unlike
                        // vanilla explosions.
                        if (!level.m_8055_(at).m_60795_()) {
                            level.m_7471_(at, false);
                        }
                    }
                }
            }
        }
    }
}
