/*
 * Projectile of three kinds for the Sun Spirit boss. FIRE and HALO shots fly straight and damage
 * the first enemy they meet, while a COLD orb can be struck by a player to send it back at its
 * owner. Each tick the shot removes itself when any of these hold: its owner is not a Mob that
 * SunSpiritController.active accepts, the owner's controller no longer allows its kind, or its age
 * counter passes a limit. Otherwise it tests for a hit, resolves it and moves by its velocity. A
 * reflected COLD orb that reaches the owner reports through controller.reflectedCold.
 */
package net.mcreator.akashiclibrary.boss.aether;

import java.util.Optional;

import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.monster.EarlyBossDamageMath;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;

public final class SunSpiritProjectile extends Projectile {
    /**
     * Kind codes, stored in the synced KIND value.
     */
    public static final int FIRE = 0, HALO = 1, COLD = 2;
    private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(SunSpiritProjectile.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SEGMENT = SynchedEntityData.m_135353_(SunSpiritProjectile.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> REFLECTED = SynchedEntityData.m_135353_(SunSpiritProjectile.class, EntityDataSerializers.f_135035_);
    /**
     * Damage is set at fire time and kept only in this field and in the saved tag.
     */
    private float damage;

    public SunSpiritProjectile(EntityType<? extends SunSpiritProjectile> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public int kind() { return f_19804_.m_135370_(KIND); }
    public int segment() { return f_19804_.m_135370_(SEGMENT); }
    public boolean reflected() { return f_19804_.m_135370_(REFLECTED); }

    /**
     * Returns without spawning when the registered type yields no entity.
     */
    public static void fire(Mob shooter, Vec3 from, Vec3 aim, int kind, int segment, double hp) {
        SunSpiritProjectile projectile = LibraryContentEntityRegistry.SOLAR_PROJECTILE.get().m_20615_(shooter.m_9236_());
        if (projectile == null) return;
        projectile.m_5602_(shooter);
        projectile.f_19804_.m_135381_(KIND, kind);
        projectile.f_19804_.m_135381_(SEGMENT, segment);
        // Halo shards and the other kinds read different config keys; EarlyBossDamageMath.raw
        // supplies the default from hp.
        projectile.damage = (float) LibraryMobCombatConfig.attack(shooter,
                kind == HALO ? "haloShard" : "supportBolt", EarlyBossDamageMath.raw(4, hp, false, false));
        projectile.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        projectile.centeredBox();
        // The direction from the spawn point toward aim is normalised and scaled by .23 for COLD,
        // .78 for HALO and .46 for FIRE.
        projectile.m_20256_(aim.m_82546_(from).m_82541_().m_82490_(kind == COLD ? .23 : kind == HALO ? .78 : .46));
        shooter.m_9236_().m_7967_(projectile);
        shooter.m_9236_().m_5594_(null, shooter.m_20183_(), kind == COLD ? SoundEvents.f_11986_ : SoundEvents.f_11705_, SoundSource.HOSTILE, .85f, kind == COLD ? .75f : 1.15f);
    }

    @Override protected void m_8097_() {
        f_19804_.m_135372_(KIND, FIRE);
        f_19804_.m_135372_(SEGMENT, 0);
        f_19804_.m_135372_(REFLECTED, false);
    }

    @Override public EntityDimensions m_6972_(Pose pose) {
        // Box side per kind: .6 for COLD, .65 for HALO, .3 for FIRE.
        float size = kind() == COLD ? .6f : kind() == HALO ? .65f : .3f;
        return EntityDimensions.m_20398_(size, size);
    }

    @Override public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Whenever KIND changes, including in fire and on load, the size is recomputed and the box
        // recentred, so the box always matches the current kind.
        if (KIND.equals(key)) { m_6210_(); centeredBox(); }
    }

    private void centeredBox() {
        // Builds a cube of half-side r around the entity's coordinates instead of a box resting on
        // its feet.
        double r = (double) m_20205_() / 2.0;
        m_20011_(new AABB(m_20185_() - r, m_20186_() - r, m_20189_() - r, m_20185_() + r, m_20186_() + r, m_20189_() + r));
    }

    /**
     * Only COLD orbs answer true to these two overrides.
     */
    @Override public boolean m_6087_() { return kind() == COLD; }
    @Override public boolean m_5829_() { return kind() == COLD; }

    @Override public boolean m_6469_(DamageSource source, float amount) {
        // Rejects everything except a hit on an unreflected COLD orb by a Player who passes the
        // m_6084_ check. A reflected orb can't be turned a second time.
        if (kind() != COLD || !(source.m_7639_() instanceof Player p) || !p.m_6084_() || reflected()) return false;
        if (!m_9236_().f_46443_) {
            f_19804_.m_135381_(REFLECTED, true);
            // Aims back at the centre of the owner's box when the owner is a Mob; otherwise it
            // uses the striking player's m_20154_ vector. The result is scaled to .85.
            Vec3 aim = m_19749_() instanceof Mob mob ? mob.m_20191_().m_82399_().m_82546_(m_20182_()).m_82541_() : p.m_20154_().m_82541_();
            m_20256_(aim.m_82490_(.85));
            f_19812_ = true;
            f_19864_ = true;
            m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11985_, SoundSource.HOSTILE, 1, 1.4f);
        }
        // Returns true on both sides, but the state changes only where f_46443_ is false.
        return true;
    }

    private static Entity root(Entity entity) {
        // A hit on a PartEntity counts as a hit on its parent, so multipart bodies pass the owner
        // and enemy tests.
        return entity instanceof PartEntity<?> part ? part.getParent() : entity;
    }

    /**
     * These tag keys must stay in step with m_7378_ below.
     */
    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", damage);
        tag.m_128405_("Kind", kind());
        tag.m_128405_("Segment", segment());
        tag.m_128379_("Reflected", reflected());
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        damage = tag.m_128457_("Damage");
        f_19804_.m_135381_(KIND, tag.m_128451_("Kind"));
        f_19804_.m_135381_(SEGMENT, tag.m_128451_("Segment"));
        f_19804_.m_135381_(REFLECTED, tag.m_128471_("Reflected"));
    }

    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    @Override public void m_8119_() {
        super.m_8119_();
        centeredBox();
        Vec3 v = m_20184_();
        if (!m_9236_().f_46443_) {
            if (!(m_19749_() instanceof Mob owner) || !SunSpiritController.active(owner)
                    || f_19797_ > (kind() == COLD ? 140 : 80)) {
                m_146870_();
                return;
            }
            SunSpiritController controller = ((SunSpiritAccess) owner).akashic$sunController();
            // Fire and halo shots need the controller's support-fire permission; cold orbs last
            // only while the boss is overheated.
            if ((kind() != COLD && !controller.maySupportFire()) || (kind() == COLD && !controller.overheated())) {
                m_146870_();
                return;
            }
            Vec3 end = m_20182_().m_82549_(v);
            // The end position and the swept box must both pass the level checks; otherwise the
            // shot is dropped instead of moving.
            if (!m_9236_().m_46805_(BlockPos.m_274446_(end)) || !m_9236_().m_6857_().m_61935_(m_20191_().m_82369_(v))) {
                m_146870_();
                return;
            }
            // Unreflected shots may hit only enemies of the owner; a reflected cold orb may hit
            // only the owner itself.
            HitResult hit = ProjectileUtil.m_278158_(this, candidate -> kind() == COLD
                    ? (reflected() ? root(candidate) == owner : SunSpiritController.enemy(owner, root(candidate)))
                    : SunSpiritController.enemy(owner, root(candidate)));
            // Reflected orbs also test direct contact with the owner's box grown by .3, so
            // touching that larger box counts even when the entity hit test finds nothing.
            if (kind() == COLD && reflected()) {
                Vec3 from = m_20182_(), to = from.m_82549_(v);
                AABB b = owner.m_20191_().m_82400_(.3);
                Optional<Vec3> contact = b.m_82371_(from, to);
                if (b.m_82390_(from) || contact.isPresent()) {
                    Vec3 p = b.m_82390_(from) ? from : contact.orElseThrow();
                    // Owner contact wins when there is no other hit, or when it is nearer along
                    // this tick's path, compared by squared distance from the start. Starting
                    // inside the box counts as distance 0.
                    if (hit.m_6662_() == HitResult.Type.MISS || from.m_82557_(p) < from.m_82557_(hit.m_82450_())) {
                        controller.reflectedCold(owner);
                        m_146870_();
                        return;
                    }
                }
            }
            // Impacts are handled only when the hit is real and the Forge impact event does not
            // cancel it.
            if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
                if (kind() == COLD) {
                    // A reflected orb that hits a block just vanishes, without cooling the boss.
                    if (reflected() && hit instanceof BlockHitResult) {
                        m_146870_();
                        return;
                    }
                    if (hit instanceof EntityHitResult entityHit && reflected() && root(entityHit.m_82443_()) == owner) {
                        controller.reflectedCold(owner);
                        m_146870_();
                        return;
                    }
                    // Any other cold impact parks the orb .4 of its step short of the contact
                    // point and zeroes its velocity. It then waits there until the age or overheat
                    // checks remove it.
                    m_6034_(hit.m_82450_().f_82479_ - v.f_82479_ * .4,
                            hit.m_82450_().f_82480_ - v.f_82480_ * .4,
                            hit.m_82450_().f_82481_ - v.f_82481_ * .4);
                    centeredBox();
                    m_20256_(Vec3.f_82478_);
                    f_19812_ = true;
                    return;
                }
                if (hit instanceof EntityHitResult entityHit)
                    entityHit.m_82443_().m_6469_(m_269291_().m_269299_(this, owner), damage);
                m_146870_();
                return;
            }
        } else {
            // Where f_46443_ is set, the shot only adds a trail particle chosen by kind; the
            // movement below still runs on both sides.
            m_9236_().m_7106_(kind() == COLD ? ParticleTypes.f_175821_ : ParticleTypes.f_123744_,
                    m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
        }
        // Position advances by the velocity read at the start of this tick.
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        centeredBox();
    }
}
