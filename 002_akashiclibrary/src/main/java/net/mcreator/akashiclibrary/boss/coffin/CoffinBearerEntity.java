/*
 * A boss mob whose server tick runs a small state machine. Action 0 is idle: it chases, dashes in,
 * or picks the next attack from a rotating cycle. Action 5 is a dash that hands straight over to
 * action 1, and action 2 throws a chain that can drag a target in. The strike windows, ghost
 * charges and durations come from CoffinRules. The action, its start time and a ghost or chain
 * point relative to the bearer live in synced data, so the server logic, updateModelParts and the
 * client all read one pose; begin() resets the per-action state before every switch.
 */
package net.mcreator.akashiclibrary.boss.coffin;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.boss.hitbox.BossModelBounds;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyPart;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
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

public final class CoffinBearerEntity extends Monster {
  /**
   * The parts are created once from the part names of a neutral pose (idle, age 0, ghost not
   * free); their boxes are refreshed every tick by updateModelParts.
   */
  private final ModelBodyParts bodyParts = new ModelBodyParts(this,
      BossModelBounds.names(BossModelBounds.coffin(0, 0, 0, false, new ModelHitboxes.V(0, 0, 0), 0)));

  // Current action, its start tick and the ghost's offset, yaw and free state, synced to the client.
  private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData
      .m_135353_(CoffinBearerEntity.class, EntityDataSerializers.f_135028_);
  /**
   * Holds the level game time at which the current action began; begin() writes it and age()
   * measures from it.
   */
  private static final EntityDataAccessor<Long> START = SynchedEntityData
      .m_135353_(CoffinBearerEntity.class, EntityDataSerializers.f_244073_);
  private static final EntityDataAccessor<Float> GX = SynchedEntityData
      .m_135353_(CoffinBearerEntity.class, EntityDataSerializers.f_135029_);
  /**
   * The default height of 4.02 is the same resting spot that tickBody eases a freed ghost back to.
   */
  private static final EntityDataAccessor<Float> GY = SynchedEntityData
      .m_135353_(CoffinBearerEntity.class, EntityDataSerializers.f_135029_);
  private static final EntityDataAccessor<Float> GZ = SynchedEntityData
      .m_135353_(CoffinBearerEntity.class, EntityDataSerializers.f_135029_);
  private static final EntityDataAccessor<Float> GHOST_YAW = SynchedEntityData
      .m_135353_(CoffinBearerEntity.class, EntityDataSerializers.f_135029_);
  private static final EntityDataAccessor<Boolean> FREE = SynchedEntityData
      .m_135353_(CoffinBearerEntity.class, EntityDataSerializers.f_135035_);

  private final ServerBossEvent bar = new ServerBossEvent(Component.m_237115_("entity.akashic_library.coffin_bearer"),
      BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.PROGRESS);
  /**
   * UUIDs already damaged by the current strike index, so one swing or one ghost pass hurts each
   * target at most once; cleared on a new strike index and in begin().
   */
  private final Set<UUID> victims = new HashSet<>();
  /**
   * cycle indexes the attack rotation and is the only field saved to disk; lastStrike and
   * ghostStrike remember the strike index last handled, with -1 meaning none yet.
   */
  private int cycle, lastStrike = -1, ghostStrike = -1;
  /**
   * Both are absolute game-time deadlines: idle does nothing until rest has passed, and a new dash
   * is allowed only once nextDash is reached.
   */
  private long rest, nextDash;
  /**
   * dashEnd is fixed at tick 6 of a dash; chainEnd is where the chain is flying; ghost is the
   * ghost's world position and ghostEnd its goal for the current charge.
   */
  private Vec3 dashEnd, chainEnd, ghost, ghostEnd;
  /**
   * The chain catches an entity by UUID and looks it up again each tick, so a target that leaves
   * the level simply stops being pulled.
   */
  private UUID hooked;

