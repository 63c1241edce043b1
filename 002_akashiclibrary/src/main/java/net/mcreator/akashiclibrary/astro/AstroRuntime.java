/*
 * Runs a server-side combat mode in which a player fires lances and spends stars on area attacks.
 * Each player's State sits in a weak map. cast checks an action, charges mana, then either queues
 * a Lance or Meteor or deals area damage at once, and tick moves lances and sets off due meteors.
 * Spell damage grants stars through gain, markCritical tags sources for a double gain, and BURST
 * keeps area hits out of both. sync pushes a snapshot to the client, while the event handlers
 * cancel other attacks and reset state.
 */
package net.mcreator.akashiclibrary.astro;

import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.event.common.GunShootEvent;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.gambler.CardProjectile;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spell.LibraryAstroModeSpell;
import net.mcreator.akashiclibrary.spell.LibrarySpellRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class AstroRuntime {
   /**
    * Matches the star cap of 6 written as a literal in cast and gain.
    */
   public static final int MAX_STARS = 6;
   /**
    * Matches the 10-tick gap between star gains in gain.
    */
   public static final int GAIN_INTERVAL = 10;
   /**
    * Keyed by the player object itself, so login, logout and clone drop entries to give a fresh
    * State.
    */
   private static final Map<ServerPlayer, AstroRuntime.State> STATES = new WeakHashMap<>();
   /**
    * Filled by markCritical and emptied by gain, which removes the entry for each damage event it
    * sees. It is synchronized and weak so that sources never consumed do not pile up.
    */
   private static final Map<DamageSource, Boolean> CRITICAL = Collections.synchronizedMap(new WeakHashMap<>());
   // True while area damage is being dealt, so those hits neither grant stars nor count as critical
   private static final ThreadLocal<Boolean> BURST = ThreadLocal.withInitial(() -> false);

   /**
    * Creates a zeroed State on first use, so callers never see null.
    */
   public static AstroRuntime.State state(ServerPlayer p) {
      return STATES.computeIfAbsent(p, k -> new AstroRuntime.State());
   }

   /**
    * Beyond the mode flag and eligibility, four further player status checks must pass, so a
    * player who fails one is treated as inactive and the tick handler resets them.
    */
   public static boolean active(Player p) {
      return p instanceof ServerPlayer sp
         && state(sp).enabled
         && AstroRules.eligible(p)
         && p.m_6084_()
         && !p.m_5833_()
         && !p.m_20159_()
         && !p.m_5803_();
   }

   /**
    * Returns false without change when called within 10 game ticks of the last toggle. When
    * turning off, it drops queued lances, any pending meteor and client effects, but stars are
    * kept.
    */
   public static boolean toggle(ServerPlayer p) {
      AstroRuntime.State s = state(p);
      long now = p.m_9236_().m_46467_();
      if (now >= s.nextToggle && p.m_6084_() && !p.m_5833_() && AstroRules.eligible(p)) {
         s.nextToggle = now + 10L;
         s.enabled = !s.enabled;
         if (s.enabled) {
            p.m_5810_();
         } else {
            s.lances.clear();
            s.meteor = null;
            AstroEffectPayload.clear(p);
         }

         p.m_5661_(
            Component.m_237113_(
               s.enabled
                  ? "점성술사 전투 ON · 좌클릭 별빛 창 / 우클릭 성좌 / 양쪽 낙성"
                  : "점성술사 전투 OFF · 평상시 모드"
            ),
            true
         );
         // Forced, so the client sees the new mode even when nothing else changed.
         sync(p, true);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Item kinds whose right-click stays allowed in the mode; use cancels every other right-click
    * item use.
    */
   public static boolean utility(ItemStack stack) {
      return !stack.m_41619_()
         && (
            stack.m_41720_() instanceof BucketItem
               || stack.m_41720_() instanceof BlockItem
               || stack.m_41614_()
               || stack.m_41720_() instanceof PotionItem
               || stack.m_41720_() instanceof ShieldItem
         );
   }

   /**
    * Returns the base cost unchanged.
    */
   public static int manaCost(Player p, int base) {
      return base;
   }

   /**
    * Cooldown reduction can lower the base but never below minimum. For base 40 and minimum 10, a
    * reduced 30 stays 30 while a reduced 6 becomes 10.
    */
   public static int cooldown(Player p, int base, int minimum) {
      return Math.max(minimum, Utils.applyCooldownReduction(base, p));
   }

   /**
    * A NaN or infinite mana value counts as not enough. On success the new mana is sent to the
    * client at once.
    */
   private static boolean pay(ServerPlayer p, int cost) {
      MagicData data = MagicData.getPlayerMagicData(p);
      float mana = data.getMana();
      if (!Float.isFinite(mana) || mana < (float)cost) {
         notice(p, "마나가 부족합니다.");
         return false;
      } else {
         data.setMana(mana - (float)cost);
         PacketDistributor.sendToPlayer(p, new SyncManaPacket(data));
         return true;
      }
   }

   /**
    * Shares one throttle for all messages, so at most one notice shows every 10 ticks.
    */
   private static void notice(ServerPlayer p, String text) {
      AstroRuntime.State s = state(p);
      long now = p.m_9236_().m_46467_();
      if (now >= s.lastNotice) {
         s.lastNotice = now + 10L;
         p.m_5661_(Component.m_237113_(text), true);
      }
   }

   /**
    * Action 1 launches a lance, 2 opens a constellation and 3 calls a meteor. Mana is charged only
    * after every other check for that action passes, so a rejected cast costs nothing.
    */
   public static boolean cast(ServerPlayer p, int action) {
      // The two compared player fields must refer to the same object, and p.m_6117_() must be
      // false.
      if (active(p) && p.f_36096_ == p.f_36095_ && !p.m_6117_() && action >= 1 && action <= 3) {
         AstroRuntime.State s = state(p);
         long now = p.m_9236_().m_46467_();
         // A 2-tick gate shared by all three actions, set after any successful cast.
         if (now < s.nextAction) {
            return false;
         } else {
            float power = ((LibraryAstroModeSpell)LibrarySpellRegistry.ASTRO_MODE.get()).getSpellPower(1, p);
            // Power below or equal to zero, or NaN, ends the cast, so damage is never zero or
            // undefined.
            if (Float.isFinite(power) && !(power <= 0.0F)) {
               if (action == 1) {
                  // At most 8 lances may be in flight. Mana is paid last in this condition, so the
                  // gap or cap failing first leaves mana untouched.
                  if (now < s.nextLance || s.lances.size() >= 8 || !pay(p, manaCost(p, 6))) {
                     return false;
                  }

                  s.nextLance = now + 10L;
                  // The lance travels 2.4 blocks per tick along the look direction. With power 1.5
                  // it deals 12 × 1.5 = 18.
                  s.lances.add(new AstroRuntime.Lance(p.m_146892_(), p.m_20154_().m_82541_().m_82490_(2.4), 12.0F * power));
                  sound(p, p.m_20182_(), (SoundEvent)AstroSounds.LANCE.get(), 0.62F, 0.96F + p.m_217043_().m_188501_() * 0.08F);
               } else if (action == 2) {
                  if (now < s.nextConstellation) {
                     return false;
                  }

                  if (s.stars < 1) {
                     notice(p, "성좌 개방에는 별이 필요합니다.");
                     return false;
                  }

                  Vec3 center = aim(p, 28.0);
                  if (!p.m_284548_().m_46805_(BlockPos.m_274446_(center))) {
                     return false;
                  }

                  if (!pay(p, manaCost(p, 12))) {
                     return false;
                  }

                  // All stars are spent at once. With 6 stars the radius is 2 + 6 × 0.3 = 3.8 and
                  // the damage is (4 + 6 × 4) × power = 28 × power.
                  int stars = s.stars;
                  s.stars = 0;
                  s.nextConstellation = now + (long)cooldown(p, 40, 10);
                  AstroEffectPayload.send(
                     p, UUID.randomUUID(), 3, center, center, (float)(2.0 + (double)stars * 0.3), stars
                  );
                  burst(p, center, 2.0 + (double)stars * 0.3, ((float)(4 + stars * 4)) * power);
                  sound(p, center, (SoundEvent)AstroSounds.CONSTELLATION.get(), 0.9F, 1.0F);
               } else {
                  // Only one meteor may be pending per player.
                  if (now < s.nextMeteor || s.meteor != null) {
                     return false;
                  }

                  if (s.stars < 6) {
                     notice(p, "낙성에는 별 6개가 필요합니다.");
                     return false;
                  }

                  Vec3 center = aim(p, 32.0);
                  if (!p.m_284548_().m_46805_(BlockPos.m_274446_(center))) {
                     return false;
                  }

                  if (!pay(p, manaCost(p, 40))) {
                     return false;
                  }

                  s.stars = 0;
                  s.nextMeteor = now + (long)cooldown(p, 160, 40);
                  // Lands 16 ticks after the cast, when tick finds the game time has reached
                  // impact.
                  s.meteor = new AstroRuntime.Meteor(UUID.randomUUID(), center, now + 16L, 60.0F * power);
                  AstroEffectPayload.send(p, s.meteor.id, 4, center, center, 4.0F, 6);
                  sound(p, center, (SoundEvent)AstroSounds.FALL.get(), 0.9F, 1.0F);
               }

               // Stamped only after a cast succeeds, so a failed attempt does not block the next
               // one.
               s.nextAction = now + 2L;
               sync(p, true);
               return true;
            } else {
               return false;
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Casts a ray up to range, shortened at the first block hit. If a target's slightly enlarged
    * box crosses the ray, it returns the centre of the closest such target, else the ray's end
    * point.
    */
   public static Vec3 aim(ServerPlayer p, double range) {
      Vec3 from = p.m_146892_();
      Vec3 end = from.m_82549_(p.m_20154_().m_82490_(range));
      BlockHitResult wall = p.m_9236_().m_45547_(new ClipContext(from, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
      if (wall.m_6662_() != HitResult.Type.MISS) {
         end = wall.m_82450_();
      }

      LivingEntity nearest = null;
      Vec3 hitAt = end;
      // Squared distances are compared throughout, so no square root is needed.
      double best = from.m_82557_(end);

      for (LivingEntity target : p.m_9236_()
         .m_6443_(LivingEntity.class, new AABB(from, end).m_82400_(0.4), e -> CardProjectile.canTarget(p, e))) {
         Optional<Vec3> hit = target.m_20191_().m_82400_(0.2).m_82371_(from, end);
         if (hit.isPresent() && from.m_82557_(hit.get()) < best) {
            nearest = target;
            hitAt = hit.get();
            best = from.m_82557_(hitAt);
         }
      }

      return nearest == null ? end : nearest.m_20191_().m_82399_();
   }

   /**
    * True only when no block collider lies on the straight line between the two points.
    */
   private static boolean visible(ServerPlayer p, Vec3 from, Vec3 to) {
      return p.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)).m_6662_() == HitResult.Type.MISS;
   }

   /**
    * Sets BURST for the length of the damage call and restores the earlier value in finally.
    * Nested calls or an exception therefore cannot leave the flag wrong for later damage on this
    * thread.
    */
   private static boolean damage(ServerPlayer p, LivingEntity target, float amount, boolean burst) {
      boolean previous = BURST.get();
      BURST.set(burst);

      boolean applied;
      try {
         applied = DamageSources.applyDamage(
            target, amount, ((LibraryAstroModeSpell)LibrarySpellRegistry.ASTRO_MODE.get()).getDamageSource(p)
         );
      } finally {
         BURST.set(previous);
      }

      return applied;
   }

   /**
    * The box query is only a coarse filter: targets must also have their box centre within radius
    * and a clear line from just above the centre.
    */
   private static void burst(ServerPlayer p, Vec3 center, double radius, float damage) {
      int count = 0;

      for (LivingEntity target : p.m_9236_()
         .m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(radius), e -> CardProjectile.canTarget(p, e))) {
         // Squared compare, so for radius 4 a centre 3.9 blocks away (15.21 ≤ 16) is hit and one
         // 4.1 away (16.81) is not.
         if (target.m_20191_().m_82399_().m_82557_(center) <= radius * radius
            && visible(p, center.m_82520_(0.0, 0.1, 0.0), target.m_20191_().m_82399_())) {
            damage(p, target, damage, true);
            // Caps one burst at 64 damaged targets; the rest are skipped in query order.
            if (++count >= 64) {
               break;
            }
         }
      }
   }

   public static void markCritical(DamageSource source) {
      // Only records sources whose attacker is an active player and only outside area damage, so
      // burst hits never count as critical.
      if (!BURST.get() && source.m_7639_() instanceof ServerPlayer p && active(p)) {
         CRITICAL.put(source, true);
      }
   }

   /**
    * Runs at the lowest priority so it sees the amount after other handlers have changed it.
    */
   @SubscribeEvent(priority = EventPriority.LOWEST)
   public static void gain(LivingDamageEvent e) {
      // Removed before any check, so the entry is cleared even when no star is granted.
      boolean critical = Boolean.TRUE.equals(CRITICAL.remove(e.getSource()));
      // BURST is true during constellation and meteor damage, so only non-area spell damage such
      // as lances can grant stars.
      if (!BURST.get() && !(e.getAmount() <= 0.0F) && e.getSource() instanceof SpellDamageSource) {
         // Hits on the player or on an entity that passes the player's m_7307_ check grant
         // nothing.
         if (e.getSource().m_7639_() instanceof ServerPlayer p && active(p) && e.getEntity() != p && !p.m_7307_(e.getEntity())) {
            AstroRuntime.State s = state(p);
            long now = p.m_9236_().m_46467_();
            if (now >= s.nextGain) {
               s.nextGain = now + 10L;
               // Critical hits add 2, others 1, capped at 6. From 5 stars a critical gives min(6,
               // 7) = 6.
               s.stars = Math.min(6, s.stars + (critical ? 2 : 1));
               sync(p, true);
            }
         }
      }
   }

   private static void sound(ServerPlayer p, Vec3 at, SoundEvent sound, float volume, float pitch) {
      // A null player argument sends the sound to all nearby listeners, the caster included.
      p.m_284548_().m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, sound, SoundSource.PLAYERS, volume, pitch);
   }

   @SubscribeEvent
   public static void tick(TickEvent.PlayerTickEvent e) {
      // Only the END phase runs, so each player is processed once per tick.
      if (e.phase == TickEvent.Phase.END && e.player instanceof ServerPlayer p) {
         AstroRuntime.State s = state(p);
         if (!active(p)) {
            // Sends a clear only if something may still be drawn, to avoid a packet every tick
            // while idle.
            if (s.enabled || !s.lances.isEmpty() || s.meteor != null) {
               AstroEffectPayload.clear(p);
            }

            // Stars are wiped when the mode was on but became inactive, or when the player is no
            // longer eligible. A player who simply toggled off while still eligible keeps their
            // stars.
            if (s.enabled || !AstroRules.eligible(p)) {
               s.enabled = false;
               s.stars = 0;
            }

            s.lances.clear();
            s.meteor = null;
            // Forces a send when p.f_19797_ is a multiple of 100; otherwise sync sends only on a
            // change.
            sync(p, p.f_19797_ % 100 == 0);
         } else {
            long now = p.m_9236_().m_46467_();
            Iterator<AstroRuntime.Lance> iterator = s.lances.iterator();

            while (iterator.hasNext()) {
               AstroRuntime.Lance lance = iterator.next();
               Vec3 end = lance.at.m_82549_(lance.velocity);
               // age rises before the check, so a lance lives at most 15 steps, about 36 blocks at
               // 2.4 per step. It also stops once its next point fails the level position check.
               if (++lance.age <= 15 && p.m_284548_().m_46805_(BlockPos.m_274446_(end))) {
                  BlockHitResult wall = p.m_9236_().m_45547_(new ClipContext(lance.at, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
                  if (wall.m_6662_() != HitResult.Type.MISS) {
                     end = wall.m_82450_();
                  }

                  LivingEntity victim = null;
                  double best = lance.at.m_82557_(end);
                  Vec3 impact = end;

                  for (LivingEntity target : p.m_9236_()
                     .m_6443_(LivingEntity.class, new AABB(lance.at, end).m_82400_(0.3), v -> CardProjectile.canTarget(p, v))) {
                     Optional<Vec3> hit = target.m_20191_().m_82400_(0.15).m_82371_(lance.at, end);
                     // Using <= means that on equal distance the target found later in the query
                     // wins.
                     if (hit.isPresent() && lance.at.m_82557_(hit.get()) <= best) {
                        best = lance.at.m_82557_(hit.get());
                        victim = target;
                        impact = hit.get();
                     }
                  }

                  // Effect type 1 is the trail segment for this step; type 2 below marks a hit,
                  // and both reuse the lance's id.
                  AstroEffectPayload.send(p, lance.id, 1, lance.at, impact, 0.64F, 0);
                  if (victim != null || wall.m_6662_() != HitResult.Type.MISS) {
                     AstroEffectPayload.send(p, lance.id, 2, impact, impact, 1.2F, 0);
                     sound(p, impact, (SoundEvent)AstroSounds.HIT.get(), 0.4F, 1.0F);
                  }

                  // A lance damages at most one target and then is removed, so it never pierces.
                  if (victim != null) {
                     damage(p, victim, lance.damage, false);
                     iterator.remove();
                     continue;
                  }

                  if (wall.m_6662_() != HitResult.Type.MISS) {
                     iterator.remove();
                     continue;
                  }

                  // Only a lance that hit nothing carries on from the end of this step.
                  lance.at = end;
               } else {
                  iterator.remove();
               }
            }

            if (s.meteor != null && now >= s.meteor.impact) {
               AstroRuntime.Meteor meteor = s.meteor;
               // Cleared before the burst, so a new meteor can be cast at once and this one cannot
               // land twice.
               s.meteor = null;
               burst(p, meteor.target, 4.0, meteor.damage);
               AstroEffectPayload.send(p, meteor.id, 5, meteor.target, meteor.target, 4.0F, 6);
               sound(p, meteor.target, (SoundEvent)AstroSounds.IMPACT.get(), 1.0F, 1.0F);
            }

            sync(p, p.f_19797_ % 100 == 0);
         }
      }
   }

   /**
    * The signature covers eligibility, mode flag, stars and the two cooldown ends. A change in
    * active(p) alone, although it is sent, goes out only with a forced send.
    */
   public static void sync(ServerPlayer p, boolean force) {
      AstroRuntime.State s = state(p);
      String signature = AstroRules.eligible(p)
         + ":"
         + s.enabled
         + ":"
         + s.stars
         + ":"
         + s.nextConstellation
         + ":"
         + s.nextMeteor;
      if (force || !signature.equals(s.last)) {
         s.last = signature;
         LibraryNetwork.sendToPlayer(
            p,
            new AstroStatePayload(
               p.m_20148_(),
               p.m_9236_().m_46472_().m_135782_(),
               ++s.sequence,
               AstroRules.eligible(p),
               active(p),
               s.stars,
               s.nextConstellation,
               s.nextMeteor
            )
         );
      }
   }

   /**
    * Full reset with a forced sync, used on death and on dimension change.
    */
   public static void stop(ServerPlayer p) {
      AstroRuntime.State s = state(p);
      AstroEffectPayload.clear(p);
      s.enabled = false;
      s.stars = 0;
      s.lances.clear();
      s.meteor = null;
      sync(p, true);
   }

   /**
    * Highest priority cancels melee before other handlers act on it.
    */
   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void melee(AttackEntityEvent e) {
      if (active(e.getEntity())) {
         e.setCanceled(true);
      }
   }

   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void mine(PlayerInteractEvent.LeftClickBlock e) {
      if (active(e.getEntity())) {
         e.setCanceled(true);
      }
   }

   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void use(PlayerInteractEvent.RightClickItem e) {
      // Right-click use of buckets, blocks, food, potions and shields still works in the mode.
      if (active(e.getEntity()) && !utility(e.getItemStack())) {
         e.setCanceled(true);
      }
   }

   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void gun(GunShootEvent e) {
      if (e.getShooter() instanceof Player p && active(p)) {
         e.setCanceled(true);
      }
   }

   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void gunFire(GunFireEvent e) {
      if (e.getShooter() instanceof Player p && active(p)) {
         e.setCanceled(true);
      }
   }

   @SubscribeEvent
   public static void login(PlayerEvent.PlayerLoggedInEvent e) {
      if (e.getEntity() instanceof ServerPlayer p) {
         // Discards any leftover entry so the player starts with a fresh State, which the forced
         // sync then sends.
         STATES.remove(p);
         sync(p, true);
      }
   }

   @SubscribeEvent
   public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
      if (e.getEntity() instanceof ServerPlayer p) {
         stop(p);
      }
   }

   @SubscribeEvent
   public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
      if (e.getEntity() instanceof ServerPlayer p) {
         STATES.remove(p);
      }
   }

   @SubscribeEvent
   public static void clone(PlayerEvent.Clone e) {
      // Both the old and new player objects lose their entries, so the cloned player starts fresh.
      STATES.remove(e.getOriginal());
      STATES.remove(e.getEntity());
   }

   @SubscribeEvent
   public static void death(LivingDeathEvent e) {
      if (e.getEntity() instanceof ServerPlayer p) {
         stop(p);
      }
   }

   /**
    * All next fields hold game-time ticks before which that action or gain is refused.
    */
   public static final class State {
      public boolean enabled;
      public int stars;
      public long nextGain;
      public long nextLance;
      public long nextConstellation;
      public long nextMeteor;
      public long nextToggle;
      public long nextAction;
      public long sequence;
      private long lastNotice;
      /**
       * Last signature sent by sync; the empty start makes the first unforced sync always send.
       */
      private String last = "";
      private final List<AstroRuntime.Lance> lances = new ArrayList<>();
      private AstroRuntime.Meteor meteor;
   }

   private static final class Lance {
      /**
       * One id per lance, shared by its trail and impact effects so the client can match them.
       */
      final UUID id = UUID.randomUUID();
      /**
       * Current tip position, moved forward by velocity each tick until the lance hits or expires.
       */
      Vec3 at;
      Vec3 velocity;
      int age;
      float damage;

      Lance(Vec3 at, Vec3 velocity, float damage) {
         this.at = at;
         this.velocity = velocity;
         this.damage = damage;
      }
   }

   /**
    * impact is the game time at which tick sets off the burst at target.
    */
   private static record Meteor(UUID id, Vec3 target, long impact, float damage) {
   }
}
