/*
 * Shares a gold reward among the real players who hurt a Lost City boss. damage stores each
 * hitter's UUID on the boss. death also credits the killer and splits REWARD over the valid UUIDs
 * in sorted order. It then adds the shares to the Pending saved data and marks the boss paid.
 * Every 20 server ticks, tick pays living online players out of that queue through
 * LibraryShopEconomy, and it also re-applies m_146915_(true) to living trial and boss mobs, which
 * join does when they enter a level.
 */
package net.mcreator.akashiclibrary.trial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.mcreator.akashiclibrary.port.PostDamageEvent;
import net.mcreator.akashiclibrary.shop.LibraryShopEconomy;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryTrialRewards {
   /**
    * A compound stored on the boss that maps UUID strings to true. Repeat hits by the same player
    * overwrite the same key.
    */
   private static final String CONTRIBUTORS = "akashic_city_contributors";
   /**
    * Set once the shares are queued, so a second death event for the same boss adds nothing.
    */
   private static final String PAID = "akashic_city_reward_queued";
   // 보상(골드) — 기여한 플레이어에 분배 지급
   private static final long REWARD = 200_000L;
   /**
    * Unlike cityBoss, this does not check the dimension.
    */
   private static boolean trial(Entity entity) {
      return entity.getPersistentData().m_128441_("akashic_trial_run")
         || entity.getPersistentData().m_128441_("akashic_city_boss");
   }

   private static boolean cityBoss(Entity entity) {
      return LibraryLostCitySpawnRules.restricted(entity.m_9236_())
         && entity.getPersistentData().m_128441_("akashic_city_boss");
   }
   @SubscribeEvent
   public static void join(EntityJoinLevelEvent event) {
      if (!(event.getLevel().m_5776_()) && trial(event.getEntity()))
         event.getEntity().m_146915_(true);
   }
   private static void record(LivingEntity boss, Entity source) {
      // Only a real server player counts as the credited entity of the source. Other entities,
      // players for whom m_5833_() is true, and fake players are ignored.
      if (!(source instanceof ServerPlayer player) || player.m_5833_()
         || player instanceof FakePlayer) return;

      CompoundTag contributors = boss.getPersistentData().m_128469_(CONTRIBUTORS);
      contributors.m_128379_(player.m_20148_().toString(), true);
      // The compound is put back so that a newly created, empty compound is attached to the boss.
      boss.getPersistentData().m_128365_(CONTRIBUTORS, contributors);
   }
   @SubscribeEvent
   public static void damage(PostDamageEvent event) {
      // Hits whose final damage is zero or less do not earn credit.
      if (!event.getEntity().m_9236_().m_5776_() && cityBoss(event.getEntity()) && !(event.getNewDamage() <= 0.0f))
         record(event.getEntity(), event.getSource().m_7639_());
   }

   /**
    * One reward queue per server. get goes through the server to a single level's data storage, so
    * every dimension shares the same queue of UUID strings to owed gold.
    */
   public static final class Pending extends SavedData {
      private CompoundTag rewards = new CompoundTag();

      static Pending get(ServerLevel level) {
         return level.m_7654_().m_129783_().m_8895_()
            .m_164861_(Pending::load, Pending::new, "akashic_city_boss_rewards");
      }

      static Pending load(CompoundTag tag) {
         Pending state = new Pending();
         // Copied so that the saved data does not share the tag it was read from.
         state.rewards = tag.m_128469_("rewards").m_6426_();
         return state;
      }

      @Override
      public CompoundTag m_7176_(CompoundTag tag) {
         tag.m_128365_("rewards", this.rewards.m_6426_());
         return tag;
      }
   }

   @SubscribeEvent(priority = EventPriority.LOWEST)
   public static void death(LivingDeathEvent event) {
      LivingEntity boss = event.getEntity();
      // Skipped when another handler has cancelled the death, and when the game rule f_46135_ is
      // off.
      if (!(boss.m_9236_() instanceof ServerLevel level)
         || !cityBoss(boss) || event.isCanceled()
         || !level.m_46469_().m_46207_(GameRules.f_46135_)) return;
      if (boss.getPersistentData().m_128471_(PAID)) return;

      // The killing blow is credited too, even if that player had not hit the boss before.
      record(boss, event.getSource().m_7639_());
      Pending pending = Pending.get(level);
      List<String> ids = new ArrayList<>();
      for (String raw : boss.getPersistentData().m_128469_(CONTRIBUTORS).m_128431_()) {
         // Keys that are not valid UUIDs are dropped before the split.
         try { UUID.fromString(raw); ids.add(raw); } catch (IllegalArgumentException ignored) {}
      }
      // Sorting fixes which players receive the remainder.
      Collections.sort(ids);
      long reward = REWARD;
      for (int i = 0; i < ids.size(); i++) { // 정수 분배. 나머지는 UUID 정렬 순서대로 +1
         String id = ids.get(i);
         // Example: 200000 split over 3 players gives 66666 with a remainder of 2, so the first
         // two sorted UUIDs get 66667 and the last gets 66666. If there are no contributors, the
         // loop never divides and the boss is still marked paid.
         long share = reward / ids.size() + (i < reward % ids.size() ? 1L : 0L);
         long previous = pending.rewards.m_128454_(id);
         // The sum saturates at Long.MAX_VALUE and does not wrap.
         pending.rewards.m_128356_(id, previous + Math.min(share, Long.MAX_VALUE - previous));
      }
      boss.getPersistentData().m_128379_(PAID, true);
      pending.m_77762_();
   }

   @SubscribeEvent
   public static void tick(TickEvent.ServerTickEvent event) {
      // The rest of the method runs only in the END phase, and only on ticks that are a multiple
      // of 20.
      if (event.phase != TickEvent.Phase.END) return;
      // 20틱마다 살아 있는 시련/보스 몹을 다시 표시하고 밀린 보상을 지급
      if ((event.getServer().m_129921_() % 20) != 0) return;
      for (ServerLevel level : event.getServer().m_129785_())
         for (Entity entity : level.m_8583_())
            if (entity instanceof LivingEntity livingEntity
               && livingEntity.m_6084_()
               && trial(entity)) entity.m_146915_(true);

      Pending pending = Pending.get(event.getServer().m_129783_());
      for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
         // Players who are not alive keep what they are owed until a later pass.
         if (!player.m_6084_()) continue;
         String id = player.m_20148_().toString();
         long due = pending.rewards.m_128454_(id);
         if (due <= 0L) continue;
         // Payment is capped so the gold balance cannot overflow. Whatever is not paid stays
         // queued as due - amount.
         long amount = Math.min(due, Long.MAX_VALUE - LibraryShopEconomy.balance(player, "gold"));
         if (amount <= 0L) continue;
         LibraryShopEconomy.add(player, "gold", amount);
         if (amount == due)
            pending.rewards.m_128473_(id);
         else
            pending.rewards.m_128356_(id, due - amount);
         pending.m_77762_();
         player.m_213846_(Component.m_237113_("[로스트시티] 보스 공동 처치 보상: +" + amount + " 골드"));
      }
   }
}