  public CoffinBearerEntity(EntityType<? extends Monster> type, Level world) {
    super(type, world);
    // Reserve consecutive entity ids for the body parts.
    m_20234_(f_19843_.getAndAdd(bodyParts.parts.length + 1) + 1);
    m_21530_();
    f_21364_ = 50;
  }

  public static AttributeSupplier.Builder attributes() {
    return Monster.m_33035_().m_22268_(Attributes.f_22276_, 39600.0)
        .m_22268_(Attributes.f_22281_, 20.239239887833417).m_22268_(Attributes.f_22279_, .28)
        .m_22268_(Attributes.f_22277_, 48).m_22268_(Attributes.f_22284_, 4).m_22268_(Attributes.f_22278_, 1);
  }

  @Override
  protected void m_8097_() {
    super.m_8097_();
    // Initial synced values: idle, no start time, ghost resting 4.02 above the bearer and not
    // free.
    f_19804_.m_135372_(ACTION, 0);
    f_19804_.m_135372_(START, -1L);
    f_19804_.m_135372_(GX, 0F);
    f_19804_.m_135372_(GY, 4.02F);
    f_19804_.m_135372_(GZ, 0F);
    f_19804_.m_135372_(FREE, false);
    f_19804_.m_135372_(GHOST_YAW, 0F);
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

  /**
   * Ticks since the action began plus the render fraction, clamped at zero. For example, a start
   * at 1000 with the time at 1003 and partial 0.5 gives 3.5.
   */
  public double age(float partial) {
    return Math.max(0, m_9236_().m_46467_() - f_19804_.m_135370_(START) + partial);
  }

  public Vec3 ghostOffset() {
    return new Vec3(f_19804_.m_135370_(GX), f_19804_.m_135370_(GY), f_19804_.m_135370_(GZ));
  }

  public float ghostYaw() {
    return f_19804_.m_135370_(GHOST_YAW);
  }

  public boolean ghostFree() {
    return f_19804_.m_135370_(FREE);
  }

  @Override
  public MobType m_6336_() {
    return MobType.f_21641_;
  }

  @Override
  public boolean m_6785_(double distance) {
    return false;
  }

  @Override
  public boolean m_7327_(Entity victim) {
    return false;
  }

  @Override
  public void m_6457_(ServerPlayer player) {
    super.m_6457_(player);
    bar.m_6543_(player);
  }

  @Override
  public void m_6452_(ServerPlayer player) {
    super.m_6452_(player);
    bar.m_6539_(player);
  }

  @Override
  public void m_142687_(Entity.RemovalReason reason) {
    bar.m_7706_();
    super.m_142687_(reason);
  }

  @Override
  public Packet<ClientGamePacketListener> m_5654_() {
    return NetworkHooks.getEntitySpawningPacket(this);
  }

  /**
   * A target must be alive, in this level, not the bearer, not allied, and inside the 4096 bound;
   * a player also has to fail both player-mode checks.
   */
  private boolean valid(LivingEntity target) {
    return target != null && target.m_6084_() && target.m_9236_() == m_9236_() && target != this
        && !m_7307_(target) && m_20280_(target) < 4096
        && (!(target instanceof Player player) || !player.m_7500_() && !player.m_5833_());
  }

  /**
   * Narrows valid() to players, the current target and ownable entities; strikes and the chain use
   * it as their filter, so other mobs in range are left alone.
   */
  private boolean enemy(LivingEntity target) {
    return valid(target)
        && (target instanceof Player || target == m_5448_() || target instanceof OwnableEntity);
  }

  private Vec3 flatDirection(Vec3 from, Vec3 to) {
    Vec3 d = to.m_82546_(from).m_82542_(1, 0, 1);
    // When the two points coincide horizontally, normalising would divide by zero, so the current
    // facing flattened to the ground is used instead.
    return d.m_82556_() < 1e-7 ? m_20154_().m_82542_(1, 0, 1).m_82541_() : d.m_82541_();
  }

  private void face(Vec3 point) {
    Vec3 d = flatDirection(m_20182_(), point);
    // The atan2(-x, z) convention is the inverse of front(). For example, a direction of (-1,0,0)
    // gives 90°, and front() at 90° gives back (-1,0,0).
    m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
    // Body and head yaw are set to the same value so the model turns as one piece.
    f_20883_ = f_20885_ = m_146908_();
  }

  private Vec3 front() {
    double a = Math.toRadians(m_146908_());
    return new Vec3(-Math.sin(a), 0, Math.cos(a));
  }

  private void begin(int action) {
    f_19804_.m_135381_(ACTION, action);
    // Restarting START puts age() back to 0, and every tick window in tickBody and chain counts
    // from there.
    f_19804_.m_135381_(START, m_9236_().m_46467_());
    f_19804_.m_135381_(FREE, false);
    victims.clear();
    ghostStrike = lastStrike = -1;
    // Clearing ghost here means a later return-home step starts from the home point instead of a
    // stale position.
    ghost = ghostEnd = chainEnd = null;
    hooked = null;
    f_21344_.m_26573_();
    if (valid(m_5448_()))
      face(m_5448_().m_20182_());
  }

  /**
   * Walks from `from` toward `desired` in even samples no more than 0.25 apart, moving the
   * bounding box to each one. It returns the last sample that passed every level check, and the
   * first failure ends the walk. The block 0.15 below each sample is also tested on its upward
   * face. For example, a distance of 1.0 gives samples at 0.25, 0.5, 0.75 and 1.0; if the third
   * fails, the 0.5 point is returned.
   */
  private Vec3 safeEndpoint(Vec3 from, Vec3 desired) {
    Vec3 delta = desired.m_82546_(from);
    double distance = delta.m_82553_();
    if (distance < .001)
      return from;
    Vec3 result = from;
    int steps = (int) Math.ceil(distance / .25);
    for (int i = 1; i <= steps; i++) {
      Vec3 at = from.m_82549_(delta.m_82490_(i / (double) steps));
      AABB box = m_20191_().m_82383_(at.m_82546_(m_20182_()));
      if (!m_9236_().m_6857_().m_61935_(box)
          || !m_9236_().m_46832_(
              BlockPos.m_274561_(box.f_82288_, box.f_82289_ - 1, box.f_82290_),
              BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))
          || !m_9236_().m_45756_(this, box)
          || m_9236_().m_46855_(box) || !m_9236_()
              .m_8055_(BlockPos.m_274561_(at.f_82479_, at.f_82480_ - .15, at.f_82481_))
              .m_60783_(m_9236_(), BlockPos.m_274561_(at.f_82479_, at.f_82480_ - .15, at.f_82481_), Direction.UP))
        break;
      result = at;
    }
    return result;
  }

