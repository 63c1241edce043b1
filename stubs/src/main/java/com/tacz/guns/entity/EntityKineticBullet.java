// Stand-in for the TaCZ gun mod in this project: the bullet entity (flies straight, hits the first entity or block on its path, deals the gun's damage, may explode).
package com.tacz.guns.entity;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.common.EntityKillByGunEvent;
import com.tacz.guns.config.sync.SyncConfig;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.ExplosionData;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.util.AttachmentDataUtils;
import com.tacz.guns.util.ExplodeUtil;
import com.tacz.guns.util.TacHitResult;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.NetworkHooks;

public class EntityKineticBullet extends Projectile {
    public static final EntityType<EntityKineticBullet> TYPE = EntityType.Builder
            .<EntityKineticBullet>m_20704_(EntityKineticBullet::new, MobCategory.MISC)
            .m_20699_(0.0625F, 0.0625F)
            .m_20712_("bullet");
    /** Ticks a bullet flies before it is dropped. */
    private static final int LIFE = 200;
    /** How far below the eyes a hit still counts as a headshot. */
    private static final double HEAD_DEPTH = 0.25;

    private ResourceLocation ammoId = new ResourceLocation("tacz", "empty");
    private ResourceLocation gunId = new ResourceLocation("tacz", "empty");
    private boolean isTracerAmmo;
    private float damageAmount;
    /**
     * The armor-ignore share is stored but never used, so the whole amount goes through one
     * ordinary damage source, unlike TaCZ, which deals that share as separate armor-ignoring
     * damage.
     */
    private float armorIgnore;
    private float headShot = 1F;
    /**
     * Nothing in this stub sets knockback, so it stays 0 and tacAttackEntity never pushes the
     * target; in TaCZ it comes from the ammo's bullet data.
     */
    private float knockback;
    private Vec3 startPos;
    private boolean explosion;
    private float explosionDamage;
    private float explosionRadius;
    private boolean explosionKnockback;
    private boolean explosionDestroyBlock;
    private float cameraXRot;
    private float cameraYRot;
    private int age;

