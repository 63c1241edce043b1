/*
 * Runs the boss's attack loop once per server tick. While the boss is fighting and has a valid
 * enemy, it rests, turns toward the target and walks toward it until the rest timer runs out. It
 * then picks one of five moves in a fixed rotation and plays that move's wind-up, scripted motion,
 * hit frames or summon by elapsed ticks, returning to rest when the move's duration ends. After
 * each state change, move, start tick and yaw are written to the entity through the queen
 * accessor, so the model can be posed from them. Melee hits go through strike, ranged hits fire
 * light bolts, and move 4 summons up to two bound crossbows.
 */
package net.mcreator.akashiclibrary.boss.aether;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.combat.StandaloneParry;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Authoritative Valkyrie Queen Aether attack scheduler and contact/ranged damage emitter. */
public final class ValkyrieQueenController {
   /**
    * -1 means resting; 0 to 3 index ValkyrieQueenChoreography.Move, and 4 is the summon move
    * handled only in this class.
    */
   private int move = -1;
   /**
    * Counts move choices and feeds the rotation in tick.
    */
   private int cycle;
   /**
    * Game tick when the current move or rest began; elapsed move time is measured from here.
    */
   private long start;
   /**
    * Earliest game tick at which a new move may be chosen.
    */
   private long next;
   /**
    * Facing in degrees; it follows the target during wind-up and is then frozen for the rest of
    * the move.
    */
   private float yaw;
   /**
    * Boss position when the move began; root motion is applied as an offset from this point.
    */
   private Vec3 origin;
   private Vec3 aim;
   /**
    * Root-motion distance derived from the origin-to-aim distance and recomputed during wind-up.
    */
   private double travel;
   /**
    * UUIDs already damaged in the current hit window, so overlapping boxes on later ticks cannot
    * hit the same target twice.
    */
   private final Set<UUID> victims = new HashSet<>();

   /**
    * Rejects non-living entities, the boss itself, dead or allied entities and crossbows. Among
    * the rest it accepts the boss's current target, or any player who is not in creative or
    * spectator mode.
    */
   public static boolean enemy(Mob boss, Entity entity) {
      if (!(entity instanceof LivingEntity living)) {
         return false;
      } else if (living != boss && living.m_6084_() && !boss.m_7307_(living) && !(living instanceof ValkyrieCrossbow)) {
         return living == boss.m_5448_() || living instanceof Player player && (!player.m_7500_() && !player.m_5833_());
      } else {
         return false;
      }
   }

   /**
    * Requires the boss to be alive with its AI enabled, and the accessor must report that the
    * fight is on.
    */
   public static boolean active(Mob boss) {
      return boss.m_6084_() && !boss.m_21525_() && boss instanceof ValkyrieQueenAccess access && access.akashic$queenFighting();
   }

