/*
 * Runs a server-side angler combat mode for each player, with its state held in a weak map keyed
 * by ServerPlayer. state() builds that state lazily from the player's persistent NBT under KEY,
 * save() writes it back, and sync() sends an AnglerSnapshot to the player and to nearby players.
 * thrust, hook and combo start timed actions (a Melee, a ThrowWindup, an AnglerSchool), and the
 * END-phase player tick advances them through throwTick, meleeTick and schoolTick in that order.
 * All damage goes through hit(), which applies the mark multiplier and runs inside
 * GamblerAttackContext and FixerDamageScaling. While active() holds, high-priority event handlers
 * cancel ordinary attacks, left-clicks on blocks, item use and gun shots, and stop() tears
 * everything down on logout, dimension change, death, or once the mode stops being active.
 */
package net.mcreator.akashiclibrary.angler;

import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.event.common.GunShootEvent;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.balance.ArmorCombatBonus;
import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.loot.LibraryBossRewards;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.profession.LibraryTechBuilds;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class AnglerRuntime {
    /**
     * Names the compound in the player's persistent data that holds the saved rod, spear,
     * cooldowns and fish collection; clone() copies this compound to the new player entity.
     */
    private static final String KEY = "akashic_angler_v1";
    /**
     * One counter shared by all players; each sync() call increments it and stamps the new value
     * into the snapshot.
     */
    private static long sequence;
    /**
     * Weak keys let a State be collected once its ServerPlayer is unreferenced; logout and clone
     * also remove entries explicitly so the next state() call reloads from NBT.
     */
    private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();

    /**
     * Mutable per-player record whose public fields this class reads and writes directly. The
     * next* fields are thresholds compared against the level clock, and shot, motion,
     * attackDuration and the splash fields are written into snapshots.
     */
    public static final class State {
        public final Set<AnglerLance> lances = new HashSet<>();
        public ThrowWindup throwWindup;
        public boolean meleeQueued;
        public Melee melee;
        /**
         * -1 means no combo chain; thrust passes chainStage and chainUntil to
         * AnglerComboRules.stage to pick the next stage.
         */
        public int chainStage = -1;
        public long chainUntil;
        /**
         * Starts at 20; thrust sets it to the swing duration and a hook throw sets it to 28. Here
         * it is only read when building snapshots.
         */
        public int attackDuration = 20;
        public AnglerSchool school;
        /**
         * Holds the actual gear, with the rod in slot 0 and the spear in slot 1; rod and spear
         * below are one-slot mirrors copied from it by refresh().
         */
        public final SimpleContainer equipment = new SimpleContainer(2);
        public final SimpleContainer rod = new SimpleContainer(1);
        public final SimpleContainer spear = new SimpleContainer(1);
        public AnglerFishCollection collection;
        public boolean enabled;
        public AnglerHook hook;
        public UUID mark;
        public long markUntil, nextAttack, nextHook, nextSplash, nextCombo, nextToggle;
        /**
         * notice is the earliest time combo() may show its hint message again.
         */
        public long shot = -100L, splashAt = -100L, notice;
        public double splashX, splashY, splashZ;
        /**
         * Sent as Motion in snapshots; this class sets it to 0 when an action ends, 2 on reel, 4
         * on combo, 5 on splash, 10 plus the stage on a swing and 20 on a throw.
         */
        public int motion;

        /**
         * Prunes lances for which m_213877_ holds before testing, so lances that have ended don't
         * keep the player counted as busy.
         */
        public boolean busy() {
            lances.removeIf(AnglerLance::m_213877_);
            return enabled || hook != null && !hook.m_213877_() || !lances.isEmpty();
        }
    }

    /**
     * Records the spear and rod stacks at throw start; throwTick compares them by identity and
     * aborts if either slot now holds a different stack object. launched makes sure only one hook
     * spawns per windup.
     */
    public static final class ThrowWindup {
        public final long start;
        public final ItemStack weapon, rod;
        public boolean launched;

        ThrowWindup(long start, ItemStack weapon, ItemStack rod) {
            this.start = start;
            this.weapon = weapon;
            this.rod = rod;
        }
    }

    /**
     * One combo swing. damage is fixed when the swing starts; hit makes meleeContact run once, and
     * moved makes the stage-2 lunge apply once.
     */
    public static final class Melee {
        public final int stage, duration;
        public final long start;
        public final ItemStack weapon;
        public final float damage;
        public boolean hit, moved;

        Melee(int stage, int duration, long start, ItemStack weapon, float damage) {
            this.stage = stage;
            this.duration = duration;
            this.start = start;
            this.weapon = weapon;
            this.damage = damage;
        }
    }

    /**
     * Drops the swing, any queued follow-up and the chain, so the next thrust asks
     * AnglerComboRules.stage with chainStage -1.
     */
    private static void cancelMelee(State s) {
        s.melee = null;
        s.meleeQueued = false;
        s.chainStage = -1;
        s.chainUntil = 0L;
    }

    /**
     * The new State goes into STATES before loading, so the save(p) and sync(p) that the listener
     * calls find it instead of building a second one. The listener is attached only after the
     * initial slot writes, so loading itself neither saves nor syncs.
     */
    public static State state(ServerPlayer p) {
        State existing = STATES.get(p);
        if (existing != null) return existing;
        State s = new State();
        STATES.put(p, s);
        CompoundTag n = p.getPersistentData().m_128469_(KEY);
        s.collection = new AnglerFishCollection(n.m_128437_("Fish", 8));
        s.equipment.m_6836_(0, ItemStack.m_41712_(n.m_128469_("Rod")));
        s.equipment.m_6836_(1, ItemStack.m_41712_(n.m_128469_("Spear")));
        // Saved cooldowns are capped relative to the current clock, so none can lie further ahead
        // than its full length. Example: stored Combo 50000 at now 1000 gives nextCombo =
        // min(50000, 2200) = 2200.
        s.nextCombo = Math.min(n.m_128454_("Combo"), p.m_9236_().m_46467_() + 1200L);
        s.nextHook = Math.min(n.m_128454_("Hook"), p.m_9236_().m_46467_() + 160L);
        s.nextSplash = Math.min(n.m_128454_("Splash"), p.m_9236_().m_46467_() + 120L);
        refresh(s);
        // From here on, every equipment change re-mirrors the slots, persists and broadcasts.
        s.equipment.m_19164_(c -> { refresh(s); save(p); sync(p); });
        return s;
    }

    private static void refresh(State s) {
        s.rod.m_6836_(0, s.equipment.m_8020_(0));
        s.spear.m_6836_(0, s.equipment.m_8020_(1));
    }

    /**
     * Only the build id 15 from LibraryTechBuilds.identify qualifies, and a null player is never
     * eligible.
     */
    public static boolean eligible(Player p) {
        return p != null && LibraryTechBuilds.identify(p) == 15;
    }

    /**
     * Needs the enabled flag, eligibility, a rod and spear accepted by AnglerRules, and a set of
     * player-state checks. Anything that is not a ServerPlayer is never active, and calling this
     * creates the State if it is missing.
     */
    public static boolean active(Player p) {
        if (!(p instanceof ServerPlayer sp)) return false;
        State s = state(sp);
        return s.enabled && eligible(p) && p.m_6084_() && !p.m_5833_() && !p.m_5803_() && !p.m_20159_()
                && !p.m_21255_() && AnglerRules.rod(s.rod.m_8020_(0)) && AnglerRules.spear(s.spear.m_8020_(0));
    }

    public static boolean utility(ItemStack stack) {
        return AlchemistRuntime.utility(stack);
    }

    public static boolean enemy(ServerPlayer p, LivingEntity target) {
        return AlchemistRuntime.enemy(p, target);
    }

    /**
     * Lets a player who is no longer eligible still open the menus to recover gear or see
     * registered fish.
     */
    public static boolean hasStoredItems(ServerPlayer p) {
        return !state(p).equipment.m_7983_() || !state(p).collection.empty();
    }

    /**
     * Rebuilds the KEY compound from scratch on each call, so old keys never survive. It reads the
     * equipment slots, not the mirrors.
     */
    public static void save(ServerPlayer p) {
        State s = state(p);
        CompoundTag n = new CompoundTag();
        n.m_128365_("Rod", s.equipment.m_8020_(0).m_41739_(new CompoundTag()));
        n.m_128365_("Spear", s.equipment.m_8020_(1).m_41739_(new CompoundTag()));
        n.m_128356_("Combo", s.nextCombo);
        n.m_128356_("Hook", s.nextHook);
        n.m_128356_("Splash", s.nextSplash);
        n.m_128365_("Fish", s.collection.save());
        p.getPersistentData().m_128365_(KEY, n);
    }

    public static void open(ServerPlayer p) {
        // Returns unless f_36096_ and f_36095_ are the same object, and unless the player is
        // eligible or still has stored items. The menu wraps the shared equipment container, so
        // edits in it fire the listener set up in state().
        if (p.f_36096_ != p.f_36095_ || !eligible(p) && !hasStoredItems(p)) return;
        NetworkHooks.openScreen(p, new SimpleMenuProvider((i, inv, e) -> new AnglerMenu(i, inv, state(p).equipment),
                Component.m_237113_("앵글러 · 낚싯대와 무기")));
    }

    /**
     * Debounced to one change per 10 clock units. nextToggle is set before the remaining checks,
     * so a refused enable attempt also restarts the debounce. Disabling always succeeds once past
     * the first gate; enabling needs f_36083_ to be null and valid gear.
     */
    public static boolean toggle(ServerPlayer p) {
        State s = state(p);
        long now = p.m_9236_().m_46467_();
        if (now < s.nextToggle || !eligible(p) || !p.m_6084_() || p.m_5833_()) return false;
        s.nextToggle = now + 10L;
        if (s.enabled) { stop(p); return true; }
        if (p.f_36083_ != null) { p.m_5661_(Component.m_237113_("낚싯줄을 먼저 회수하세요."), true); return false; }
        if (!AnglerRules.rod(s.rod.m_8020_(0)) || !AnglerRules.spear(s.spear.m_8020_(0))) {
            p.m_5661_(Component.m_237113_("G 메뉴에 낚싯대와 무기를 장착하세요."), true); return false;
        }
        s.enabled = true;
        p.m_5810_();
        sync(p);
        return true;
    }

    /**
     * Clears every in-flight action, discards the hook, lances and school, and forgets the mark,
     * then saves and syncs. Cooldowns are left as they are, so toggling off and on does not reset
     * them.
     */
    public static void stop(ServerPlayer p) {
        State s = state(p);
        s.enabled = false;
        s.throwWindup = null;
        s.motion = 0;
        cancelMelee(s);
        stopSchool(p);
        if (s.hook != null) s.hook.m_146870_();
        s.hook = null;
        s.mark = null;
        for (AnglerLance lance : s.lances) lance.m_146870_();
        s.lances.clear();
        save(p);
        sync(p);
    }

    /**
     * Gate for player-started actions: active() plus the same menu-field identity test that open()
     * uses, and m_6117_ false.
     */
    private static boolean ready(ServerPlayer p) {
        return active(p) && p.f_36096_ == p.f_36095_ && !p.m_6117_();
    }

    /**
     * Deducts only when the whole amount is available and the mana value is finite; NaN or
     * infinite mana refuses. Example: mana 3.5 with amount 4 returns false and leaves mana
     * unchanged. After a deduction the new value is pushed to the client.
     */
    private static boolean mana(ServerPlayer p, int amount) {
        MagicData magic = MagicData.getPlayerMagicData(p);
        if (!Float.isFinite(magic.getMana()) || magic.getMana() < amount) return false;
        magic.setMana(magic.getMana() - amount);
        PacketDistributor.sendToPlayer(p, new SyncManaPacket(magic));
        return true;
    }

    /**
     * Reads the given enchantment's level from the mirrored rod stack.
     */
    private static int enchant(ServerPlayer p, Enchantment type) {
        return EnchantmentHelper.m_44843_(type, state(p).rod.m_8020_(0));
    }

    /**
     * The spear's weapon damage, scaled by the tech and luk stats, is passed with both effective
     * stat values to AnglerRules.damage.
     */
    public static double damage(ServerPlayer p) {
        return AnglerRules.damage(FixerDamageScaling.weaponDamage(p, state(p).spear.m_8020_(0), "tech", "luk"),
                LibraryStatsHelper.getEffectiveStatValue(p, "tech"), LibraryStatsHelper.getEffectiveStatValue(p, "luk"));
    }

    /**
     * Shared damage path for swings, hook hits, reels, splashes and school bites. The mark
     * multiplier applies only when the target's UUID equals mark and now is at or before
     * markUntil.
     */
    public static void hit(ServerPlayer p, LivingEntity target, float damage) {
        if (!active(p) || !enemy(p, target)) return;
        State s = state(p);
        double multiplier = target.m_20148_().equals(s.mark) && p.m_9236_().m_46467_() <= s.markUntil
                ? AnglerRules.markMultiplier(enchant(p, Enchantments.f_44953_)) : 1.0;
        // The mark is single-use: it is cleared after any hit on the marked target, even a late
        // one, and after any hit at all once it has expired.
        if (target.m_20148_().equals(s.mark) || p.m_9236_().m_46467_() > s.markUntil) s.mark = null;
        // The 1e-3 floor keeps the ratio amount / base finite. That ratio tells FixerDamageScaling
        // how far to scale the vanilla attack; for example, amount 12 with base 8 scales by 1.5.
        double base = Math.max(1.0E-3, FixerDamageScaling.weaponDamage(p, s.spear.m_8020_(0), "tech", "luk"));
        double amount = damage * multiplier;
        // Clear hurt immunity so the hit lands, then restore the longer of the two windows
        int immunity = target.f_19802_;
        target.f_19802_ = 0;
        try {
            // Running inside GamblerAttackContext makes attack() see hitting() as true, so this
            // attack is not cancelled like a normal one.
            GamblerAttackContext.run(p, s.spear, amount,
                    GamblerWeapons.attribute(p, s.spear.m_8020_(0), Attributes.f_22283_), true,
                    () -> FixerDamageScaling.run(p, amount / base, () -> p.m_5706_(target), "tech", "luk"));
        } finally {
            target.f_19802_ = Math.max(immunity, target.f_19802_);
            // The attack may have changed the spear stack, so the mirror is written back into
            // equipment slot 1; this fires the equipment listener as well.
            s.equipment.m_6836_(1, s.spear.m_8020_(0));
            save(p);
        }
    }

    /**
     * Ray-casts from m_146892_ along m_20154_ for range, stopping at block colliders and ignoring
     * fluids, and returns the hit location.
     */
    private static Vec3 end(ServerPlayer p, double range) {
        Vec3 start = p.m_146892_();
        return p.m_9236_().m_45547_(new ClipContext(start, start.m_82549_(p.m_20154_().m_82490_(range)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)).m_82450_();
    }

    /**
     * Primary attack input, checked in priority order. Nothing happens during a throw windup. With
     * a hook out, it cancels melee and splashes at the hooked target unless the hook is reeling.
     * During a swing, it can only queue a follow-up. Otherwise it starts a new swing once the
     * cooldown has passed and 4 mana is paid.
     */
    public static void thrust(ServerPlayer p) {
        if (!ready(p)) return;
        State s = state(p);
        if (s.throwWindup != null) return;
        if (s.hook != null && !s.hook.m_213877_()) {
            cancelMelee(s);
            if (s.hook.target() != null && !s.hook.reeling()) splash(p, s.hook.target());
            return;
        }
        long now = p.m_9236_().m_46467_();
        if (s.melee != null) {
            // A follow-up can be queued only in the last 4 units of a swing. Example: start 100
            // and duration 12 accept presses from now 108; earlier presses are dropped.
            if (now >= s.melee.start + s.melee.duration - 4L) s.meleeQueued = true;
            return;
        }
        // Mana is checked after the cooldown, so it is spent only when a swing will actually
        // start.
        if (now < s.nextAttack || !mana(p, 4)) return;
        int stage = AnglerComboRules.stage(s.chainStage, now, s.chainUntil);
        int duration = AnglerComboRules.duration(stage,
                GamblerWeapons.attribute(p, s.spear.m_8020_(0), Attributes.f_22283_));
        s.meleeQueued = false;
        s.chainStage = stage;
        // Leaves a 20-unit window after the swing ends in which the next press continues the chain
        // instead of restarting it.
        s.chainUntil = now + duration + 20L;
        s.attackDuration = duration;
        s.melee = new Melee(stage, duration, now, s.spear.m_8020_(0), AnglerComboRules.scaledDamage(damage(p), stage));
        s.nextAttack = now + duration;
        s.shot = now;
        s.motion = 10 + stage;
        sync(p);
    }

    /**
     * Cancels the swing if the player is not ready, the spear slot holds a different stack object,
     * or a hook is out. Otherwise it applies the stage-2 lunge once, makes contact once at the
     * stage's contact time, and at the end clears the swing and starts any queued follow-up.
     */
    private static void meleeTick(ServerPlayer p) {
        State s = state(p);
        Melee attack = s.melee;
        if (attack == null) return;
        long now = p.m_9236_().m_46467_();
        if (!ready(p) || s.spear.m_8020_(0) != attack.weapon || s.hook != null && !s.hook.m_213877_()) {
            cancelMelee(s);
            return;
        }
        // The lunge comes at 34% of the duration, but never before 2. Duration 12 gives
        // round(4.08) = 4, and duration 5 gives max(2, 2) = 2.
        if (attack.stage == 2 && !attack.moved
                && now >= attack.start + Math.max(2, (int) Math.round(attack.duration * 0.34))) {
            attack.moved = true;
            if (p.m_20096_() && !p.f_19862_) {
                Vec3 flat = p.m_20154_().m_82542_(1.0, 0.0, 1.0);
                // Skipped when flat is nearly zero length; otherwise the 0.32 push is added to 40%
                // of the previous horizontal velocity, and the vertical velocity is kept.
                if (flat.m_82556_() > 1.0E-3) {
                    flat = flat.m_82541_().m_82490_(0.32);
                    Vec3 previous = p.m_20184_();
                    p.m_20334_(previous.f_82479_ * 0.4 + flat.f_82479_, previous.f_82480_,
                            previous.f_82481_ * 0.4 + flat.f_82481_);
                    // Sends the new motion to the player's own client, which otherwise would not
                    // see a velocity set on the server.
                    p.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(p));
                }
            }
        }
        if (!attack.hit && now >= attack.start + AnglerComboRules.contact(attack.stage, attack.duration)) {
            attack.hit = true;
            meleeContact(p, attack);
        }
        // Also returns if the swing was cleared or replaced during contact, so a newer swing is
        // not wiped.
        if (now < attack.start + attack.duration || s.melee != attack) return;
        s.melee = null;
        boolean queued = s.meleeQueued;
        s.meleeQueued = false;
        // The follow-up starts in the same tick. thrust still runs its own cooldown and mana
        // checks, and nextAttack (start + duration) has already passed.
        if (queued) thrust(p);
    }

    /**
     * Stage 1 sweeps: it hits enemies within reach whose direction passes
     * AnglerComboRules.inSweep. Other stages stab along a line: a target counts if its box,
     * inflated by 0.6, contains the eye point or is crossed by the segment to the block-clipped
     * end. Targets are hit nearest first, at most 16.
     */
    private static void meleeContact(ServerPlayer p, Melee attack) {
        Vec3 start = p.m_146892_();
        Vec3 look = p.m_20154_();
        double range = AnglerComboRules.reach(attack.stage);
        Vec3 end = p.m_9236_().m_45547_(new ClipContext(start, start.m_82549_(look.m_82490_(range)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)).m_82450_();
        List<LivingEntity> targets = p.m_284548_().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(range),
                target -> {
                    if (!enemy(p, target) || !p.m_142582_(target)) return false;
                    if (attack.stage == 1) {
                        Vec3 delta = target.m_20191_().m_82399_().m_82546_(p.m_20191_().m_82399_());
                        return target.m_20191_().m_272282_(p.m_20191_().m_82399_()) <= range * range
                                && (delta.m_82556_() < 0.01 || AnglerComboRules.inSweep(delta.m_82541_().m_82526_(look)));
                    }
                    AABB box = target.m_20191_().m_82400_(0.6);
                    return box.m_82390_(start) || box.m_82371_(start, end).isPresent();
                });
        targets.sort(Comparator.comparingDouble(p::m_20280_));
        int count = 0;
        for (LivingEntity target : targets) {
            hit(p, target, attack.damage);
            if (attack.stage != 1) {
                Vec3 impact = target.m_20191_().m_82399_();
                p.m_284548_().m_8767_(ParticleTypes.f_123769_, impact.f_82479_, impact.f_82480_, impact.f_82481_,
                        18, 0.3, 0.3, 0.3, 0.12);
                p.m_284548_().m_8767_(ParticleTypes.f_123797_, impact.f_82479_, impact.f_82480_, impact.f_82481_,
                        8, 0.2, 0.2, 0.2, 0.08);
                if (count == 0) p.m_284548_().m_5594_(null, target.m_20183_(), SoundEvents.f_12514_,
                        SoundSource.PLAYERS, 0.8F, attack.stage == 2 ? 0.7F : 1.05F);
            }
            // Stops early once the player is no longer active, for example if a hit changed their
            // state.
            if (++count >= 16 || !active(p)) break;
        }
        var level = p.m_284548_();
        if (attack.stage != 1) {
            // Draws a trail of up to 12 points along the reach, stopping past the clipped end so
            // particles do not show through walls.
            for (int i = 1; i <= 12; i++) {
                Vec3 at = start.m_82549_(look.m_82490_(range * i / 12.0));
                if (at.m_82557_(start) > end.m_82557_(start)) break;
                level.m_8767_(attack.stage == 2 ? ParticleTypes.f_123797_ : ParticleTypes.f_123810_, at.f_82479_,
                        at.f_82480_, at.f_82481_, 1, 0.03, 0.03, 0.03, 0.01);
            }
        } else {
            double yaw = Math.atan2(look.f_82481_, look.f_82479_);
            // Draws an arc of 21 particles at radius 3 around the look yaw, from -65 degrees (i =
            // 0) to +65 degrees (i = 20) in 6.5-degree steps.
            for (int i = 0; i <= 20; i++) {
                double angle = yaw + Math.toRadians(-65.0 + i * 6.5);
                level.m_8767_(ParticleTypes.f_123769_, p.m_20185_() + Math.cos(angle) * 3.0,
                        p.m_20186_() + 1.0, p.m_20189_() + Math.sin(angle) * 3.0, 1, 0.0, 0.0, 0.0, 0.04);
            }
        }
        level.m_5594_(null, p.m_20183_(), attack.stage == 1 ? SoundEvents.f_12317_ : SoundEvents.f_12520_,
                SoundSource.PLAYERS, 0.7F, attack.stage == 2 ? 0.8F : 1.15F);
    }

    /**
     * Wraps hit() in the RANGED ArmorCombatBonus; hook impacts, reels, splashes, the combo's
     * opening hit and school bites all use this path.
     */
    public static void rangedHit(ServerPlayer p, LivingEntity target, float amount) {
        ArmorCombatBonus.run(p, ArmorCombatBonus.Kind.RANGED, () -> hit(p, target, amount));
    }

    public static void hookImpact(ServerPlayer p, LivingEntity target) {
        rangedHit(p, target, AnglerSkillRules.scale(damage(p), 6.0));
    }

    /**
     * Marks the target for 120 clock units; the next hit on it within that time gets the mark
     * multiplier from the rod's enchantment.
     */
    public static void hooked(ServerPlayer p, LivingEntity target) {
        State s = state(p);
        s.mark = target.m_20148_();
        s.markUntil = p.m_9236_().m_46467_() + 120L;
        sync(p);
    }

    /**
     * Anchored targets are never pulled, and reeling one does 0.9 times damage instead of 0.55
     * times. An f_22278_ value of 0.8 or more is enough to count as anchored.
     */
    private static boolean anchored(LivingEntity target) {
        return target.m_20159_() || LibraryBossRewards.isBossForGold(target)
                || target.m_21133_(Attributes.f_22278_) >= 0.8;
    }

    /**
     * New velocity is 25% of the current velocity plus a push toward center of 0.9 × (1 −
     * f_22278_), floored at 0. Example: f_22278_ 0.5 gives a push of 0.45; a value of 1 or more
     * gives none.
     */
    private static void pull(ServerPlayer p, LivingEntity target, Vec3 center) {
        if (anchored(target) || !p.m_142582_(target)) return;
        Vec3 toward = center.m_82546_(target.m_20182_());
        // No pull when the offset is tiny, which prevents jitter on top of the center point.
        if (toward.m_82556_() < 1.0) return;
        double resistance = Math.max(0.0, 1.0 - target.m_21133_(Attributes.f_22278_));
        target.m_20256_(target.m_20184_().m_82490_(0.25).m_82549_(toward.m_82541_().m_82490_(0.9 * resistance)));
        target.f_19864_ = true;
        // Player targets get an explicit motion packet so their own client moves.
        if (target instanceof ServerPlayer sp) sp.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(sp));
    }

    /**
     * Returning true tells the caller to stop reeling: the target is anchored, no longer an enemy,
     * out of sight, or within the 7.84 threshold on m_20280_. Otherwise it pulls the target toward
     * a point 1.4 ahead of the player's view and returns false.
     */
    public static boolean reelTick(ServerPlayer p, LivingEntity target) {
        if (anchored(target) || !enemy(p, target) || !p.m_142582_(target)
                || target.m_20280_(p) <= 7.839999999999999) return true;
        pull(p, target, p.m_20182_().m_82549_(p.m_20154_().m_82490_(1.4)));
        return false;
    }

    /**
     * With a hook out and not reeling, it reels: it damages a hooked enemy for 6 mana and starts
     * reeling, or discards a hook with no valid target. Either way it adjusts the cooldown through
     * afterReel and wears the rod by 1. Without a hook, it starts a throw windup for 4 mana; the
     * hook entity itself spawns later in throwTick.
     */
    public static void hook(ServerPlayer p) {
        if (!ready(p)) return;
        State s = state(p);
        if (s.throwWindup != null) return;
        cancelMelee(s);
        long now = p.m_9236_().m_46467_();
        if (s.hook != null && !s.hook.m_213877_()) {
            if (s.hook.reeling()) return;
            LivingEntity target = s.hook.target();
            if (target != null && enemy(p, target)) {
                // Not enough mana leaves the hook alone, but the melee cancelled above stays
                // cancelled.
                if (!mana(p, 6)) return;
                rangedHit(p, target, (float) (damage(p) * (anchored(target) ? 0.9 : 0.55)));
                s.hook.startReeling();
            } else {
                s.hook.m_146870_();
                s.hook = null;
            }
            s.nextHook = AnglerSkillRules.afterReel(s.nextHook, now);
            s.rod.m_8020_(0).m_41622_(1, p, e -> {});
            // Writing the worn rod back into slot 0 fires the equipment listener, which
            // re-mirrors, saves and syncs.
            s.equipment.m_6836_(0, s.rod.m_8020_(0));
            s.shot = now;
            s.motion = 2;
            p.m_21011_(InteractionHand.MAIN_HAND, true);
            save(p);
            sync(p);
            return;
        }
        if (now < s.nextHook || !mana(p, 4)) return;
        s.throwWindup = new ThrowWindup(now, s.spear.m_8020_(0), s.rod.m_8020_(0));
        // The cooldown starts at the windup and depends on the rod's enchantment level through
        // AnglerRules.hookCooldown.
        s.nextHook = now + AnglerRules.hookCooldown(enchant(p, Enchantments.f_44954_));
        s.shot = now;
        s.motion = 20;
        s.attackDuration = 28;
        save(p);
        sync(p);
    }

    /**
     * Aborts the windup if the player is not ready or either stack was swapped. The hook spawns
     * the first time AnglerThrowRules.release(elapsed) holds, and the windup clears once
     * finished(elapsed) holds. If the level refuses the entity, the windup ends with no hook,
     * while the mana and cooldown already spent stay spent.
     */
    private static void throwTick(ServerPlayer p) {
        State s = state(p);
        ThrowWindup cast = s.throwWindup;
        if (cast == null) return;
        long now = p.m_9236_().m_46467_();
        if (!ready(p) || s.spear.m_8020_(0) != cast.weapon || s.rod.m_8020_(0) != cast.rod) {
            s.throwWindup = null;
            s.motion = 0;
            sync(p);
            return;
        }
        long elapsed = now - cast.start;
        if (!cast.launched && AnglerThrowRules.release(elapsed)) {
            cast.launched = true;
            AnglerHook hook = new AnglerHook(p, cast.rod, enchant(p, Enchantments.f_44954_));
            if (!p.m_284548_().m_7967_(hook)) {
                s.throwWindup = null;
                s.motion = 0;
                sync(p);
                return;
            }
            s.hook = hook;
            p.m_284548_().m_5594_(null, p.m_20183_(), SoundEvents.f_12520_, SoundSource.PLAYERS, 0.9F, 0.85F);
            save(p);
            sync(p);
        }
        if (AnglerThrowRules.finished(elapsed)) {
            s.throwWindup = null;
            s.motion = 0;
            sync(p);
        }
    }

    /**
     * Area burst centered on the hooked anchor, at min(1, half its m_20206_) above its position.
     * It needs an enemy anchor in sight, both nextAttack and nextSplash passed, and 4 mana.
     * Candidates are filtered by AnglerRules.splashRange on their box distance from the center and
     * struck nearest first, at most 64.
     */
    private static void splash(ServerPlayer p, LivingEntity anchor) {
        State s = state(p);
        long now = p.m_9236_().m_46467_();
        if (!enemy(p, anchor) || !p.m_142582_(anchor) || now < s.nextAttack || now < s.nextSplash || !mana(p, 4)) return;
        // Both cooldowns are set before any damage, so a splash that strikes no one still uses
        // them.
        s.nextSplash = now + 120L;
        Vec3 center = anchor.m_20182_().m_82520_(0.0, Math.min(1.0, anchor.m_20206_() * 0.5), 0.0);
        float power = AnglerSkillRules.scale(damage(p), 5.0);
        s.nextAttack = now + AnglerRules.interval(GamblerWeapons.attribute(p, s.spear.m_8020_(0), Attributes.f_22283_));
        s.shot = now;
        s.motion = 5;
        List<LivingEntity> targets = p.m_284548_().m_6443_(LivingEntity.class,
                new AABB(center, center).m_82400_(8.0),
                target -> enemy(p, target) && AnglerRules.splashRange(Math.sqrt(target.m_20191_().m_272282_(center))));
        targets.sort(Comparator.comparingDouble(target -> target.m_20191_().m_272282_(center)));
        int struck = 0;
        for (LivingEntity target : targets) {
            // Each target also needs an unblocked block ray from the burst center to its box
            // center, so walls shield enemies.
            if (p.m_142582_(target) && p.m_9236_().m_45547_(new ClipContext(center, target.m_20191_().m_82399_(),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)).m_6662_() == HitResult.Type.MISS) {
                rangedHit(p, target, power);
                if (++struck >= 64 || !active(p)) break;
            }
        }
        // Stores the burst position and time so snapshots can carry them to clients.
        s.splashAt = now;
        s.splashX = center.f_82479_;
        s.splashY = anchor.m_20186_() + 0.04;
        s.splashZ = center.f_82481_;
        ServerLevel level = p.m_284548_();
        double y = anchor.m_20186_() + 0.12;
        // A ring of 64 particles at radius 8; the step π/32 closes the circle, since 64 × π/32 =
        // 2π.
        for (int i = 0; i < 64; i++) {
            double angle = i * Math.PI / 32.0;
            level.m_8767_(ParticleTypes.f_123769_, center.f_82479_ + Math.cos(angle) * 8.0, y,
                    center.f_82481_ + Math.sin(angle) * 8.0, 1, 0.0, 0.06, 0.0, 0.12);
        }
        level.m_8767_(ParticleTypes.f_123769_, center.f_82479_, y + 0.4, center.f_82481_, 20, 1.0, 0.4, 1.0, 0.15);
        level.m_8767_(ParticleTypes.f_123804_, center.f_82479_, y + 1.2, center.f_82481_, 18, 1.5, 0.5, 1.5, 0.0);
        level.m_5594_(null, anchor.m_20183_(), SoundEvents.f_12278_, SoundSource.PLAYERS, 1.4F, 0.55F);
        sync(p);
    }

    public static void openFish(ServerPlayer p) {
        // Allowed from the equipment menu or when f_36096_ and f_36095_ are the same object.
        // sync() runs first so the client has the current collection before the screen opens.
        if (!(p.f_36096_ instanceof AnglerMenu) && p.f_36096_ != p.f_36095_ || !eligible(p) && !hasStoredItems(p)) return;
        sync(p);
        NetworkHooks.openScreen(p, new SimpleMenuProvider((i, inv, e) -> new AnglerFishMenu(i, inv),
                Component.m_237113_("앵글러 · 물고기 도감")));
    }

    /**
     * Switches screens only when the player is currently in the fish menu.
     */
    public static void openEquipmentFromFish(ServerPlayer p) {
        if (!(p.f_36096_ instanceof AnglerFishMenu)) return;
        NetworkHooks.openScreen(p, new SimpleMenuProvider((i, inv, e) -> new AnglerMenu(i, inv, state(p).equipment),
                Component.m_237113_("앵글러 · 낚싯대와 무기")));
    }

    /**
     * Works only for eligible players in the fish menu; collection.register decides whether the
     * stack is accepted, and save and sync happen only on success.
     */
    public static boolean registerFish(ServerPlayer p, ItemStack fish) {
        if (!eligible(p) || !(p.f_36096_ instanceof AnglerFishMenu) || !state(p).collection.register(fish)) return false;
        save(p);
        sync(p);
        return true;
    }

    /**
     * Offers every inventory slot to collection.register and counts the acceptances. The inventory
     * is marked changed, and state saved and synced, only when at least one fish was registered.
     * Returns 0 when the player is not allowed.
     */
    public static int registerInventoryFish(ServerPlayer p) {
        if (!eligible(p) || !(p.f_36096_ instanceof AnglerFishMenu)) return 0;
        int count = 0;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            if (state(p).collection.register(p.m_150109_().m_8020_(i))) count++;
        }
        if (count > 0) {
            p.m_150109_().m_6596_();
            save(p);
            sync(p);
        }
        return count;
    }

    /**
     * Sends the registered fish at the hooked, not-reeling enemy within 32 × 32 on m_20280_ and in
     * sight. Failed preconditions show a hint at most once every 20 units. A success costs 30
     * mana, sets the school's per-bite damage at scale 0.1 and a 1200-unit cooldown, and saves
     * before the opening hit at scale 1.0.
     */
    public static void combo(ServerPlayer p) {
        if (!ready(p)) return;
        State s = state(p);
        long now = p.m_9236_().m_46467_();
        if (now < s.nextCombo || s.school != null || s.throwWindup != null) return;
        LivingEntity target = s.hook == null || s.hook.m_213877_() || s.hook.reeling() ? null : s.hook.target();
        List<ItemStack> fish = s.collection.fish();
        if (target == null || !enemy(p, target) || target.m_20280_(p) > 32.0 * 32.0
                || !p.m_142582_(target) || fish.isEmpty()) {
            if (now >= s.notice) {
                p.m_5661_(Component.m_237113_(fish.isEmpty() ? "G 도감에서 물고기를 먼저 등록하세요." : "작살을 적에게 꽂은 뒤 사용하세요."), true);
                s.notice = now + 20L;
            }
            return;
        }
        if (!mana(p, 30)) return;
        s.school = new AnglerSchool(target.m_20148_(), s.spear.m_8020_(0), s.rod.m_8020_(0),
                AnglerSkillRules.scale(damage(p), 0.10000000149011612), fish, now);
        s.nextCombo = now + 1200L;
        s.shot = now;
        s.motion = 4;
        save(p);
        rangedHit(p, target, AnglerSkillRules.scale(damage(p), 1.0));
        Vec3 burst = target.m_20191_().m_82399_();
        p.m_284548_().m_8767_(ParticleTypes.f_123769_, burst.f_82479_, burst.f_82480_, burst.f_82481_,
                70, 0.8, 0.8, 0.8, 0.2);
        p.m_284548_().m_5594_(null, target.m_20183_(), SoundEvents.f_12521_, SoundSource.PLAYERS, 0.8F, 1.2F);
        sync(p);
    }

    private static void stopSchool(ServerPlayer p) {
        State s = state(p);
        if (s.school != null) s.school.discard();
        s.school = null;
    }

    /**
     * Stops the school if the player is inactive, the gear was swapped, or the target is missing,
     * not an enemy, out of range or out of sight. When due, it spawns up to waveSize fish per wave
     * and sets the next wave 2 units later. A refused spawn stops the whole school, and a finished
     * school is cleared.
     */
    private static void schoolTick(ServerPlayer p) {
        State s = state(p);
        AnglerSchool school = s.school;
        if (school == null) return;
        if (!active(p) || s.spear.m_8020_(0) != school.weapon || s.rod.m_8020_(0) != school.rod
                || !(p.m_284548_().m_8791_(school.target) instanceof LivingEntity target)
                || !enemy(p, target) || target.m_20280_(p) > 32.0 * 32.0 || !p.m_142582_(target)) {
            stopSchool(p);
            sync(p);
            return;
        }
        long now = p.m_9236_().m_46467_();
        if (school.next < school.fish.size() && AnglerSchoolRules.due(now, school.nextAt)) {
            for (int i = 0; i < AnglerSchoolRules.waveSize(school.fish.size()) && school.next < school.fish.size(); i++) {
                AnglerSchoolFish fish = new AnglerSchoolFish(p, school, school.fish.get(school.next), school.next, target);
                if (!p.m_284548_().m_7967_(fish)) {
                    stopSchool(p);
                    sync(p);
                    return;
                }
                school.live.add(fish);
                school.next++;
            }
            school.nextAt = now + 2L;
        }
        if (school.finished()) {
            s.school = null;
            sync(p);
        }
    }

    public static void schoolBite(ServerPlayer p, AnglerSchool school, LivingEntity target) {
        // Fish from a school that was stopped or replaced, or aimed at another UUID, deal nothing
        // because of these checks.
        if (!active(p) || state(p).school != school || !target.m_20148_().equals(school.target)
                || !enemy(p, target) || !p.m_142582_(target) || target.m_20280_(p) > 32.0 * 32.0) return;
        rangedHit(p, target, school.damage);
        Vec3 center = target.m_20191_().m_82399_();
        p.m_284548_().m_8767_(ParticleTypes.f_123769_, center.f_82479_, center.f_82480_, center.f_82481_,
                12, 0.4, 0.4, 0.4, 0.12);
        p.m_284548_().m_8767_(ParticleTypes.f_123797_, center.f_82479_, center.f_82480_, center.f_82481_,
                5, 0.25, 0.25, 0.25, 0.05);
        p.m_284548_().m_5594_(null, target.m_20183_(), SoundEvents.f_11865_, SoundSource.PLAYERS, 0.45F, 1.2F);
    }

    /**
     * Builds a full snapshot on every call. Enabled reports active() rather than the raw flag. The
     * snapshot goes to the player and to every player in the same level whose m_20280_ to them is
     * below 64 × 64.
     */
    public static void sync(ServerPlayer p) {
        State s = state(p);
        CompoundTag n = new CompoundTag();
        n.m_128362_("Player", p.m_20148_());
        n.m_128405_("Entity", p.m_19879_());
        n.m_128359_("Dimension", p.m_9236_().m_46472_().m_135782_().toString());
        n.m_128356_("Sequence", ++sequence);
        n.m_128379_("Available", eligible(p) || hasStoredItems(p));
        n.m_128379_("Enabled", active(p));
        n.m_128379_("HarpoonOut", s.hook != null && !s.hook.m_213877_());
        n.m_128356_("Shot", s.shot);
        n.m_128405_("Motion", s.motion);
        n.m_128405_("AttackDuration", s.attackDuration);
        n.m_128356_("ComboNext", s.nextCombo);
        n.m_128356_("HookNext", s.nextHook);
        n.m_128356_("SplashNext", s.nextSplash);
        n.m_128356_("SplashAt", s.splashAt);
        n.m_128347_("SplashX", s.splashX);
        n.m_128347_("SplashY", s.splashY);
        n.m_128347_("SplashZ", s.splashZ);
        n.m_128379_("SchoolActive", s.school != null);
        n.m_128365_("Fish", s.collection.save());
        n.m_128405_("FishCount", s.collection.fish().size());
        n.m_128365_("Rod", s.rod.m_8020_(0).m_41739_(new CompoundTag()));
        n.m_128365_("Spear", s.spear.m_8020_(0).m_41739_(new CompoundTag()));
        n.m_128405_("Interval", AnglerRules.interval(GamblerWeapons.attribute(p, s.spear.m_8020_(0), Attributes.f_22283_)));
        for (ServerPlayer viewer : p.m_284548_().m_6907_()) {
            if (viewer == p || viewer.m_20280_(p) < 64.0 * 64.0) LibraryNetwork.sendToPlayer(viewer, new AnglerSnapshot(n));
        }
    }

    /**
     * Runs in the END phase only. It prunes lances, stops the mode if it is enabled but no longer
     * active, and drops a hook reference that m_213877_ reports, all before advancing the windup,
     * the swing and the school. Every 20 f_19797_ it also saves and syncs.
     */
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p)) return;
        State s = state(p);
        s.lances.removeIf(AnglerLance::m_213877_);
        if (s.enabled && !active(p)) { stop(p); return; }
        if (s.hook != null && s.hook.m_213877_()) {
            s.hook = null;
            sync(p);
        }
        throwTick(p);
        meleeTick(p);
        schoolTick(p);
        if (p.f_19797_ % 20 == 0) {
            save(p);
            sync(p);
        }
    }

    /**
     * stop() saves first; removing the entry afterwards makes a reconnect rebuild State from NBT.
     */
    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        stop(p);
        STATES.remove(p);
    }

    /**
     * Saves the original's in-memory state, copies its KEY compound onto the new entity, then
     * removes both map entries so the next state() call rebuilds from the copied NBT.
     */
    @SubscribeEvent
    public static void clone(PlayerEvent.Clone e) {
        if (e.getOriginal() instanceof ServerPlayer p) save(p);
        e.getEntity().getPersistentData().m_128365_(KEY, e.getOriginal().getPersistentData().m_128469_(KEY).m_6426_());
        STATES.remove(e.getOriginal());
        STATES.remove(e.getEntity());
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) stop(p);
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) stop(p);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void attack(AttackEntityEvent e) {
        // Cancels normal player attacks while active, but not the ones hit() starts inside
        // GamblerAttackContext.
        if (active(e.getEntity()) && !GamblerAttackContext.hitting(e.getEntity())) e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void mine(PlayerInteractEvent.LeftClickBlock e) {
        if (active(e.getEntity())) e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void use(PlayerInteractEvent.RightClickItem e) {
        // While active, item use is cancelled unless the player passes m_6144_ and
        // AlchemistRuntime counts the item as a utility.
        if (active(e.getEntity()) && (!e.getEntity().m_6144_() || !utility(e.getItemStack()))) e.setCanceled(true);
    }

    /**
     * Same exemption as for item use. Otherwise item use is denied, and block use is denied too
     * when m_6144_ holds or the block's m_60750_ returns null.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void block(PlayerInteractEvent.RightClickBlock e) {
        if (!active(e.getEntity())) return;
        if (e.getEntity().m_6144_() && utility(e.getItemStack())) return;
        e.setUseItem(Event.Result.DENY);
        if (e.getEntity().m_6144_() || e.getLevel().m_8055_(e.getPos()).m_60750_(e.getLevel(), e.getPos()) == null)
            e.setUseBlock(Event.Result.DENY);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void gun(GunShootEvent e) {
        // Gun shooting and firing are both cancelled while active, so the spear is the only
        // weapon.
        if (e.getShooter() instanceof Player p && active(p)) e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void gunFire(GunFireEvent e) {
        if (e.getShooter() instanceof Player p && active(p)) e.setCanceled(true);
    }

    private AnglerRuntime() {}
}