    public EntityKineticBullet(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public EntityKineticBullet(Level level, LivingEntity shooter, ItemStack gunItem, ResourceLocation ammoId,
                               ResourceLocation gunId, boolean isTracerAmmo, GunData gunData, BulletData bulletData) {
        this(TYPE, level);
        m_5602_(shooter);
        this.ammoId = ammoId;
        this.gunId = gunId;
        this.isTracerAmmo = isTracerAmmo;
        this.damageAmount = (float) (AttachmentDataUtils.getDamageWithAttachment(gunItem, gunData)
                * SyncConfig.DAMAGE_BASE_MULTIPLIER.get());
        this.armorIgnore = (float) AttachmentDataUtils.getArmorIgnoreWithAttachment(gunItem, gunData);
        this.headShot = (float) AttachmentDataUtils.getHeadshotMultiplier(gunItem, gunData);
        ExplosionData explosionData = bulletData.getExplosionData();
        if (explosionData != null && explosionData.isExplode()) {
            this.explosion = true;
            this.explosionDamage = explosionData.getDamage();
            this.explosionRadius = explosionData.getRadius();
            this.explosionKnockback = explosionData.isKnockback();
            this.explosionDestroyBlock = explosionData.isDestroyBlock();
        }
        m_146884_(shooter.m_146892_());
        this.startPos = m_20182_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public ResourceLocation getGunId() {
        return gunId;
    }

    public ResourceLocation getAmmoId() {
        return ammoId;
    }

    public boolean isTracerAmmo() {
        return isTracerAmmo;
    }

    /** The damage a hit at that point deals, before the hurt event. */
    public float getDamage(Vec3 hitVec) {
        // The hit point is ignored here, so a hit deals the same damage at any range; in TaCZ the
        // damage depends on how far the hit point lies from startPos.
        return damageAmount;
    }

    public boolean isExplosion() {
        return explosion;
    }

    public float getExplosionRadius() {
        return explosionRadius;
    }

    public void setCameraXRot(float xRot) {
        this.cameraXRot = xRot;
    }

    public void setCameraYRot(float yRot) {
        this.cameraYRot = yRot;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) {
            return;
        }
        if (startPos == null) {
            startPos = m_20182_();
        }
        Vec3 start = m_20182_();
        // The next position is the current one plus the velocity, with no gravity and no drag, so
        // the bullet flies straight at the same speed; in TaCZ the ammo's gravity and friction
        // slow and drop it each tick.
        Vec3 end = start.m_82549_(m_20184_());
        if (!m_9236_().m_5776_()) {
            BlockHitResult block = m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            Vec3 reach = block.m_6662_() == HitResult.Type.MISS ? end : block.m_82450_();
            EntityResult target = findEntityOnPath(start, reach);
            if (target != null) {
                onHitEntity(new TacHitResult(target), start, reach);
            } else if (block.m_6662_() != HitResult.Type.MISS) {
                onHitBlock(block, start, reach);
            }
        }
        if (m_213877_()) {
            return;
        }
        m_146884_(end);
        if (++age >= LIFE) {
            m_146870_();
        }
    }

    @Nullable
    private EntityResult findEntityOnPath(Vec3 start, Vec3 end) {
        EntityResult nearest = null;
        double best = Double.MAX_VALUE;
        for (Entity entity : m_9236_().m_6249_(this, m_20191_().m_82369_(end.m_82546_(start)).m_82400_(1.0), this::m_5603_)) {
            Optional<Vec3> hit = entity.m_20191_().m_82400_(0.3).m_82371_(start, end);
            if (hit.isEmpty()) {
                continue;
            }
            double distance = start.m_82557_(hit.get());
            if (distance < best) {
                best = distance;
                boolean headshot = entity instanceof LivingEntity living && hit.get().f_82480_ >= living.m_20188_() - HEAD_DEPTH;
                nearest = new EntityResult(entity, hit.get(), headshot);
            }
        }
        return nearest;
    }

    protected void onHitEntity(TacHitResult result, Vec3 startVec, Vec3 endVec) {
        Entity entity = result.m_82443_();
        if (!m_9236_().m_5776_()) {
            tacAttackEntity(result, entity);
            if (explosion) {
                ExplodeUtil.createExplosion(m_19749_(), this, explosionDamage, explosionRadius, explosionKnockback, explosionDestroyBlock, result.m_82450_());
            }
        }
        m_146870_();
    }

    protected void onHitBlock(BlockHitResult result, Vec3 startVec, Vec3 endVec) {
        if (!m_9236_().m_5776_() && explosion) {
            ExplodeUtil.createExplosion(m_19749_(), this, explosionDamage, explosionRadius, explosionKnockback, explosionDestroyBlock, result.m_82450_());
        }
        m_146870_();
    }

    /** Posts the hurt events around the hit and the kill event when it kills. */
    protected void tacAttackEntity(TacHitResult result, Entity entity) {
        Entity owner = m_19749_();
        LivingEntity attacker = owner instanceof LivingEntity living ? living : null;
        boolean headshot = result.isHeadshot();
        var pre = new EntityHurtByGunEvent.Pre(this, entity, attacker, getGunId(), getDamage(result.m_82450_()), headshot, headShot, LogicalSide.SERVER);
        if (MinecraftForge.EVENT_BUS.post(pre)) {
            return;
        }
        float amount = pre.getAmount();
        boolean wasAlive = entity.m_6084_();
        entity.m_6469_(m_269291_().m_269299_(this, attacker), amount);
        if (knockback > 0 && entity instanceof LivingEntity living) {
            Vec3 push = m_20184_().m_82541_().m_82490_(knockback);
            living.m_20256_(living.m_20184_().m_82549_(push));
        }
        MinecraftForge.EVENT_BUS.post(new EntityHurtByGunEvent.Post(this, entity, attacker, getGunId(), pre.getBaseAmount(), headshot, pre.getHeadshotMultiplier(), LogicalSide.SERVER));
        if (wasAlive && !entity.m_6084_() && entity instanceof LivingEntity killed) {
            MinecraftForge.EVENT_BUS.post(new EntityKillByGunEvent(this, killed, attacker, getGunId(), headshot, LogicalSide.SERVER));
        }
    }

    /** What a bullet's path met: the entity, where, and whether at the head. */
    public static class EntityResult {
        private final Entity entity;
        private final Vec3 hitPos;
        private final boolean headshot;

        public EntityResult(Entity entity, Vec3 hitPos, boolean headshot) {
            this.entity = entity;
            this.hitPos = hitPos;
            this.headshot = headshot;
        }

        public Entity getEntity() {
            return entity;
        }

        public Vec3 getHitPos() {
            return hitPos;
        }

        public boolean isHeadshot() {
            return headshot;
        }
    }
}
