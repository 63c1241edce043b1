/*
 * Flies a stone boulder on a ballistic path from its Mob owner and, if the boulder is large,
 * breaks it into eight smaller fragments that spread out in a ring when it lands on a floor. The
 * server moves the boulder itself, using a centre ray, a stepped body sweep and, for the large
 * boulder only, entity boxes widened by its radius, and it stops at whichever of these hits first.
 * The client only moves it forward and applies gravity. All fragments from one split share one
 * victim set, so each living entity takes blast damage from only one of them.
 */
package net.mcreator.akashiclibrary.boss.aether;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.network.NetworkHooks;

public final class SliderBoulder extends Projectile {
    /**
     * Synced flag that separates a fragment from a full boulder; it decides the radius, the hitbox
     * size and what happens on impact.
     */
    private static final EntityDataAccessor<Boolean> SMALL = SynchedEntityData.m_135353_(
            SliderBoulder.class,
            EntityDataSerializers.f_135035_);

    /**
     * Overwritten by launch or launchFragment and saved under "Damage", so the default only
     * matters before either of those runs.
     */
    private float damage = 20.0F;
    private boolean small;
    /**
     * Starts as a private set, and launchFragment replaces it with the set shared by the whole
     * split.
     */
    private Set<UUID> shardVictims = new HashSet<>();
    /**
     * Root UUIDs this large boulder has already hit directly; the entity query skips them, so it
     * never hits the same body twice.
     */
    private final Set<UUID> directVictims = new HashSet<>();

    public boolean fragment() {
        return small;
    }

    public double radius() {
        return small ? SliderBoulderRules.FRAGMENT_RADIUS : SliderBoulderRules.RADIUS;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // A full boulder gives a 1.1 by 1.1 box and a fragment gives 0.44 by 0.44.
        float size = (float) (radius() * 2.0);
        return EntityDimensions.m_20398_(size, size);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> data) {
        super.m_7350_(data);
        // Copies the synced value into the field and refreshes dimensions on both sides, so the
        // hitbox follows the flag after a spawn or a load.
        if (SMALL.equals(data)) {
            small = f_19804_.m_135370_(SMALL);
            m_6210_();
        }
    }

    /**
     * Places fragment number index on a ring around source and gives it its own outward velocity;
     * the shared group set is what limits each victim to one fragment's damage.
     */
    private void launchFragment(Mob owner, Vec3 source, int index, float amount, Set<UUID> group) {
        m_5602_(owner);
        damage = amount;
        shardVictims = group;
        f_19804_.m_135381_(SMALL, true);
        SliderBoulderRules.V offset = SliderBoulderRules.fragmentOffset(index);
        SliderBoulderRules.V velocity = SliderBoulderRules.fragmentVelocity(index);
        m_6034_(
                source.f_82479_ + offset.x(),
                source.f_82480_ + offset.y() - SliderBoulderRules.FRAGMENT_RADIUS,
                source.f_82481_ + offset.z());
        m_20334_(velocity.x(), velocity.y(), velocity.z());
    }

    public SliderBoulder(EntityType<? extends SliderBoulder> type, Level level) {
        super(type, level);
    }

    public void launch(Mob owner, Vec3 source, Vec3 target, float amount) {
        m_5602_(owner);
        damage = amount;
        // The entity position is its bottom, so subtracting the radius puts the boulder's centre
        // at source.
        m_6034_(source.f_82479_, source.f_82480_ - SliderBoulderRules.RADIUS, source.f_82481_);
        // A distance of 9 gives ceil(9 / 0.9) = 10 ticks of flight.
        int ticks = SliderBoulderRules.flightTicks(source.m_82554_(target));
        SliderBoulderRules.V velocity = SliderBoulderRules.velocity(
                new SliderBoulderRules.V(source.f_82479_, source.f_82480_, source.f_82481_),
                new SliderBoulderRules.V(target.f_82479_, target.f_82480_, target.f_82481_),
                ticks);
        m_20334_(velocity.x(), velocity.y(), velocity.z());
    }