  private void lockDash() {
    // This needs a target, and it is only called at dash tick 6, after tickBody has already
    // checked the target.
    Vec3 target = m_5448_().m_20182_();
    face(target);
    Vec3 d = flatDirection(m_20182_(), target);
    double distance = m_20182_().m_82542_(1, 0, 1).m_82554_(target.m_82542_(1, 0, 1));
    // CoffinRules turns the horizontal gap into a dash length; the endpoint is then cut short at
    // the first unsafe spot.
    dashEnd = safeEndpoint(m_20182_(), m_20182_().m_82549_(d.m_82490_(CoffinRules.dashDistance(distance))));
  }

  private void startDash() {
    // dashEnd is cleared so the movement ticks do nothing until lockDash runs; the cooldown
    // defaults to 120 ticks unless the config overrides it.
    dashEnd = null;
    nextDash = m_9236_().m_46467_()
        + LibraryMobCombatConfig.ticks(this, "approachCooldownTicks", 120);
    begin(5);
    m_5496_(SoundEvents.f_12363_, 0.8F, 0.7F);
  }

  private void strike(String key, Vec3 at, double radius, int index, boolean cone) {
    // The first call for a new strike index resets the victim set and plays the swing sound once;
    // later calls for the same index only look for new hits.
    if (lastStrike != index) {
      victims.clear();
      lastStrike = index;
      m_5496_(SoundEvents.f_12317_, 1, 0.65F);
    }
    for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class,
        new AABB(at, at).m_82377_(radius, 2.3, radius), this::enemy)) {
      Vec3 delta = target.m_20182_().m_82546_(at);
      // The box query is a coarse prefilter; this keeps only targets inside a horizontal circle of
      // the given radius and within 2.4 vertically.
      if (delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_ > radius * radius
          || Math.abs(target.m_20186_() - at.f_82480_) > 2.4)
        continue;
      if (!m_142582_(target))
        continue;
      // Cone strikes skip targets whose horizontal direction has a dot product below 0.15 with the
      // facing, which is about 81° or more off-axis. Targets within 0.1 horizontally always count.
      if (cone && delta.m_82542_(1, 0, 1).m_82556_() > .01
          && delta.m_82542_(1, 0, 1).m_82541_().m_82526_(front()) < .15)
        continue;
      if (victims.contains(target.m_20148_()))
        continue;
      if (target.m_6469_(m_269291_().m_269333_(this),
          (float) LibraryMobCombatConfig.attack(this, key,
              key.equals("coffinSlam") ? 25.932906662297512 : 20.239239887833417))) {
        // Only a hit that lands is recorded, so a target that took no damage can still be hit
        // later in the same strike.
        victims.add(target.m_20148_());
        target.m_147240_(.35, at.f_82479_ - target.m_20185_(), at.f_82481_ - target.m_20189_());
      }
    }
  }

  private void ghostAttack(int strike) {
    // The first charge starts the ghost at a fixed offset beside and above the bearer, rotated by
    // the bearer's yaw.
    if (ghost == null)
      ghost = m_20182_()
          .m_82549_(new Vec3(1.55, 2.25, -.7).m_82524_((float) Math.toRadians(180 - m_146908_())));
    if (ghostStrike != strike) {
      ghostStrike = strike;
      Vec3 d = flatDirection(ghost, m_5448_().m_20182_());
      // Each new strike index aims one block past the target and 1.7 above its feet, so the ghost
      // passes through the target instead of stopping at it.
      ghostEnd = m_5448_().m_20182_().m_82549_(d.m_82490_(1)).m_82520_(0, 1.7, 0);
      m_5496_(SoundEvents.f_12232_, 1, .75F);
    }
    Vec3 previous = ghost;
    Vec3 d = ghostEnd.m_82546_(ghost);
    if (d.m_165925_() > 1e-3)
      f_19804_.m_135381_(GHOST_YAW, (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
    // Speed is capped at 1.35 blocks per tick; a wall on the way stops the ghost 0.15 short of the
    // hit point.
    Vec3 step = d.m_82553_() > 1.35 ? d.m_82541_().m_82490_(1.35) : d;
    BlockHitResult wall = m_9236_().m_45547_(
        new ClipContext(ghost, ghost.m_82549_(step), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
    ghost = wall.m_6662_() == HitResult.Type.MISS ? ghost.m_82549_(step)
        : wall.m_82450_().m_82546_(step.m_82541_().m_82490_(.15));
    double distance = ghost.m_82554_(previous);
    // The path is sampled every 0.4 blocks or less at feet height (1.7 lower). A move of 1.35
    // gives ceil(3.375) = 4 segments and five samples; a move of zero still gives one sample at u
    // = 0.
    for (int i = 0; i <= Math.ceil(distance / .4); i++) {
      double u = i / Math.max(1, Math.ceil(distance / .4));
      strike("wraithCharge", previous.m_165921_(ghost, u).m_82520_(0, -1.7, 0), 1.15, strike, false);
    }
    f_19804_.m_135381_(FREE, true);
    Vec3 offset = ghost.m_82546_(m_20182_());
    f_19804_.m_135381_(GX, (float) offset.f_82479_);
    f_19804_.m_135381_(GY, (float) offset.f_82480_);
    f_19804_.m_135381_(GZ, (float) offset.f_82481_);
  }

  private void chain(int tick) {
    // Chain timeline: ticks 0–13 only turn toward the target, ticks 14–22 extend the chain, ticks
    // 22–33 pull, and ticks 34–38 turn again.
    if (tick < 14) {
      face(m_5448_().m_20182_());
      return;
    }
    if (tick <= 22) {
      Vec3 hand = m_20182_().m_82549_(front().m_82490_(.9)).m_82520_(0, 1.6, 0);
      if (chainEnd == null) {
        // The aim point is fixed at the target's box centre on the first extending tick, so the
        // chain flies to where the target was.
        chainEnd = m_5448_().m_20191_().m_82399_();
        m_5496_(SoundEvents.f_11745_, 1, .6F);
      }
      // The tip covers an eighth of the way per tick: 0.125 at tick 14, reaching 1 at tick 21 and
      // held there at tick 22. previous trails one step behind, so previous→end is the stretch
      // swept this tick.
      Vec3 end = hand.m_165921_(chainEnd, Math.min(1, (tick - 13) / 8.0));
      Vec3 offset = end.m_82546_(m_20182_());
      f_19804_.m_135381_(GX, (float) offset.f_82479_);
      f_19804_.m_135381_(GY, (float) offset.f_82480_);
      f_19804_.m_135381_(GZ, (float) offset.f_82481_);
      Vec3 previous = hand.m_165921_(chainEnd, Math.max(0, (tick - 14) / 8.0));
      BlockHitResult wall = m_9236_().m_45547_(
          new ClipContext(previous, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
      if (wall.m_6662_() != HitResult.Type.MISS) {
        // A wall shortens the chain to the hit point and ends this tick early, which skips
        // hooking, particles and even the pull on tick 22.
        chainEnd = wall.m_82450_();
        return;
      }
      // The first enemy whose slightly enlarged box is crossed by this tick's stretch, or holds
      // the tip, is hooked; later ticks never replace it.
      if (hooked == null)
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class,
            new AABB(previous, end).m_82400_(.5), this::enemy))
          if (target.m_20191_().m_82400_(.3).m_82371_(previous, end).isPresent()
              || target.m_20191_().m_82400_(.3).m_82390_(end)) {
            hooked = target.m_20148_();
            break;
          }
      ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123746_, end.f_82479_, end.f_82480_, end.f_82481_, 2, .03,
          .03, .03, 0);
    }
    // Pull the hooked target toward a point in front of the bearer.
    if (tick >= 22 && tick < 34 && hooked != null
        && ((ServerLevel) m_9236_()).m_8791_(hooked) instanceof LivingEntity target
        && valid(target) && m_142582_(target)) {
      // Each pull tick moves the target up to 0.5 blocks horizontally toward a spot 1.9 ahead of
      // the bearer, stopping once it is within 0.15.
      Vec3 stop = m_20182_().m_82549_(front().m_82490_(1.9));
      Vec3 delta = stop.m_82546_(target.m_20182_()).m_82542_(1, 0, 1);
      if (delta.m_82553_() > .15) {
        Vec3 step = delta.m_82541_().m_82490_(Math.min(.5, delta.m_82553_()));
        Vec3 at = target.m_20182_().m_82549_(step);
        BlockPos floor = BlockPos.m_274561_(at.f_82479_, at.f_82480_ - .15, at.f_82481_);
        // The move only happens if the floor under the destination passes the level check, is
        // solid on top, and the target's shifted box is free.
        if (m_9236_().m_46805_(floor)
            && m_9236_().m_45756_(target, target.m_20191_().m_82383_(step))
            && m_9236_().m_8055_(floor).m_60783_(m_9236_(), floor, Direction.UP)) {
          // Players are moved through their connection, and other entities move themselves by the
          // step; either way their velocity is then zeroed.
          if (target instanceof ServerPlayer serverPlayer)
            serverPlayer.f_8906_.m_9774_(at.f_82479_, at.f_82480_, at.f_82481_,
                serverPlayer.m_146908_(), serverPlayer.m_146909_());
          else
            target.m_6478_(MoverType.SELF, step);
          target.m_20256_(Vec3.f_82478_);
          target.f_19789_ = 0;
        }
        // The synced offset follows the hooked target's centre, so the chain ends on the target
        // while it is dragged.
        Vec3 offset = target.m_20191_().m_82399_().m_82546_(m_20182_());
        f_19804_.m_135381_(GX, (float) offset.f_82479_);
        f_19804_.m_135381_(GY, (float) offset.f_82480_);
        f_19804_.m_135381_(GZ, (float) offset.f_82481_);
      }
    }
    if (tick >= 34 && tick < 39)
      face(m_5448_().m_20182_());
  }

  @Override
  public void m_8119_() {
    try {
      tickBody();
    } finally {
      updateModelParts();
    }
  }

  private void tickBody() {
    super.m_8119_();
    // Client copies and dead bearers stop after the base tick; all combat logic runs on the server
    // only.
    if (m_9236_().f_46443_ || !m_6084_())
      return;
    bar.m_142711_(Math.max(0, Math.min(1, m_21223_() / m_21233_())));
    if (m_21525_()) {
      f_21344_.m_26573_();
      return;
    }
    if (!valid(m_5448_())) {
      f_21344_.m_26573_();
      // Losing the target drops any running action back to idle and resets its state.
      if (action() != 0)
        begin(0);
      return;
    }
    int action = action(), tick = (int) age(0);
    if (action == 0) {
      // Idle: rest, dash in from mid range, walk closer, or pick the next attack from the cycle.
      face(m_5448_().m_20182_());
      if (m_9236_().m_46467_() < rest)
        return;
      // From 5.5 to 18 blocks, with the dash cooldown over, the bearer dashes; anything farther
      // than 5.5 without a dash walks at speed 1.3.
      if (m_20270_(m_5448_()) > 5.5 && m_20270_(m_5448_()) <= 18.0F
          && m_9236_().m_46467_() >= nextDash) {
        startDash();
        return;
      }
      if (m_20270_(m_5448_()) > 5.5) {
        f_21344_.m_5624_(m_5448_(), 1.3);
        return;
      }
      // Within 5.5 blocks the next attack comes from the rotation: 1,4,2,3 below half health,
      // otherwise 1,2,1. Both share the counter, so at cycle 6 full health gives action 1, while
      // half health gives action 2.
      begin(m_21223_() < m_21233_() * .5
          ? new int[] { 1, 4, 2, 3 }[cycle++ % 4]
          : new int[] { 1, 2, 1 }[cycle++ % 3]);
      return;
    }
    f_21344_.m_26573_();
    // Horizontal velocity is zeroed while an action runs, keeping vertical motion, so only
    // scripted moves shift the bearer.
    m_20334_(0, m_20184_().f_82480_, 0);
    if (action == 5) {
      if (tick < 6)
        face(m_5448_().m_20182_());
      if (tick == 6)
        lockDash();
      if (tick >= 6 && tick < 14 && dashEnd != null) {
        Vec3 delta = dashEnd.m_82546_(m_20182_()).m_82542_(1, 0, 1);
        // Each tick covers the remaining gap divided by the ticks left. From tick 6 with 8 blocks
        // to go, that is about 1 block per tick, and tick 13 covers the rest.
        Vec3 step = delta.m_82490_(1.0 / Math.max(1, 14 - tick));
        Vec3 safe = safeEndpoint(m_20182_(), m_20182_().m_82549_(step));
        m_6478_(MoverType.SELF, safe.m_82546_(m_20182_()));
      }
      if (tick >= 14) {
        Vec3 d = flatDirection(m_20182_(), m_5448_().m_20182_());
        float targetYaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
        // After the dash the bearer turns toward the target by at most 26° per tick.
        m_146922_(Mth.m_14148_(m_146908_(), targetYaw, 26));
        f_20883_ = f_20885_ = m_146908_();
      }
      // The dash goes straight into action 1 with no rest, since begin(1) skips the idle branch.
      if (tick >= 21)
        begin(1);
      return;
    }
    if (action == 2)
      chain(tick);
    if (action == 1
        && (tick < 11 || tick >= 18 && tick < 27 || tick >= 37 && tick < 44))
      face(m_5448_().m_20182_());
    // A negative strike index means no hit this tick; when CoffinRules marks an index as a ghost
    // strike, the ghost charges instead of the coffin.
    int strike = CoffinRules.strike(action, tick);
    if (CoffinRules.ghostStrike(action, strike))
      ghostAttack(strike);
    else if (strike >= 0) {
      if (action == 1 && strike == 1)
        strike("coffinSlam", m_20182_().m_82549_(front().m_82490_(2.7)), 1.8, strike, false);
      else
        strike(action == 2 ? "chainFollowup" : "coffinSweep", m_20182_(), action == 2 ? 2.8 : 4, strike, true);
    }
    // Ease the freed ghost back to its resting spot above the bearer.
    if (ghostFree() && strike < 0 && tick > 55) {
      Vec3 home = m_20182_().m_82520_(0, 4.02, 0);
      // Each tick closes 16% of the gap to home, so the ghost settles smoothly; a null ghost snaps
      // home at once.
      ghost = ghost == null ? home : ghost.m_165921_(home, 0.16);
      Vec3 offset = ghost.m_82546_(m_20182_());
      f_19804_.m_135381_(GX, (float) offset.f_82479_);
      f_19804_.m_135381_(GY, (float) offset.f_82480_);
      f_19804_.m_135381_(GZ, (float) offset.f_82481_);
    }
    if (tick >= CoffinRules.duration(action)) {
      begin(0);
      // The rest delay defaults to 8 ticks, unless the config overrides it, before idle may start
      // anything new.
      rest = m_9236_().m_46467_() + LibraryMobCombatConfig.ticks(this, "betweenRestTicks", 8);
    }
  }

  @Override
  public void m_7380_(CompoundTag tag) {
    super.m_7380_(tag);
    tag.m_128405_("CoffinCycle", cycle);
  }

  @Override
  public void m_7378_(CompoundTag tag) {
    super.m_7378_(tag);
    // A negative cycle is raised to 0, because a negative % would give a negative rotation index.
    // The action goes back to idle because the other per-action fields are not saved.
    cycle = Math.max(0, tag.m_128451_("CoffinCycle"));
    f_19804_.m_135381_(ACTION, 0);
    f_19804_.m_135381_(START, -1L);
    f_19804_.m_135381_(FREE, false);
  }

  @Override
  public boolean isMultipartEntity() {
    return true;
  }

  @Override
  public ModelBodyPart[] getParts() {
    // Can be called before bodyParts is assigned, while the superclass is still being built.
    return bodyParts == null ? null : bodyParts.parts;
  }

  @Override
  public boolean m_6087_() {
    return false;
  }

  @Override
  public void m_20234_(int id) {
    super.m_20234_(id);
    // Id assignment during superclass construction comes before bodyParts exists, so the parts get
    // their ids only from later calls.
    if (bodyParts != null)
      bodyParts.ids(id);
  }

  private void updateModelParts() {
    Vec3 offset = ghostOffset();
    // The boxes are rebuilt from synced values only, with no partial tick, so server and client
    // compute the same shapes.
    bodyParts.update(BossModelBounds.coffin(action(), age(0), m_146908_(), ghostFree(),
        new ModelHitboxes.V(offset.f_82479_, offset.f_82480_, offset.f_82481_), ghostYaw()));
  }
}