   public void tick(Mob boss) {
      if (!(boss.m_9236_() instanceof ServerLevel level)) {
         return;
      }

      long now = level.m_46467_();
      LivingEntity target = boss.m_5448_();
      // Out of combat, the crossbows are discarded, the boss is reset to rest with a 16-tick delay
      // before the first move, and gravity is restored.
      if (!active(boss)) {
         cleanup(boss);
         move = -1;
         start = now;
         next = now + 16L;
         boss.m_20242_(false);
         sync(boss);
         return;
      } else if (!enemy(boss, target)) {
         target = level.m_45930_(boss, 32.0D);
         if (!enemy(boss, target)) {
            cleanup(boss);
            move = -1;
            start = now;
            boss.m_20242_(false);
            sync(boss);
            return;
         }

         boss.m_6710_(target);
      }

      // Navigation is stopped and velocity zeroed, so vanilla pathing and knockback do not fight
      // the scripted position changes made through step.
      boss.m_21573_().m_26573_();
      boss.m_20256_(Vec3.f_82478_);
      if (move < 0) {
         boss.m_20242_(false);
         face(boss, target.m_20182_());
         if (now >= next) {
            // The post-increment makes cycle 0 give 4 (summon), then 1 give 0, 2 give 1, 3 give 2,
            // 4 give 3 and 5 give 4 again.
            int chosen = (cycle++ % 5 + 4) % 5;
            // Once two crossbows already exist, the summon slot is swapped for move 0.
            if (chosen == 4 && summons(boss) >= 2) {
               chosen = 0;
            }

            move = chosen;
            start = now;
            origin = boss.m_20182_();
            aim = target.m_20182_();
            travel = ValkyrieQueenChoreography.travel(origin.m_82554_(aim));
            victims.clear();
            sync(boss);
            sound(boss, SoundEvents.f_144243_, 0.8F);
         } else if (boss.m_20270_(target) > 3.5D) {
            Vec3 desired = target.m_20182_().m_82546_(boss.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_().m_82490_(0.16D);
            step(boss, boss.m_20182_().m_82549_(desired));
         }

      } else {
         int elapsed = (int)(now - start);
         // Moves 0 to 3 take their wind-up length from the choreography; the summon winds up for
         // 17 ticks.
         int commit = move == 4 ? 17 : ValkyrieQueenChoreography.commit(ValkyrieQueenChoreography.Move.values()[move]);
         if (elapsed < commit) {
            face(boss, target.m_20182_());
            aim = target.m_20182_();
            travel = ValkyrieQueenChoreography.travel(origin.m_82554_(aim));
            // Particles appear five ticks before the wind-up ends, as a warning that the move is
            // about to commit.
            if (elapsed == commit - 5) {
               level.m_8767_(ParticleTypes.f_123810_, boss.m_20185_(), boss.m_20186_() + 2.2D, boss.m_20189_(), 8, 0.15D, 0.12D, 0.15D, 0.01D);
            }

            sync(boss);
         }

         // After wind-up, yaw no longer tracks the target, so the attack keeps the direction it
         // locked in.
         boss.m_146922_(yaw);
         boss.f_20883_ = boss.f_20885_ = yaw;
         if (move == 0 || move == 1 || move == 2) {
            // Root motion is applied along the locked yaw from the origin, with forward offset z
            // and lift y. Passing travel minus 1.15 makes the lunge end short of the aim point.
            ValkyrieQueenChoreography.Root root = ValkyrieQueenChoreography.root(ValkyrieQueenChoreography.Move.values()[move], elapsed, travel - 1.15D);
            Vec3 dir = new Vec3(-Math.sin(Math.toRadians(yaw)), 0.0D, Math.cos(Math.toRadians(yaw)));
            Vec3 desired = origin.m_82549_(dir.m_82490_(root.z())).m_82520_(0.0D, root.y(), 0.0D);
            // Gravity is switched off only for the dive, so its vertical offset is not pulled down
            // between ticks.
            boss.m_20242_(move == 2);
            Vec3 before = boss.m_20182_();
            step(boss, desired);
            // The rush damages anything inside the box at its pre-step position joined with its
            // slightly inflated hitbox, during ticks 18 to 28. Victims are not cleared for move 1,
            // so each target is hit at most once per rush.
            if (move == 1 && elapsed >= 18 && elapsed <= 28) {
               strike(boss, new AABB(before.m_82520_(-0.7D, 0.1D, -0.7D), before.m_82520_(0.7D, 2.5D, 0.7D)).m_82367_(boss.m_20191_().m_82400_(0.6D)), 0);
            }
         }

         if (move < 4) {
            // A negative hit index means this tick carries no hit for the move.
            int hit = ValkyrieQueenChoreography.hit(ValkyrieQueenChoreography.Move.values()[move], elapsed);
            if (hit >= 0 && move != 1) {
               victims.clear();
               // The light lance fires a bolt from 1.9 above the boss's feet at the target's
               // centre, with NORMAL damage.
               if (move == 3) {
                  ValkyrieLightBolt.fire(boss, boss.m_20182_().m_82520_(0.0D, 1.9D, 0.0D),
                     target.m_20191_().m_82399_(), "lightLance", ValkyrieQueenRules.NORMAL);
               } else {
                  // The strike centre sits 1.5 blocks ahead along yaw. For the dive it is near the
                  // ground and gets a wider, taller box and more particles.
                  Vec3 front = boss.m_20182_().m_82520_(-Math.sin(Math.toRadians(yaw)) * 1.5D,
                     move == 2 ? 0.10D : 1.25D, Math.cos(Math.toRadians(yaw)) * 1.5D);
                  strike(
                     boss,
                     new AABB(front, front).m_82377_(move == 2 ? 3.2D : 2.4D, move == 2 ? 1.5D : 1.25D, move == 2 ? 3.2D : 2.4D),
                     hit
                  );
                  sound(boss, move == 2 ? SoundEvents.f_11913_ : SoundEvents.f_12317_, 0.9F);
                  level.m_8767_(ParticleTypes.f_123810_, front.f_82479_, front.f_82480_, front.f_82481_,
                     move == 2 ? 32 : 12, 1.3D, 0.30D, 1.3D, 0.08D);
               }
            }
         }

         // Crossbows appear at tick 18 of the 66-tick summon move.
         if (move == 4 && elapsed == 18) {
            summon(boss);
         }

         // When the move ends, the boss rests for the configured betweenRestTicks, with 14 as the
         // default.
         if (elapsed >= ValkyrieQueenRules.duration(move)) {
            move = -1;
            start = now;
            next = now + LibraryMobCombatConfig.ticks(boss, "betweenRestTicks", 14);
            boss.m_20242_(false);
            sync(boss);
         }

      }
   }

   private void face(Mob boss, Vec3 at) {
      Vec3 d = at.m_82546_(boss.m_20182_());
      // atan2(-dx, dz) matches the (-sin, cos) direction used in tick. For example, a target due
      // +x gives atan2(-1, 0) = -90 degrees, which maps back to the direction (1, 0, 0).
      yaw = (float)Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
      boss.m_146922_(yaw);
      boss.f_20883_ = boss.f_20885_ = yaw;
   }

   /**
    * Writes the keys that ValkyrieQueenState.frame reads to rebuild the pose.
    */
   private void sync(Mob boss) {
      CompoundTag n = new CompoundTag();
      n.m_128405_("Move", move);
      n.m_128356_("Start", start);
      n.m_128350_("Yaw", yaw);
      ((ValkyrieQueenAccess)boss).akashic$queenState(n);
   }

   /**
    * Moves in straight sub-steps of at most 0.2 blocks; for example, 0.5 blocks gives ceil(2.5) =
    * 3 sub-steps. Each sub-step's shifted hitbox, shrunk by 0.015, must lie inside the world
    * border and a loaded chunk and must not collide. At the first failure it returns false and
    * leaves the boss at the last valid point.
    */
   private static boolean step(Mob boss, Vec3 desired) {
      Vec3 before = boss.m_20182_();
      double distance = before.m_82554_(desired);
      int count = Math.max(1, (int)Math.ceil(distance / 0.2D));

      for(int i = 1; i <= count; ++i) {
         Vec3 point = before.m_165921_(desired, (double)i / (double)count);
         AABB box = boss.m_20191_().m_82383_(point.m_82546_(boss.m_20182_())).m_82406_(0.015D);
         if (!boss.m_9236_().m_6857_().m_61935_(box) || !boss.m_9236_().m_46805_(BlockPos.m_274446_(point)) || !boss.m_9236_().m_45756_(boss, box)
            )
          {
            return false;
         }

         boss.m_6034_(point.f_82479_, point.f_82480_, point.f_82481_);
      }

      return true;
   }

   private void strike(Mob boss, AABB area, int hit) {
      for(LivingEntity target : boss.m_9236_().m_6443_(LivingEntity.class, area, candidate -> enemy(boss, candidate))) {
         // The victim is recorded before the wall raycast and the parry check. A target that is
         // blocked by a wall, or that parries, still counts as hit for this window and is skipped
         // on later ticks.
         if (!victims.add(target.m_20148_()) || boss.m_9236_().m_45547_(new ClipContext(boss.m_20182_().m_82520_(0.0D, 1.4D, 0.0D),
            target.m_20191_().m_82399_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, boss))
            .m_6662_() != HitResult.Type.MISS
          || target instanceof ServerPlayer player && StandaloneParry.blockStatus(
            player, boss, boss, target.m_20191_().m_82399_()
          )) {
            continue;
         }

         // Damage is read from config under the move's key, with ValkyrieQueenRules.damage as the
         // default.
         float amount = (float)LibraryMobCombatConfig.attack(
            boss, ValkyrieQueenRules.damageKey(move, hit), ValkyrieQueenRules.damage(move, hit)
         );
         target.m_6469_(boss.m_269291_().m_269333_(boss), amount);
      }

   }

   /**
    * Counts crossbows bound to this boss within 48 blocks of its hitbox.
    */
   private static int summons(Mob boss) {
      return boss.m_9236_()
         .m_6443_(ValkyrieCrossbow.class, boss.m_20191_().m_82400_(48.0D), candidate -> candidate.belongs(boss))
         .size();
   }

   /**
    * Discards bound crossbows within a wider 64-block range than the count uses.
    */
   private static void cleanup(Mob boss) {
      for(ValkyrieCrossbow crossbow : boss.m_9236_()
         .m_6443_(ValkyrieCrossbow.class, boss.m_20191_().m_82400_(64.0D), candidate -> candidate.belongs(boss))) {
         crossbow.m_146870_();
      }

   }

   /**
    * Tries one crossbow per side, -1 then 1, and re-counts before each so the total never goes
    * past two. A crossbow is added only if, after bind, its position is in a loaded chunk and its
    * box is free. The sound plays once whenever the initial count was under two, even if nothing
    * spawned.
    */
   private void summon(Mob boss) {
      if (summons(boss) < 2) {
         for(int side : new int[]{-1, 1}) {
            if (summons(boss) >= 2) {
               break;
            }

            ValkyrieCrossbow crossbow = (ValkyrieCrossbow)((EntityType)LibraryContentEntityRegistry.VALKYRIE_CROSSBOW
               .get())
               .m_20615_(boss.m_9236_());
            if (crossbow != null) {
               crossbow.bind(boss, side);
               if (boss.m_9236_().m_46805_(crossbow.m_20183_())
                  && boss.m_9236_().m_45756_(crossbow, crossbow.m_20191_())) {
                  boss.m_9236_().m_7967_(crossbow);
               }
            }
         }

         sound(boss, SoundEvents.f_11868_, 1.0F);
      }
   }

   /**
    * Plays from the boss's block position in the hostile category at pitch 1.2, with no excluded
    * player.
    */
   private static void sound(Mob boss, SoundEvent sound, float volume) {
      boss.m_9236_().m_5594_(null, boss.m_20183_(), sound, SoundSource.HOSTILE, volume, 1.2F);
   }
}