    private static Entity root(Entity candidate) {
        // A hit on a multipart piece is counted against its parent, so victim sets and ally checks
        // work on the whole body.
        return candidate instanceof PartEntity<?> part ? part.getParent() : candidate;
    }

    private boolean canStrike(Entity candidate) {
        Entity owner = m_19749_();
        Entity root = root(candidate);
        // Rejects a missing owner, the owner itself, dead or allied roots, candidates that fail
        // m_6087_, and players for whom either m_7500_ or m_5833_ is true.
        return owner != null
                && root != owner
                && root.m_6084_()
                && !owner.m_7307_(root)
                && candidate.m_6087_()
                && !(root instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(SMALL, false);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", damage);
        tag.m_128379_("Small", small);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        damage = tag.m_128457_("Damage");
        // Written through the synced data rather than the field, so the data-update callback also
        // sets small and resizes the hitbox.
        f_19804_.m_135381_(SMALL, tag.m_128471_("Small"));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_();
        // On the client the boulder only moves forward and adds gravity; every hit and removal is
        // decided on the server.
        if (m_9236_().f_46443_) {
            m_6034_(
                    m_20185_() + motion.f_82479_,
                    m_20186_() + motion.f_82480_,
                    m_20189_() + motion.f_82481_);
            m_20256_(motion.m_82520_(0.0, -SliderBoulderRules.GRAVITY, 0.0));
            return;
        }
        // Removes the boulder once its owner is gone, dead, not awake, reports m_21525_, or after
        // 80 ticks of flight.
        if (!(m_19749_() instanceof Mob owner)
                || !owner.m_6084_()
                || !(owner instanceof SliderGolemAccess access)
                || !access.akashic$sliderAwake()
                || owner.m_21525_()
                || f_19797_ > SliderBoulderRules.LIFETIME) {
            m_146870_();
            return;
        }

        double radius = radius();
        // Collision tests run from the centre of the body, not from its bottom position.
        Vec3 start = m_20182_().m_82520_(0.0, radius, 0.0);
        Vec3 end = start.m_82549_(motion);
        AABB sweep = m_20191_().m_82369_(motion).m_82400_(0.01);
        // Removes the boulder when the swept area fails the level's area check or falls outside
        // the world border.
        if (!m_9236_().m_46832_(
                BlockPos.m_274561_(sweep.f_82288_, sweep.f_82289_, sweep.f_82290_),
                BlockPos.m_274561_(sweep.f_82291_, sweep.f_82292_, sweep.f_82293_))
                || !m_9236_().m_6857_().m_61935_(sweep)) {
            m_146870_();
            return;
        }

        BlockHitResult block = m_9236_().m_45547_(new ClipContext(
                start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // Moves the stop point 0.08 out along the face that was hit, so the boulder does not rest
        // inside the block.
        Vec3 blockPoint = block.m_6662_() == HitResult.Type.MISS
                ? end
                : block.m_82450_().m_82549_(Vec3.m_82528_(block.m_82434_().m_122436_()).m_82490_(0.08));
        // These are squared distances; the step sweep and the entity test also compare squared
        // values against them.
        double blockDistance = block.m_6662_() == HitResult.Type.MISS
                ? Double.POSITIVE_INFINITY
                : start.m_82557_(block.m_82450_());
        Entity entity = null;
        Vec3 entityPoint = blockPoint;
        boolean wall = block.m_6662_() != HitResult.Type.MISS;
        // Sweep the whole body along the path so edges the centre ray misses still stop it.
        int broadSteps = Math.max(1, (int) Math.ceil(motion.m_82553_() / 0.15));
        // A motion length of 0.9 gives 6 steps 0.15 apart, and each step tests a cube of the
        // body's radius.
        for (int i = 1; i <= broadSteps; i++) {
            Vec3 point = start.m_165921_(end, i / (double) broadSteps);
            AABB stepBox = new AABB(
                    point.f_82479_ - radius, point.f_82480_ - radius, point.f_82481_ - radius,
                    point.f_82479_ + radius, point.f_82480_ + radius, point.f_82481_ + radius)
                    .m_82406_(0.01);
            if (!m_9236_().m_45756_(this, stepBox)) {
                // Stops at the last free step. If the very first step already collides, that is
                // start itself, at distance 0.
                Vec3 last = start.m_165921_(end, (i - 1) / (double) broadSteps);
                double lastDistance = start.m_82557_(last);
                if (lastDistance < blockDistance) {
                    blockDistance = lastDistance;
                    blockPoint = last;
                    wall = true;
                }
                break;
            }
        }
        if (!small) {
            for (Entity candidate : m_9236_().m_6249_(
                    this,
                    sweep,
                    cursor -> canStrike(cursor) && !directVictims.contains(root(cursor).m_20148_()))) {
                // Widening the target's box by the boulder radius lets the centre ray stand in for
                // the whole body; if start is already inside that box, the hit distance is 0.
                AABB box = candidate.m_20191_().m_82400_(SliderBoulderRules.RADIUS);
                Optional<Vec3> clipped = box.m_82371_(start, end);
                double distance = box.m_82390_(start)
                        ? 0.0
                        : clipped.map(start::m_82557_).orElse(Double.POSITIVE_INFINITY);
                if (distance < blockDistance) {
                    blockDistance = distance;
                    entity = candidate;
                    entityPoint = box.m_82390_(start) ? start : clipped.orElseThrow();
                    wall = false;
                }
            }
        }

        if (wall) {
            if (small) {
                fragmentImpact(owner, blockPoint);
                return;
            }
            // Casts down a short way below the body: only the top face of a block counts as a
            // floor for splitting, and any other surface makes the boulder slide instead.
            BlockHitResult floor = m_9236_().m_45547_(new ClipContext(
                    blockPoint,
                    blockPoint.m_82520_(0.0, -radius - 0.22, 0.0),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    this));
            if (floor.m_6662_() == HitResult.Type.BLOCK && floor.m_82434_() == Direction.UP) {
                // The split centre sits 0.025 above the floor plus one radius, so the fragments
                // start clear of it.
                split(owner, new Vec3(blockPoint.f_82479_, floor.m_82450_().f_82480_ + radius + 0.025,
                        blockPoint.f_82481_));
                return;
            }
            // A side hit stops all horizontal motion, and the boulder falls at no less than 0.1
            // plus gravity per tick.
            m_6034_(blockPoint.f_82479_, blockPoint.f_82480_ - radius, blockPoint.f_82481_);
            m_20334_(0.0, Math.min(-0.1, motion.f_82480_) - SliderBoulderRules.GRAVITY, 0.0);
            return;
        }

        if (entity != null) {
            // The victim is recorded before damage is dealt, so it is not picked again on a later
            // tick.
            directVictims.add(root(entity).m_20148_());
            entity.m_6469_(m_269291_().m_269299_(this, owner), damage);
            m_6034_(entityPoint.f_82479_, entityPoint.f_82480_ - radius, entityPoint.f_82481_);
            // For example, motion (0.5, 0.2, 0) becomes (0.1, -0.1, 0), so the boulder drops off
            // the target.
            m_20334_(motion.f_82479_ * 0.2, Math.min(-0.1, motion.f_82480_),
                    motion.f_82481_ * 0.2);
            return;
        }

        // Nothing was hit, so the boulder takes its full step and gravity is added for the next
        // tick.
        m_6034_(end.f_82479_, end.f_82480_ - radius, end.f_82481_);
        m_20256_(motion.m_82520_(0.0, -SliderBoulderRules.GRAVITY, 0.0));
        // Leaves a trail of debris particles on even ticks only.
        if (m_9236_() instanceof ServerLevel server && f_19797_ % 2 == 0) {
            server.m_8767_(
                    new BlockParticleOption(ParticleTypes.f_123794_, SliderBoulderMaterial.debris()),
                    m_20185_(),
                    m_20186_() + radius(),
                    m_20189_(),
                    2,
                    0.12, 0.12, 0.12, 0.01);
        }
    }

    private void split(Mob owner, Vec3 center) {
        // A fresh set for each split; every fragment gets this same set.
        Set<UUID> group = new HashSet<>();
        // Fragment damage comes from the owner's combat config, with 10.2 used as the default.
        float amount = (float) LibraryMobCombatConfig.attack(owner, "boulderFragment", 10.2);
        for (int i = 0; i < SliderBoulderRules.FRAGMENTS; i++) {
            SliderBoulder fragment = LibraryContentEntityRegistry.SLIDER_BOULDER.get().m_20615_(m_9236_());
            // If creating a fragment returns null, that one is skipped and the others still
            // launch.
            if (fragment != null) {
                fragment.launchFragment(owner, center, i, amount, group);
                m_9236_().m_7967_(fragment);
            }
        }
        debris(center, true);
        m_146870_();
    }

    private void fragmentImpact(Mob owner, Vec3 point) {
        for (LivingEntity victim : m_9236_().m_6443_(
                LivingEntity.class,
                new AABB(point, point).m_82400_(SliderBoulderRules.BLAST_RADIUS),
                candidate -> candidate != owner
                        && candidate.m_6084_()
                        && !owner.m_7307_(candidate)
                        && !(candidate instanceof Player player && (player.m_7500_() || player.m_5833_())))) {
            // Another fragment from the same split already damaged this victim.
            if (shardVictims.contains(victim.m_20148_())) {
                continue;
            }
            AABB box = victim.m_20191_();
            // Clamping the blast point into the victim's box gives the closest point on that box;
            // it must lie within 1.6, compared as squared distance 2.56.
            Vec3 nearest = new Vec3(
                    Mth.m_14008_(point.f_82479_, box.f_82288_, box.f_82291_),
                    Mth.m_14008_(point.f_82480_, box.f_82289_, box.f_82292_),
                    Mth.m_14008_(point.f_82481_, box.f_82290_, box.f_82293_));
            if (nearest.m_82557_(point) > SliderBoulderRules.BLAST_RADIUS
                    * SliderBoulderRules.BLAST_RADIUS) {
                continue;
            }
            // A block between the blast point and the centre of the victim's box protects the
            // victim.
            HitResult clear = m_9236_().m_45547_(new ClipContext(
                    point,
                    victim.m_20191_().m_82399_(),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    this));
            if (clear.m_6662_() == HitResult.Type.MISS) {
                shardVictims.add(victim.m_20148_());
                victim.m_6469_(m_269291_().m_269299_(this, owner), damage);
            }
        }
        debris(point, false);
        m_146870_();
    }

    private void debris(Vec3 point, boolean major) {
        if (m_9236_() instanceof ServerLevel server) {
            // A split makes a larger, wider burst and a louder, lower sound than a fragment
            // impact.
            server.m_8767_(
                    new BlockParticleOption(ParticleTypes.f_123794_, SliderBoulderMaterial.debris()),
                    point.f_82479_, point.f_82480_, point.f_82481_,
                    major ? 28 : 12,
                    major ? 0.8 : 0.45, 0.3, major ? 0.8 : 0.45, 0.12);
            server.m_8767_(
                    ParticleTypes.f_123796_,
                    point.f_82479_, point.f_82480_, point.f_82481_,
                    major ? 7 : 3,
                    0.5, 0.18, 0.5, 0.025);
        }
        m_9236_().m_5594_(
                null,
                BlockPos.m_274446_(point),
                SoundEvents.f_12442_,
                SoundSource.HOSTILE,
                major ? 1.2F : 0.55F,
                major ? 0.6F : 0.9F);
    }
}
