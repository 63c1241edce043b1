/*
 * Candy bomb entity thrown for the Jack reaper boss, with all logic running only on a ServerLevel.
 * It flies under CandyRules gravity, bounces once off a floor unless its kind is 2 or 3, then sets
 * the synced landed flag and counts down the synced fuse. Kind 3 lingers and applies a short
 * effect to nearby targets every 10 ticks. Other kinds warn with a sound, then burst once for
 * damage. setOwner is required, because a bomb without a live owner is removed on its next server
 * tick.
 */
package net.mcreator.akashiclibrary.boss.jack;

import java.util.UUID;

import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class JackBomb extends Entity {
    private static final EntityDataAccessor<Integer> FUSE =
            SynchedEntityData.m_135353_(JackBomb.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> KIND =
            SynchedEntityData.m_135353_(JackBomb.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> STYLE =
            SynchedEntityData.m_135353_(JackBomb.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> LANDED =
            SynchedEntityData.m_135353_(JackBomb.class, EntityDataSerializers.f_135035_);

    /**
     * Only the owner's UUID is kept, and the boss is looked up again each tick; neither the UUID
     * nor bounces is saved.
     */
    private UUID owner;
    private int bounces;

    public JackBomb(EntityType<? extends JackBomb> type, Level level) { super(type, level); }

    public void setOwner(JackReaperEntity reaper) { owner = reaper.m_20148_(); }

    public void configure(int kind, int style) {
        f_19804_.m_135381_(KIND, kind);
        f_19804_.m_135381_(STYLE, style);
        f_19804_.m_135381_(FUSE, CandyRules.groundTicks(kind));
    }

    @Override
    protected void m_8097_() {
        // These defaults hold until configure runs: an 18-tick fuse, kind 1, style 0, and not
        // landed.
        f_19804_.m_135372_(FUSE, 18);
        f_19804_.m_135372_(KIND, 1);
        f_19804_.m_135372_(STYLE, 0);
        f_19804_.m_135372_(LANDED, false);
    }

    public int fuse() { return f_19804_.m_135370_(FUSE); }
    public int kind() { return f_19804_.m_135370_(KIND); }
    public int style() { return f_19804_.m_135370_(STYLE); }
    public boolean landed() { return f_19804_.m_135370_(LANDED); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        var serverLevel = (ServerLevel) m_9236_();
        // Bombs older than 400 ticks, or whose block position fails the level check, are removed.
        if (f_19797_ > 400 || !(m_9236_().m_46805_(m_20183_()))) {
            m_146870_();
            return;
        }
        // The boss found here is reused below as the damage source, the effect source and the
        // enemy filter.
        if (owner == null || !(serverLevel.m_8791_(owner) instanceof JackReaperEntity boss) || !boss.m_6084_()) {
            m_146870_();
            return;
        }
        if (!landed()) {
            Vec3 velocity = m_20184_();
            Vec3 from = m_20182_();
            // Ray-casts this tick's motion against block colliders and any fluid, so fluids stop
            // the flight as well as blocks.
            BlockHitResult hit = m_9236_().m_45547_(new ClipContext(from, from.m_82549_(velocity), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, this));
            if (hit.m_6662_() != HitResult.Type.MISS) {
                // Snaps to the hit point, pushed 0.12 along the face normal so it sits just
                // outside the surface.
                m_146884_(hit.m_82450_().m_82549_(Vec3.m_82528_(hit.m_82434_().m_122436_()).m_82490_(0.12)));
                // Ordinary candies bounce once off the floor before settling.
                if (kind() != 2 && kind() != 3 && hit.m_82434_() == Direction.UP && bounces++ == 0) {
                    // bounces++ == 0 holds only for the first floor hit. Horizontal speed keeps
                    // 45%, so 0.4 becomes 0.18.
                    m_20334_(velocity.f_82479_ * 0.45, CandyRules.bounceSpeed(), velocity.f_82481_ * 0.45);
                    m_5496_(SoundEvents.f_12469_, 0.4f, 1.8f);
                } else {
                    // Walls, ceilings, a second floor hit, and any hit by kinds 2 and 3 land the
                    // bomb and stop it.
                    f_19804_.m_135381_(LANDED, true);
                    m_20256_(Vec3.f_82478_);
                }
            } else {
                m_6478_(MoverType.SELF, velocity);
                // With no ray hit the bomb moves normally. Either collision flag lands it;
                // otherwise gravity is taken off vertical speed for the next tick.
                if (m_20096_() || f_19862_) {
                    f_19804_.m_135381_(LANDED, true);
                    m_20256_(Vec3.f_82478_);
                } else {
                    m_20256_(velocity.m_82520_(0, -CandyRules.gravity(), 0));
                }
            }
            // The fuse does not run in flight; counting starts on the first landed tick.
            return;
        }
        int fuse = fuse() - 1;
        f_19804_.m_135381_(FUSE, fuse);
        double radius = CandyRules.radius(kind());
        if (kind() == 3) {
            // Kind 3 pulses every 10 ticks of age, and the 25-tick effect outlasts the gap between
            // pulses. The box is only 0.5 tall each way, then squared distance and clear() filter
            // further.
            if (f_19797_ % 10 == 0) {
                for (var victim : serverLevel.m_6443_(LivingEntity.class,
                        m_20191_().m_82377_(radius, 0.5, radius), boss::candyEnemy)) {
                    if (victim.m_20280_(this) < radius * radius && clear(victim))
                        victim.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 25, 0), boss);
                }
            }
            if (fuse <= 0) m_146870_();
            return;
        }
        // The warning plays once at fuse 12, or on the first landed tick when groundTicks is 13 or
        // less. For example, groundTicks 10 plays it at fuse 9.
        if (fuse == Math.min(12, CandyRules.groundTicks(kind()) - 1))
            m_5496_(SoundEvents.f_12211_.m_203334_(), 0.6f, 1.6f);
        if (fuse <= 0) {
            // Damage comes from LibraryMobCombatConfig.attack, with candyGift and 23.321142f for
            // kind 2 or candyPop and 17f otherwise, and is attributed to the boss.
            for (var victim : serverLevel.m_6443_(LivingEntity.class, m_20191_().m_82400_(radius), boss::candyEnemy)) {
                if (victim.m_20280_(this) < radius * radius && clear(victim))
                    victim.m_6469_(m_269291_().m_269333_(boss), (float) LibraryMobCombatConfig.attack(boss, kind() == 2 ? "candyGift" : "candyPop", kind() == 2 ? 23.321142f : 17f));
            }
            serverLevel.m_8767_(ParticleTypes.f_123771_, m_20185_(), m_20186_() + 0.3, m_20189_(), 18, radius * 0.4, 0.35, radius * 0.4, 0.02);
            serverLevel.m_8767_(ParticleTypes.f_123797_, m_20185_(), m_20186_() + 0.3, m_20189_(), 12, 0.35, 0.25, 0.35, 0.1);
            m_5496_(SoundEvents.f_11934_, 0.7f, 1.4f);
            m_146870_();
        }
    }

    private boolean clear(LivingEntity victim) {
        // Checks line of sight from 0.2 above the bomb to victim.m_146892_(). Fluids are ignored,
        // so only block colliders block it.
        return m_9236_().m_45547_(new ClipContext(m_20182_().m_82520_(0, 0.2, 0), victim.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Nothing is stored, so after a reload the synced fields return to their defaults and the bomb
     * has no owner.
     */
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
