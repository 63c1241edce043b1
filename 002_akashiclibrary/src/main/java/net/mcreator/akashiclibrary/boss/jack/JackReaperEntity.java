/*
 * Runs a multipart boss whose server tick is a small state machine. Action 0 picks the next move
 * from health, range and cooldowns, and every other action plays out frame by frame against a
 * synced start tick. Frame events launch bombs, sweep the basket and summon ghosts. Spawned bombs
 * and ghosts are kept in lists so they can be discarded when the fight resets, the boss dies or it
 * is removed. The synced action and start tick also drive age(), which both the server logic and
 * the per-tick hitbox update read, and begin() switches actions and resets the per-action state
 * during play.
 */
package net.mcreator.akashiclibrary.boss.jack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.boss.hitbox.BossModelBounds;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyPart;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class JackReaperEntity extends Monster {

    /**
     * Part names come from a model built with all-zero inputs; updateModelParts refreshes their
     * positions every tick.
     */
    private final ModelBodyParts bodyParts = new ModelBodyParts(this,
            BossModelBounds.names(BossModelBounds.jack(0, 0, 0, 0)));


    /**
     * ACTION is the current move, START the game tick it began and ENRAGED a flag that is set
     * once; all three are synced entity data, so both sides can derive the same animation age.
     */
    private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(
            JackReaperEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Long> START = SynchedEntityData.m_135353_(
            JackReaperEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Boolean> ENRAGED = SynchedEntityData.m_135353_(
            JackReaperEntity.class, EntityDataSerializers.f_135035_);

    private final ServerBossEvent bar = new ServerBossEvent(
            Component.m_237115_("entity.akashic_library.jack_o_reaper"),
            BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * UUIDs already struck by the current action's basket; begin() clears it, so each target is
     * struck at most once per action.
     */
    private final Set<UUID> victims = new HashSet<>();
    /**
     * Bombs and ghosts spawned by this boss; removed entries are pruned each server tick, and the
     * cleanup methods discard the rest in bulk.
     */
    private final List<JackBomb> bombs = new ArrayList<>();
    private final List<CandyGhostEntity> minions = new ArrayList<>();
    /**
     * nextSummon and rest are absolute game ticks: a summon may start at or after nextSummon, and
     * no new move starts before rest.
     */
    private long nextSummon;
    private long rest;
    /**
     * Only ever incremented in play; pattern % 4 picks the next ranged move.
     */
    private int pattern;
    /**
     * Last animation frame whose events have run; -1 means none yet, so frame 0 is processed next.
     */
    private int processedAge = -1;
    private boolean directionLocked;
    /**
     * Unit horizontal facing that turns model-space offsets into world positions; while
     * directionLocked is set it no longer follows the target.
     */
    private Vec3 direction = new Vec3(0, 0, 1);

    public JackReaperEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Reserve a block of ids: one for this entity and one per body part.
        m_20234_(f_19843_.getAndAdd(this.bodyParts.parts.length + 1) + 1);
        m_21530_();
        this.f_21364_ = 30;
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 32400)
                .m_22268_(Attributes.f_22281_, 7).m_22268_(Attributes.f_22284_, 2)
                .m_22268_(Attributes.f_22279_, .36).m_22268_(Attributes.f_22277_, 40)
                .m_22268_(Attributes.f_22278_, .8);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Action 5 with START at -1 is the opening state: the first server tick swaps -1 for the
        // current game time, so the opening plays from frame 0.
        f_19804_.m_135372_(ACTION, 5);
        f_19804_.m_135372_(START, -1L);
        f_19804_.m_135372_(ENRAGED, false);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public int action() {
        return f_19804_.m_135370_(ACTION);
    }

    public boolean enraged() {
        return f_19804_.m_135370_(ENRAGED);
    }

    /**
     * Ticks elapsed since START plus the partial tick, mapped through CandyRules.animationAge and
     * floored at 0, so a start tick in the future reads as age 0.
     */
    public double age(float partial) {
        return Math.max(0, CandyRules.animationAge(
                m_9236_().m_46467_() - f_19804_.m_135370_(START) + partial));
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_7327_(Entity target) {
        return false;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bar.m_6539_(player);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    private boolean valid(LivingEntity target) {
        // Target filter shared by every check: non-null, in this level, not allied, not the boss
        // itself, squared distance under 2304 (48 blocks), passing the liveness call, and, for a
        // Player, failing both mode checks.
        return target != null && target.m_6084_() && target.m_9236_() == m_9236_() && !m_7307_(target)
                && target != this && m_20280_(target) < 48 * 48 && (!(target instanceof Player p)
                        || !p.m_7500_() && !p.m_5833_());
    }

    private boolean enemy(LivingEntity target) {
        // Narrows valid() to what the boss may hurt: any player, its current target, or any
        // OwnableEntity; other mobs caught in a sweep are ignored.
        return valid(target) && (target instanceof Player || target == m_5448_()
                || target instanceof OwnableEntity);
    }

    /**
     * All action switches in play go through here: it restarts the clock, unlocks facing, resets
     * the frame cursor to -1 and clears the victim set, so frame events and basket hits can fire
     * again in the new action.
     */
    private void begin(int action) {
        this.f_19804_.m_135381_(ACTION, action);
        this.f_19804_.m_135381_(START, m_9236_().m_46467_());
        this.directionLocked = false;
        this.processedAge = -1;
        this.victims.clear();
        f_21344_.m_26573_();
        m_5496_(SoundEvents.f_12548_, 0.7F, 1.3F);
    }

    private void faceTarget() {
        if (valid(m_5448_())) {
            // Horizontal offset only; offsets with squared length up to 0.01 (about 0.1 blocks)
            // are skipped, so a near-zero vector is never normalized.
            Vec3 delta = m_5448_().m_20182_().m_82546_(m_20182_()).m_82542_(1, 0, 1);
            if (delta.m_82556_() > 1.0E-2) {
                this.direction = delta.m_82541_();
                // Degrees from atan2(-x, z): facing +Z gives 0 and facing +X gives -90; the two
                // fields below take the same yaw.
                m_146922_((float) Math.toDegrees(Math.atan2(-this.direction.f_82479_, this.direction.f_82481_)));
                f_20883_ = f_20885_ = m_146908_();
            }
        }
    }

    public boolean candyEnemy(LivingEntity target) {
        return enemy(target);
    }

    private void launch(int action, double yaw, int style) {
        // No throw without a valid target, and at most 24 tracked bombs at once.
        if (!valid(m_5448_()) || bombs.size() >= 24) {
            return;
        }
        // The throw starts at the model's hand for the current frame, turned into the world by
        // direction: local x maps to (dz, -dx) and local z to (dx, dz).
        GhostWitchMesh.V hand = GhostWitchMesh.hand(f_19797_, action(),
                CandyRules.progress(action(), age(0)), action == 4);
        Vec3 source = m_20182_().m_82520_(
                this.direction.f_82481_ * hand.x() + this.direction.f_82479_ * hand.z(),
                hand.y(),
                -this.direction.f_82479_ * hand.x() + this.direction.f_82481_ * hand.z());
        // Leads the target by six ticks of its horizontal motion and aims 0.12 above its position.
        Vec3 aim = m_5448_().m_20182_().m_82549_(
                m_5448_().m_20184_().m_82542_(1, 0, 1).m_82490_(6)).m_82520_(0, .12, 0);
        Vec3 vector = aim.m_82546_(source);
        double cos = Math.cos(yaw);
        double sin = Math.sin(yaw);
        // Rotates the aim about the vertical axis by yaw radians; yaw 0 leaves it unchanged, which
        // is how actions 2 and 3 throw straight.
        vector = new Vec3(vector.f_82479_ * cos - vector.f_82481_ * sin, vector.f_82480_,
                vector.f_82479_ * sin + vector.f_82481_ * cos);
        JackBomb bomb = new JackBomb(LibraryContentEntityRegistry.JACK_BOMB.get(), m_9236_());
        bomb.m_7678_(source.f_82479_, source.f_82480_, source.f_82481_, 0, 0);
        bomb.setOwner(this);
        bomb.configure(action, style);
        // Horizontal speed is distance divided by the action's flight ticks, e.g. 12 blocks over
        // 20 ticks gives 0.6 per tick; vertical speed depends on the height difference alone.
        bomb.m_20334_(vector.f_82479_ / CandyRules.horizontalFlightTicks(action),
                CandyRules.verticalLaunchSpeed(vector.f_82480_),
                vector.f_82481_ / CandyRules.horizontalFlightTicks(action));
        // A bomb is tracked only if the level accepted it, so the 24 cap counts bombs that really
        // exist.
        if (m_9236_().m_7967_(bomb)) {
            bombs.add(bomb);
        }
        m_5496_(SoundEvents.f_12473_, 0.8F, 1.3F + f_19796_.m_188501_() * 0.3F);
    }

    private void summonGhosts(ServerLevel level) {
        int count = CandyMinionRules.available(minions.size());
        // The 240-tick cooldown starts here even if the spots below are all rejected.
        this.nextSummon = level.m_46467_() + 240;
        for (int i = 0; i < count; i++) {
            // Index 0 goes 1.5 blocks to one side and every later index 1.5 to the other, each one
            // block ahead along direction.
            double side = i == 0 ? -1.5 : 1.5;
            Vec3 wanted = m_20182_().m_82520_(this.direction.f_82481_ * side + this.direction.f_82479_, 0,
                    -this.direction.f_82479_ * side + this.direction.f_82481_);
            // Spots that fail the level check for their block are skipped; otherwise a collider
            // ray from 2 above to 4 below looks for floor, and a miss skips the spot.
            if (!level.m_46805_(BlockPos.m_274446_(wanted))) {
                continue;
            }
            BlockHitResult ground = level.m_45547_(new ClipContext(
                    wanted.m_82520_(0, 2, 0),
                    wanted.m_82520_(0, -4, 0),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (ground.m_6662_() == HitResult.Type.MISS) {
                continue;
            }
            CandyGhostEntity ghost = new CandyGhostEntity(
                    LibraryContentEntityRegistry.CANDY_GHOST.get(), level);
            // Stands 0.05 above the floor hit, with the boss's yaw.
            ghost.m_7678_(ground.m_82450_().f_82479_, ground.m_82450_().f_82480_ + 0.05,
                    ground.m_82450_().f_82481_, m_146908_(), 0);
            ghost.setOwner(this);
            // The ghost is tracked and marked with particles only when both level calls accept it.
            if (level.m_45786_(ghost) && level.m_7967_(ghost)) {
                minions.add(ghost);
                level.m_8767_(ParticleTypes.f_123746_, ghost.m_20185_(), ghost.m_20186_() + .3,
                        ghost.m_20189_(), 12, .3, .2, .3, .01);
            }
        }
    }

    public void cleanupMinions() {
        // Discards every tracked ghost; a second call finds the list empty and does nothing.
        for (CandyGhostEntity ghost : minions) {
            ghost.m_146870_();
        }
        minions.clear();
    }

    private Vec3 basketPoint(GhostWitchMesh.V point) {
        // Same model-to-world transform as in launch, applied to one mesh point.
        return m_20182_().m_82520_(this.direction.f_82481_ * point.x() + this.direction.f_82479_ * point.z(),
                point.y(),
                -this.direction.f_82479_ * point.x() + this.direction.f_82481_ * point.z());
    }

    private void basketStrike(ServerLevel level, int age) {
        List<Vec3> vertices = new ArrayList<>();
        // Samples the basket mesh at the previous and current frame, so the box bounds the swing
        // between the two poses, not just one.
        for (int sampleAge : new int[] { age - 1, age }) {
            for (GhostWitchMesh.Face face : GhostWitchMesh.strikingBasket(
                    f_19797_ + sampleAge - age, sampleAge)) {
                for (GhostWitchMesh.V point : face.points()) {
                    vertices.add(basketPoint(point));
                }
            }
        }
        double minX = Double.POSITIVE_INFINITY;
        double minY = minX;
        double minZ = minX;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = maxX;
        double maxZ = maxX;
        for (Vec3 vertex : vertices) {
            minX = Math.min(minX, vertex.f_82479_);
            minY = Math.min(minY, vertex.f_82480_);
            minZ = Math.min(minZ, vertex.f_82481_);
            maxX = Math.max(maxX, vertex.f_82479_);
            maxY = Math.max(maxY, vertex.f_82480_);
            maxZ = Math.max(maxZ, vertex.f_82481_);
        }
        // Box enclosing every sampled vertex, grown by 0.15 on each side.
        AABB sweep = new AABB(minX, minY, minZ, maxX, maxY, maxZ).m_82400_(.15);
        for (LivingEntity target : level.m_6443_(LivingEntity.class, sweep, this::enemy)) {
            // A target needs the sight check to pass and an unseen UUID; the UUID is recorded even
            // if the damage call then fails, so each target gets one attempt per action.
            if (!m_142582_(target) || !this.victims.add(target.m_20148_())) {
                continue;
            }
            if (target.m_6469_(m_269291_().m_269333_(this),
                    (float) LibraryMobCombatConfig.attack(this, "basketSwing", 17))) {
                // Knockback of 0.65 along the boss-minus-target offset, with a sound, only when
                // the damage call returned true.
                target.m_147240_(.65, m_20185_() - target.m_20185_(), m_20189_() - target.m_20189_());
                m_5496_(SoundEvents.f_12316_, 0.8F, 1.2F);
            }
        }
    }

    @Override
    public void m_8119_() {
        // The finally block keeps the hitbox parts in step with the animation on every path: early
        // returns, exceptions, and the client side, where tickBody stops after the base tick.
        try {
            tickBody();
        } finally {
            updateModelParts();
        }
    }

    private void tickBody()
    {
        super.m_8119_();
        if (m_9236_().f_46443_)
            return;
        ServerLevel level = (ServerLevel) m_9236_();
        // Pruning runs before the alive check, so the caps in launch and summoning see current
        // counts.
        bombs.removeIf(Entity::m_213877_);
        minions.removeIf(ghost -> ghost.m_213877_() || !ghost.m_6084_());
        if (!m_6084_())
            return;
        // Health fraction clamped to 0..1 for the bar.
        this.bar.m_142711_(Math.max(0, Math.min(1, m_21223_() / m_21233_())));
        // Starts the clock on the first server tick after spawn or load.
        if (f_19804_.m_135370_(START) < 0)
            f_19804_.m_135381_(START, level.m_46467_());
        int current =
                action();
        int age = (int) age(0);
        // While this flag is set the boss stands still and no action advances.
        if (m_21525_()) {
            f_21344_.m_26573_();
            return;
        }
        if (current == 0) {
            if (!valid(m_5448_())) {
                f_21344_.m_26573_();
                return;
            }
            // Enrage fires once, when health falls to enrageHealthFraction of max (0.5 by default,
            // so a max of 1000 enrages at 500 or below), setting ENRAGED and starting action 6
            // instead of an attack.
            if (!enraged() && m_21223_()
                    <= m_21233_() * LibraryMobCombatConfig.value(this, "enrageHealthFraction", .5)) {
                this.f_19804_.m_135381_(ENRAGED, true);
                begin(6);
                return;
            }
            faceTarget();
            // Checks run in order: rest cooldown, summon, closing distance, close-range strike,
            // then the ranged rotation.
            if (level.m_46467_() < rest)
                return;
            if (level.m_46467_() >= nextSummon && CandyMinionRules.available(minions.size()) > 0) {
                begin(8);
                return;
            }
            // Beyond 12 blocks the boss only walks toward the target and starts no move.
            if (m_20270_(m_5448_()) > 12) {
                f_21344_.m_5624_(m_5448_(), 1.0);
                return;
            }
            Vec3 delta = m_5448_().m_20182_().m_82546_(m_20182_());
            if (CandyRules.closeRange(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_, delta.f_82480_)) {
                begin(7);
                return;
            }
            // Cycles actions 1 to 4: with pattern at 5, index 1 picks action 2 and pattern becomes
            // 6.
            begin(new int[]{1, 2, 3, 4}[pattern++ % 4]);
            return;
        }
        f_21344_.m_26573_();
        // Actions 5 and 6 run to the end without a target; any other action drops to idle and
        // discards bombs and ghosts once the target is lost.
        if (current != 5 && current != 6 && !valid(m_5448_())) {
            begin(0);
            cleanupBombs();
            cleanupMinions();
            return;
        }
        // Facing follows the target until the first tick at age 12 or more, then stays fixed, so
        // later throws and swings share one heading.
        if (!directionLocked && current != 5 && current != 6) {
            faceTarget();
            if (age >= 12)
                directionLocked = true;
        }
        if ((current == 5 || current == 6) && age % 8 == 0) {
            level.m_8767_(ParticleTypes.f_123771_, m_20185_(), m_20186_() + 2.5, m_20189_(), 8,
                    .4, .4, .4, .02);
        }
        // Runs every frame after processedAge up to the current age, capped at the action's
        // duration, so frame events fire once each even if age jumps; e.g. processedAge 10 and age
        // 13 run frames 11, 12 and 13.
        int first = Math.max(0, processedAge + 1);
        int last = Math.min(age, CandyRules.duration(current));
        for (int frame = first; frame <= last; frame++) {
            if (current == 8 && frame == 14)
                summonGhosts(level);
            if (current == 7 && frame == 13)
                m_5496_(SoundEvents.f_12317_, 1.0F, 0.8F);
            if (CandyRules.basketHit(current, frame))
                basketStrike(level, frame);
            if (CandyRules.launch(current, frame)) {
                if (current == 1) {
                    // Action 1 shifts the bomb style every 6 frames, offset by pattern and wrapped
                    // into 0 to 5.
                    launch(current, CandyRules.spread(current, 0, 1, frame), (pattern + frame / 6) % 6);
                } else if (current == 2) {
                    launch(current, 0, 1);
                } else if (current == 3) {
                    launch(current, 0, 6);
                } else if (current == 4) {
                    // The fan throws 9 bombs when enraged and 7 otherwise, with styles cycling by
                    // shot % 6.
                    int count = enraged() ? 9 : 7;
                    for (int shot = 0; shot < count; shot++)
                        launch(current, CandyRules.spread(current, shot, count, frame), shot % 6);
                }
            }
        }
        processedAge = age;
        // Once age reaches the duration the boss goes idle and waits candyRestTicks (4 by default)
        // before choosing again.
        if (age >= CandyRules.duration(current)) {
            begin(0);
            rest = level.m_46467_() + LibraryMobCombatConfig.ticks(this, "candyRestTicks", 4);
        }
    }

    public void cleanupBombs() {
        for (JackBomb bomb : bombs) {
            bomb.m_146870_();
        }
        bombs.clear();
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The death and removal hooks run the same cleanups, and a second run finds empty lists,
        // so whichever fires first leaves nothing for the other.
        cleanupMinions();
        cleanupBombs();
        bar.m_7706_();
        super.m_6667_(source);
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        cleanupMinions();
        cleanupBombs();
        bar.m_7706_();
        super.m_142687_(reason);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean byPlayer)
    {
        super.m_7472_(source, looting, byPlayer);
        // Only a death credited to a player drops a reward, picked by a random index from 0 to 3.
        if (byPlayer)
            m_19983_(HalloweenWeapons.reward(f_19796_.m_188503_(4)));
    }

    @Override
    public void m_7380_(CompoundTag tag)
    {
        super.m_7380_(tag);
        // Only the enraged flag and pattern are saved; bombs, ghosts, cooldowns and the current
        // action are not.
        tag.m_128379_("JackEnraged", enraged());
        tag.m_128405_("JackPattern", this.pattern);
    }

    @Override
    public void m_7378_(CompoundTag tag)
    {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(ENRAGED, tag.m_128471_("JackEnraged"));
        // Pattern is floored at 0 so pattern % 4 gives a valid index; ACTION and START are reset,
        // so the boss replays its opening from frame 0 on the next server tick.
        this.pattern = Math.max(0, tag.m_128451_("JackPattern"));
        this.f_19804_.m_135381_(ACTION, 5);
        this.f_19804_.m_135381_(START, -1L);
    }

    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    @Override
    public ModelBodyPart[] getParts() {
        // The null check covers calls made before the field initializer has run.
        return bodyParts == null ? null : bodyParts.parts;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public void m_20234_(int id) {
        super.m_20234_(id);
        // bodyParts stays null until field initializers run, after super() returns, so an id set
        // before then is not passed on.
        if (bodyParts != null) {
            bodyParts.ids(id);
        }
    }

    private void updateModelParts()
    {
        int current = action();
        // Action-to-pose map: 8 uses pose 4, 5 and 6 (and any other value above 4 except 7) use
        // pose 0, and 0 to 4 and 7 keep their own number.
        int pose = current == 8 ? 4
                : current > 4 && current != 7 ? 0 : current;
        bodyParts.update(BossModelBounds.jack(f_19797_, pose,
                CandyRules.progress(current, age(0)), m_146908_()));
    }
}
