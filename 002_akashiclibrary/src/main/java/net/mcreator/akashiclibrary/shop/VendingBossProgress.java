/*
 * Tracks which boss stages each player has completed and turns them into the stored vending stage.
 * Hits on an entity with a non-zero RewardProgression stage stamp the attacker's UUID with a
 * game-time value in that entity's persistent data. On death, every stamped player still inside
 * CONTRIBUTION_TICKS has the stage queued in world-level saved data, whether or not they are
 * online. stage(), run on login, on respawn and right after a payout, folds older fields, kill
 * statistics and queued credit into the player's mask and stage, and reports new stages in chat.
 * The PAID flag lets each boss entity pay out only once.
 */
package net.mcreator.akashiclibrary.shop;

import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.enhancement.EnhancementProgression;
import net.mcreator.akashiclibrary.loot.RewardProgression;
import net.mcreator.akashiclibrary.port.PostDamageEvent;
import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class VendingBossProgress {
    public static final String KEY = "akashic_library_vending_boss_stage";
    public static final String COMPLETED = "akashic_library_completed_boss_stage";
    public static final String HISTORY = "akashic_library_vending_history_version";
    private static final String CONTRIBUTORS = "akashic_boss_progress_contributors";
    private static final String PAID = "akashic_boss_progress_paid";
    /**
     * Window between a player's latest recorded hit and the boss's death: an age of exactly 6000
     * still counts, 6001 does not, and a negative age is skipped.
     */
    public static final long CONTRIBUTION_TICKS = 6000L;

    private VendingBossProgress() {}

    /**
     * Every credit path goes through this check, so null players and FakePlayer instances never
     * earn or receive stage credit.
     */
    private static boolean eligible(ServerPlayer p) {
        return p != null && !(p instanceof FakePlayer) && !p.m_5833_();
    }

    /**
     * Credits a player directly, or the player behind a tamed pet or an Iron's Spellbooks summon;
     * an ineligible owner yields null rather than trying the later cases.
     */
    private static ServerPlayer owner(Entity source) {
        if (source instanceof ServerPlayer p)
            return eligible(p) ? p : null;
        if (source instanceof OwnableEntity pet && pet.m_269323_() instanceof ServerPlayer p)
            return eligible(p) ? p : null;
        if (source instanceof IMagicSummon summon && summon.getSummoner() instanceof ServerPlayer p)
            return eligible(p) ? p : null;
        return null;
    }

    /**
     * The damage source's entity is tried first, then a second candidate read from the dying
     * entity, so a kill with no creditable source can still be attributed.
     */
    public static ServerPlayer killer(DamageSource source, LivingEntity entity) {
        ServerPlayer p = owner(source.m_7639_());
        return p != null ? p : owner(entity.m_21232_());
    }

    /**
     * Pending credit per player UUID string, stored as a completion mask, so a contributor who is
     * offline at the kill still gets the stage later.
     */
    private static final class Pending extends SavedData {
        private CompoundTag completedMasks = new CompoundTag();

        /**
         * Lookup goes through the server rather than the given level, so callers in any dimension
         * share one stored instance.
         */
        static Pending get(ServerLevel level) {
            return level.m_7654_().m_129783_().m_8895_()
                    .m_164861_(Pending::load, Pending::new, "akashic_boss_progress_unlocks");
        }

        static Pending load(CompoundTag tag) {
            Pending pending = new Pending();
            // A copy is kept so the loaded object does not share its tag with the one being read.
            pending.completedMasks = tag.m_128469_("completedMasks").m_6426_();
            // Entries under the older "unlocks" key held one stage per id; queue converts each
            // into the mask form, and since saving writes only completedMasks, the old key is
            // dropped at the next save.
            CompoundTag old = tag.m_128469_("unlocks");
            for (String id : old.m_128431_())
                pending.queue(id, old.m_128451_(id));
            return pending;
        }

        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128365_("completedMasks", completedMasks.m_6426_());
            return tag;
        }

        /**
         * The data is marked dirty only when the mask really changes, so queuing a stage the id
         * already has costs nothing.
         */
        void queue(String id, int stage) {
            int before = completedMasks.m_128451_(id);
            int after = BossStageCompletion.record(before, stage);
            if (after != before) {
                completedMasks.m_128405_(id, after);
                m_77762_();
            }
        }

        /**
         * Reads and removes the entry in one step, so each queued credit is applied once; an id
         * with no entry gets back the merge of the value read for it with 0.
         */
        int take(UUID id) {
            String key = id.toString();
            int due = BossStageCompletion.merge(completedMasks.m_128451_(key), 0);
            if (completedMasks.m_128441_(key)) {
                completedMasks.m_128473_(key);
                m_77762_();
            }
            return due;
        }
    }

    /**
     * Bitmask of completed boss stages. On first use it is rebuilt from the older
     * stage fields and the player's kill statistics.
     */
    private static int completionMask(ServerPlayer player) {
        // Tag type 3 is the NBT int type: once the v1 mask exists it is used directly. Otherwise
        // it is rebuilt once and written back, so later calls take the short path.
        CompoundTag data = player.getPersistentData();
        if (data.m_128425_("akashic_library_completed_boss_stages_v1", 3))
            return BossStageCompletion.merge(data.m_128451_("akashic_library_completed_boss_stages_v1"), 0);
        int mask = BossStageCompletion.record(0, data.m_128451_(COMPLETED));
        mask = BossStageCompletion.record(mask, data.m_128451_(KEY));
        for (Map.Entry<String, Integer> entry : VendingProgressionRules.bosses().entrySet()) {
            ResourceLocation id = new ResourceLocation(entry.getKey());
            // Only ids present in the registry are looked up; a kill statistic above zero counts
            // as completing that boss's stage.
            if (BuiltInRegistries.f_256780_.m_7804_(id) && player.m_8951_()
                    .m_13017_(Stats.f_12986_, BuiltInRegistries.f_256780_.m_7745_(id)) > 0)
                mask = BossStageCompletion.record(mask, entry.getValue());
        }
        data.m_128405_("akashic_library_completed_boss_stages_v1", mask);
        return mask;
    }

    public static int stage(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        int mask = completionMask(player);
        // The stage never drops below what is already stored under KEY and is kept in the range
        // set by the rules' clamp.
        int stage = VendingProgressionRules
                .clamp(Math.max(data.m_128451_(KEY), BossStageCompletion.highest(mask)));
        // When the rules version is newer than the player's HISTORY, kill statistics are scanned
        // again once, so bosses added in a new rule set credit past kills.
        if (data.m_128451_(HISTORY) < VendingProgressionRules.VERSION) {
            for (Map.Entry<String, Integer> entry : VendingProgressionRules.bosses().entrySet()) {
                ResourceLocation id = new ResourceLocation(entry.getKey());
                if (BuiltInRegistries.f_256780_.m_7804_(id) && player.m_8951_()
                        .m_13017_(Stats.f_12986_, BuiltInRegistries.f_256780_.m_7745_(id)) > 0) {
                    stage = Math.max(stage, entry.getValue());
                    mask = BossStageCompletion.record(mask, entry.getValue());
                }
            }
            data.m_128405_(HISTORY, VendingProgressionRules.VERSION);
        }

        // Queued credit is only taken for eligible, living players; otherwise it stays queued for
        // a later call.
        if (eligible(player) && player.m_6084_()) {
            int earnedMask = Pending.get(player.m_284548_()).take(player.m_20148_());
            // Bits queued but not already held, e.g. mask 0b011 and earnedMask 0b110 give
            // newlyEarned 0b100.
            int newlyEarned = earnedMask & ~mask;
            int previousCompleted = BossStageCompletion.completed(mask);
            mask = BossStageCompletion.merge(mask, earnedMask);
            int earned = BossStageCompletion.highest(earnedMask);
            // COMPLETED only ever moves upward.
            if (earned > data.m_128451_(COMPLETED))
                data.m_128405_(COMPLETED, earned);
            stage = VendingProgressionRules.clamp(Math.max(stage, earned));
            if (newlyEarned != 0) {
                int contiguous = BossStageCompletion.completed(mask);
                // If the run of consecutive completed stages grew, the gold chat line gives the
                // new count and the enhancement cap; otherwise it names the out-of-order stage and
                // the stage still needed next.
                String message = contiguous > previousCompleted
                        ? "보스 " + contiguous + "단계까지 순서대로 완료 · 추가 강화 한도 +"
                                + EnhancementProgression.cap(contiguous)
                        : BossStageCompletion.highest(newlyEarned) + "단계 보스 처치 기록 · 강화 해금에는 "
                                + BossStageCompletion.nextRequired(mask) + "단계 완료가 필요합니다.";
                player.m_213846_(Component.m_237113_(message).m_130940_(ChatFormatting.GOLD));
            }
        }
        // Mask and stage are written back on every call, even when nothing changed.
        data.m_128405_("akashic_library_completed_boss_stages_v1", mask);
        data.m_128405_(KEY, stage);
        return stage;
    }

    /** Contiguous completed boss stages, not merely the largest stage encountered. */
    public static int completedStage(ServerPlayer p) {
        // stage() runs first so queued credit is merged and the mask is stored before it is read
        // back.
        stage(p);
        return BossStageCompletion.completed(completionMask(p));
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // Applies credit queued by kills that happened while the player was offline or dead.
        if (event.getEntity() instanceof ServerPlayer p && eligible(p))
            stage(p);
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer p && eligible(p))
            stage(p);
    }

    private static void record(LivingEntity boss, ServerPlayer player) {
        if (!eligible(player) || !(boss.m_9236_() instanceof ServerLevel level))
            return;
        // The tag is put back after editing so the stamp is kept even when the contributor tag did
        // not exist yet; a later hit overwrites the stamp, so the window counts from the latest
        // hit.
        CompoundTag participants = boss.getPersistentData().m_128469_(CONTRIBUTORS);
        participants.m_128356_(player.m_20148_().toString(), level.m_7654_().m_129783_().m_46467_());
        boss.getPersistentData().m_128365_(CONTRIBUTORS, participants);
    }

    @SubscribeEvent
    public static void damaged(PostDamageEvent event) {
        // Only a finite, positive final damage on an entity with a non-zero boss stage counts; a
        // null owner is dropped inside record by the eligibility check.
        if (!event.getEntity().m_9236_().m_5776_() && Float.isFinite(event.getNewDamage())
                && event.getNewDamage() > 0 && RewardProgression.bossStage(event.getEntity()) != 0)
            record(event.getEntity(), owner(event.getSource().m_7639_()));
    }

    /**
     * Lowest priority plus the canceled check means payout happens only for deaths no other
     * handler stopped; PAID blocks a second payout for the same entity.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void killed(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel level) || event.isCanceled()
                || entity.getPersistentData().m_128471_(PAID))
            return;
        int earned = RewardProgression.bossStage(entity);
        if (earned == 0)
            return;
        // The killer is stamped too, so a final blow that never fired a damage record still earns
        // credit.
        record(entity, killer(event.getSource(), entity));

        long now = level.m_7654_().m_129783_().m_46467_();
        CompoundTag participants = entity.getPersistentData().m_128469_(CONTRIBUTORS);
        Pending pending = Pending.get(level);
        for (String id : participants.m_128431_()) {
            long age = now - participants.m_128454_(id);
            if (age < 0 || age > CONTRIBUTION_TICKS)
                continue;
            UUID uuid;
            try {
                // Contributor keys that do not parse as UUIDs are skipped instead of aborting the
                // payout.
                uuid = UUID.fromString(id);
            } catch (IllegalArgumentException invalid) {
                continue;
            }
            ServerPlayer online = level.m_7654_().m_6846_().m_11259_(uuid);
            // Online but ineligible players are skipped; offline contributors are still queued and
            // collect on their next stage() call.
            if (online != null && !eligible(online))
                continue;
            pending.queue(id, earned);
            // Living online contributors get the credit and chat message at once; dead ones
            // collect it on respawn.
            if (online != null && online.m_6084_())
                stage(online);
        }
        // Set after the loop, so a death event fired again for this entity pays nothing.
        entity.getPersistentData().m_128379_(PAID, true);
    }
}
