/*
 * Runs the server side of an assassin melee mode. A per-player State holds one weapon slot, combo
 * timing, stealth and per-target marks; it is loaded lazily from the player's persistent data and
 * written back by save. The entry points toggle, attack, shuriken and burst start timed actions.
 * advanceAttack, called from those entry points and from the end-of-tick handler, then fires
 * contacts or the throw as each action's time passes. Contacts go through hit, which deals scaled
 * damage, stacks marks and detonates them when the leap state allows. Event handlers block
 * ordinary combat while the mode is active, and most state changes end in sync, which broadcasts a
 * snapshot to nearby players.
 */
package net.mcreator.akashiclibrary.assassin;

import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.event.common.GunShootEvent;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.enhancement.EnhancementData;
import net.mcreator.akashiclibrary.enhancement.EnhancementMath;
import net.mcreator.akashiclibrary.enhancement.EnhancementWeaponDamage;
import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.profession.LibraryPlannedBuilds;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class AssassinRuntime {
    /**
     * Key of the compound in the player's persistent data that holds the saved weapon and burst
     * cooldown; clone copies it across to the new player entity.
     */
    public static final String KEY = "akashic_assassin_v1";
    /**
     * Cache of live state per server player entity, keyed weakly. logout and clone remove entries
     * explicitly, so a rebuilt entity reloads from persistent data instead of reusing stale
     * timers.
     */
    private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();
    /**
     * Shared by all players and incremented on every sync, so each snapshot carries a number
     * larger than any sent before it.
     */
    private static long sequence;

    /**
     * Mutable per-player data. All time fields are in level game-time ticks, and the -100 defaults
     * make "how long since" checks see them as long expired.
     */
    public static final class State {
        public final SimpleContainer equipment = new SimpleContainer(1);
        public final Map<UUID, Mark> marks = new HashMap<>();
        public final AssassinLeapState leap = new AssassinLeapState();
        public long burstAt = -100L;
        public ListTag bursts = new ListTag();
        public boolean enabled, stealth, sheathe;
        /**
         * action is -1 when idle. 0 to 2 are combo stages with contact timings, 3 is the draw
         * started by toggle, 4 is the shuriken throw and 5 is the burst leap. hits counts contacts
         * already fired in the current swing, or 1 once the shuriken has been released.
         */
        public int action = -1, duration = 16, stage = -1, hits;
        /**
         * nextAttack gates the next swing or throw. chainUntil is the deadline passed to
         * AssassinRules.stage for continuing a combo. revealUntil blocks stealth until it passes.
         */
        public long start = -100L, nextAttack, nextToggle, chainUntil, revealUntil;
        /**
         * Reference to the stack the current action started with. advanceAttack compares it by
         * identity with the slot to detect a swap mid-swing; the empty stack means no weapon-bound
         * action.
         */
        public ItemStack attacking = ItemStack.f_41583_;

        public boolean busy() { return enabled; }
    }

    /**
     * A target's mark: its stack count, capped at 8 by mark, and the tick after which it is
     * treated as expired.
     */
    public record Mark(int stacks, long until) {}

    public static boolean eligible(Player player) {
        return player != null && LibraryPlannedBuilds.assassin(player);
    }

    /**
     * Creates the state on first use and stores it in the cache before loading, so the save and
     * sync calls reached from the listener find this instance. The slot is filled before the
     * listener is attached, so restoring the weapon does not itself trigger a save.
     */
    public static State state(ServerPlayer player) {
        State found = STATES.get(player);
        if (found != null) return found;
        found = new State();
        STATES.put(player, found);
        CompoundTag data = player.getPersistentData().m_128469_(KEY);
        found.equipment.m_6836_(0, ItemStack.m_41712_(data.m_128469_("Weapon")));
        // Restores the burst cooldown recorded by save, relative to the current game time.
        found.leap.restoreCooldown(data.m_128454_("Burst"), player.m_9236_().m_46467_());
        // Persist and resync whenever the weapon slot changes
        found.equipment.m_19164_(inventory -> {
            save(player);
            sync(player);
        });
        return found;
    }

    /**
     * Only server players can be active, so this is always false on a client-side Player. Besides
     * the enabled flag and build eligibility, it requires the player to be alive and not
     * spectating, sleeping, riding or gliding.
     */
    public static boolean active(Player player) {
        return player instanceof ServerPlayer server && state(server).enabled && eligible(player)
                && player.m_6084_() && !player.m_5833_() && !player.m_5803_()
                && !player.m_20159_() && !player.m_21255_();
    }

    public static boolean hasStoredItems(ServerPlayer player) { return !state(player).equipment.m_7983_(); }

    /**
     * Replaces the whole saved compound with the slot item and the leap cooldown. Marks, combo
     * timing and stealth are not persisted.
     */
    public static void save(ServerPlayer player) {
        State state = state(player);
        CompoundTag data = new CompoundTag();
        data.m_128365_("Weapon", state.equipment.m_8020_(0).m_41739_(new CompoundTag()));
        data.m_128356_("Burst", state.leap.cooldownUntil());
        player.getPersistentData().m_128365_(KEY, data);
    }

    public static void open(ServerPlayer player) {
        // Opens the menu only when no other container is open, and only for players who either
        // qualify for the build or still have a weapon stored, so a weapon can be taken back after
        // losing eligibility.
        if (player.f_36096_ != player.f_36095_ || !eligible(player) && !hasStoredItems(player)) return;
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (id, inventory, owner) -> new AssassinMenu(id, inventory, state(player).equipment),
                Component.m_237113_("어쌔신 · 무기 장착")));
    }

    /**
     * Returns true when the mode was switched on or off, and false when refused by the 6-tick
     * debounce, by ineligibility, by death or spectating, or because the slot holds no accepted
     * melee weapon, in which case an action-bar hint is shown.
     */
    public static boolean toggle(ServerPlayer player) {
        State state = state(player);
        long now = player.m_9236_().m_46467_();
        if (now < state.nextToggle || !eligible(player) || !player.m_6084_() || player.m_5833_()) return false;
        state.nextToggle = now + 6L;
        if (state.enabled) { stop(player); return true; }
        if (!GamblerWeapons.accepts(state.equipment.m_8020_(0))) {
            player.m_5661_(Component.m_237113_("G 메뉴에 근접 무기를 장착하세요."), true);
            return false;
        }
        // Turning on plays the draw as action 3 for 6 ticks.
        state.enabled = true;
        state.action = 3;
        state.start = now;
        state.duration = 6;
        player.m_5810_();
        sync(player);
        return true;
    }

    /**
     * Full reset used by toggle-off, logout, death and dimension change. It disarms the leap,
     * drops all marks and traversal state, then persists and resyncs so clients stop showing the
     * mode.
     */
    public static void stop(ServerPlayer player) {
        State state = state(player);
        state.enabled = state.stealth = false;
        state.leap.disarm();
        state.action = -1;
        state.attacking = ItemStack.f_41583_;
        state.marks.clear();
        AssassinTraversal.clear(player);
        save(player);
        sync(player);
    }

    private static boolean ready(ServerPlayer player) {
        // Like active, but also requires no open container and no item in use; every attack entry
        // point checks this.
        return active(player) && player.f_36096_ == player.f_36095_ && !player.m_6117_();
    }

    public static boolean enemy(ServerPlayer player, LivingEntity entity) {
        return AlchemistRuntime.enemy(player, entity);
    }

    /**
     * Blocks stealth for 30 ticks from now. A sync is sent only when stealth was actually on,
     * because tick resends once the flag changes anyway.
     */
    private static void reveal(ServerPlayer player) {
        State state = state(player);
        state.revealUntil = player.m_9236_().m_46467_() + 30L;
        boolean wasStealth = state.stealth;
        state.stealth = false;
        if (wasStealth) sync(player);
    }

    /**
     * Starts the next melee swing. Damage is applied later by advanceAttack, not here.
     */
    public static void attack(ServerPlayer player) {
        if (!ready(player)) return;
        State state = state(player);
        long now = player.m_9236_().m_46467_();
        // Runs first so contacts or an expiry due by now are processed before deciding whether a
        // new swing may start.
        advanceAttack(player, now);
        // Refused while the cooldown runs or while any action, including a draw or burst, has not
        // reached its end.
        if (now < state.nextAttack || state.action >= 0 && now < state.start + state.duration) return;
        ItemStack weapon = state.equipment.m_8020_(0);
        if (!GamblerWeapons.accepts(weapon)) return;
        double attackSpeed = GamblerWeapons.attribute(player, weapon, Attributes.f_22283_);
        // A zero, negative or non-finite attack speed would give an unusable duration, so the
        // swing is refused.
        if (!Double.isFinite(attackSpeed) || attackSpeed <= 0.0D) return;
        // AssassinRules.stage picks the combo step from the previous stage and whether now is
        // still before chainUntil.
        state.stage = AssassinRules.stage(state.stage, now, state.chainUntil);
        state.duration = AssassinRules.duration(attackSpeed);
        state.action = state.stage;
        state.sheathe = true;
        state.start = now;
        state.hits = 0;
        state.attacking = weapon;
        state.nextAttack = now + state.duration;
        // The combo can be continued for 12 ticks after the swing's cooldown ends. For example, a
        // swing at tick 100 with duration 10 allows the next at 110 and chains until 122.
        state.chainUntil = state.nextAttack + 12L;
        reveal(player);
        sync(player);
    }

    /**
     * Adds one mark stack to the target and refreshes its 160-tick expiry. An expired or missing
     * mark restarts at 1, and stacks stop at 8.
     */
    private static void mark(ServerPlayer player, LivingEntity target) {
        State state = state(player);
        long now = player.m_9236_().m_46467_();
        Mark old = state.marks.get(target.m_20148_());
        int stacks = old == null || old.until < now
                ? 1 : Math.min(8, old.stacks + 1);
        // At most 64 targets are tracked. A new target beyond that is ignored, but already marked
        // targets can still be refreshed.
        if (state.marks.size() >= 64
                && !state.marks.containsKey(target.m_20148_())) return;
        state.marks.put(target.m_20148_(), new Mark(stacks, now + 160L));
        player.m_284548_().m_8767_(ParticleTypes.f_123809_, target.m_20185_(),
                target.m_20188_() + 0.2D, target.m_20189_(), stacks, 0.1D, 0.15D, 0.1D, 0.05D);
    }

    /**
     * Deals one assassin hit. The multiplier scales damage and canMark controls whether the hit
     * can add or detonate marks; the detonation hit passes false, so it recurses at most once.
     */
    public static void hit(ServerPlayer player, LivingEntity target, double multiplier, boolean canMark) {
        if (!active(player) || !enemy(player, target)) return;
        State state = state(player);
        ItemStack weapon = state.equipment.m_8020_(0);
        if (weapon.m_41619_()) return;
        double base = FixerDamageScaling.weaponDamage(player, weapon, "dex", "luk");
        // The enhancement level scale is applied only to weapons whose enhancement kind is melee;
        // any other weapon uses 1.
        double levelScale = EnhancementData.kind(weapon) == EnhancementMath.Kind.MELEE
                ? EnhancementWeaponDamage.scale(1.0D, weapon) : 1.0D;
        double damage = AssassinRules.damageBeforeEnhancement(base,
                LibraryStatsHelper.getEffectiveStatValue(player, "dex"),
                LibraryStatsHelper.getEffectiveStatValue(player, "luk"), multiplier, levelScale);
        // Health, absorption and invulnerability time are captured before the attack so the
        // outcome can be measured afterwards.
        int oldInvulnerable = target.f_19802_;
        float oldHealth = target.m_21223_();
        float oldAbsorption = target.m_6103_();
        // Clear invulnerability frames so rapid contacts can land; restored afterwards
        target.f_19802_ = 0;
        try {
            // The actual damage is delivered through the player's own attack on the target,
            // wrapped so the computed damage, attack speed and dex/luk scaling are applied during
            // that call.
            GamblerAttackContext.run(player, state.equipment, damage,
                    GamblerWeapons.attribute(player, weapon, Attributes.f_22283_), true,
                    () -> FixerDamageScaling.run(player, multiplier, () -> player.m_5706_(target),
                            new String[]{"dex", "luk"}));
        } finally {
            // Keeps whichever invulnerability time is longer, the old one or the one the hit just
            // set, so clearing it never shortens existing protection.
            target.f_19802_ = Math.max(oldInvulnerable, target.f_19802_);
            // Marks the slot changed after every hit, which fires the slot listener and so saves
            // and resyncs.
            state.equipment.m_6596_();
        }
        // A hit counts only if it removed health or absorption. Hits that were cancelled or fully
        // blocked add no mark.
        boolean allowed = target.m_21223_() < oldHealth || target.m_6103_() < oldAbsorption;
        if (!allowed || !canMark) return;
        mark(player, target);
        long now = player.m_9236_().m_46467_();
        Mark mark = state.marks.get(target.m_20148_());
        // Detonation requires a live mark and the leap state to accept consumption with the mark's
        // stack count; otherwise the mark simply stays.
        if (mark == null || mark.until < now || !state.leap.consume(now, true, mark.stacks)) return;
        state.marks.remove(target.m_20148_());
        impact(player, target);
        save(player);
        sync(player);
        // The follow-up hit uses the detonation multiplier for the stack count, and is skipped if
        // the target already died.
        if (target.m_6084_()) hit(player, target, AssassinRules.detonation(mark.stacks), false);
    }

    /**
     * Fires one contact of the current swing at every visible enemy in reach, using the swing's
     * stage multiplier, then plays the swing sound once.
     */
    private static void contact(ServerPlayer player) {
        State state = state(player);
        Vec3 eye = player.m_146892_();
        Vec3 direction = player.m_20154_();
        List<LivingEntity> targets = player.m_284548_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(3.6D),
                entity -> enemy(player, entity) && player.m_142582_(entity));
        for (LivingEntity target : targets) {
            Vec3 toward = target.m_20191_().m_82399_().m_82546_(eye);
            // The hitbox must be within 3.6 blocks of the eyes; 12.96 is 3.6 squared.
            if (target.m_20191_().m_272282_(eye) > 12.96D) continue;
            // Only targets roughly in front of the player, unless overlapping
            if (!(toward.m_82556_() < 0.2D) && toward.m_82541_().m_82526_(direction) <= 0.2D) continue;
            // The candidate query uses a box inflated by the same 3.6 blocks, and the reach check
            // above trims its corners.
            hit(player, target, AssassinRules.multiplier(state.action), true);
        }
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12317_,
                SoundSource.PLAYERS, 0.7F, 1.3F);
    }

    /**
     * Starts a throw as action 4. The projectile itself is spawned later by advanceAttack at the
     * release tick.
     */
    public static void shuriken(ServerPlayer player) {
        if (!ready(player)) return;
        State state = state(player);
        long now = player.m_9236_().m_46467_();
        advanceAttack(player, now);
        // Same gating as a melee swing, with the added refusal when the slot is empty.
        if (now < state.nextAttack || state.action >= 0 && now < state.start + state.duration
                || state.equipment.m_7983_()) return;
        ItemStack weapon = state.equipment.m_8020_(0);
        if (!GamblerWeapons.accepts(weapon)) return;
        double attackSpeed = GamblerWeapons.attribute(player, weapon, Attributes.f_22283_);
        if (!Double.isFinite(attackSpeed) || attackSpeed <= 0.0D) return;
        // The throw leaves the weapon drawn, unlike melee swings and the burst, and sets no combo
        // chain window.
        state.action = 4;
        state.sheathe = false;
        state.start = now;
        state.duration = AssassinThrow.duration(attackSpeed);
        state.hits = 0;
        state.attacking = weapon;
        state.nextAttack = now + state.duration;
        reveal(player);
        sync(player);
    }

    /**
     * Starts the burst leap as action 5. It needs the leap to be off cooldown, no unfinished
     * action, a weapon in the slot and at least 20 mana.
     */
    public static void burst(ServerPlayer player) {
        if (!ready(player)) return;
        State state = state(player);
        long now = player.m_9236_().m_46467_();
        advanceAttack(player, now);
        if (!state.leap.ready(now) || state.action >= 0 && now < state.start + state.duration
                || state.equipment.m_7983_()) return;
        MagicData magic = MagicData.getPlayerMagicData(player);
        // Mana is checked and spent here, and the new value is pushed to the client right away.
        if (!Float.isFinite(magic.getMana()) || magic.getMana() < 20.0F) return;
        magic.setMana(magic.getMana() - 20.0F);
        PacketDistributor.sendToPlayer(player, new SyncManaPacket(magic));
        state.action = 5;
        state.sheathe = true;
        state.start = now;
        state.duration = 10;
        // The burst is not tied to the weapon, so a weapon swap during it does not abort it.
        state.attacking = ItemStack.f_41583_;
        state.nextAttack = now + 10L;
        state.leap.begin(now);
        reveal(player);
        AssassinTraversal.clear(player);
        AssassinTraversal.state(player).release();
        Vec3 direction = player.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        // When looking almost straight up or down the horizontal look vector nearly vanishes, so
        // the direction falls back to the one given by the yaw.
        if (direction.m_82556_() < 0.001D) {
            direction = Vec3.m_82498_(0.0F, player.m_146908_());
        }
        // Launch velocity is 0.95 horizontally along the facing plus 0.66 upward; the fall
        // distance is reset and the player marked off the ground first.
        Vec3 flight = direction.m_82541_().m_82490_(0.95D)
                .m_82520_(0.0D, 0.66D, 0.0D);
        player.f_19789_ = 0.0F;
        player.m_6853_(false);
        player.m_20256_(flight);
        player.f_19864_ = true;
        // Velocity is sent directly to the player's own client, since the client controls its
        // player's movement.
        player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12317_,
                SoundSource.PLAYERS, 0.8F, 0.7F);
        save(player);
        sync(player);
    }

    /**
     * Records a single burst position at the target's mid-height with the current tick, replacing
     * any earlier list; sync includes it for the next 20 ticks.
     */
    private static void impact(ServerPlayer player, LivingEntity target) {
        State state = state(player);
        state.burstAt = player.m_9236_().m_46467_();
        state.bursts = new ListTag();
        CompoundTag burst = new CompoundTag();
        burst.m_128347_("X", target.m_20185_());
        burst.m_128347_("Y", target.m_20186_() + target.m_20206_() * 0.5D);
        burst.m_128347_("Z", target.m_20189_());
        state.bursts.add(burst);
        player.m_284548_().m_5594_(null, target.m_20183_(), SoundEvents.f_144242_,
                SoundSource.PLAYERS, 1.0F, 0.6F);
    }

    /**
     * Runs at highest priority so that, while the leap protects the landing, the fall is cancelled
     * before other listeners handle it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void fall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        State state = state(player);
        long now = player.m_9236_().m_46467_();
        if (!state.leap.protectsFall(now)) return;
        event.setCanceled(true);
        player.f_19789_ = 0.0F;
        state.leap.land(now, true);
        sync(player);
    }

    /**
     * Ends every server player tick: it lands the leap, drops the mode when the player can no
     * longer hold it, updates stealth, prunes marks and advances the current action.
     */
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        State state = state(player);
        long now = player.m_9236_().m_46467_();
        // Landing counts when on the ground, in water or in lava; a sync is sent only when the
        // leap state reports a change.
        if (state.leap.land(now, player.m_20096_() || player.m_20069_() || player.m_20077_())) {
            sync(player);
        }
        // Covers the player losing eligibility, dying, sleeping, mounting or starting to glide
        // while the mode is enabled.
        if (state.enabled && !active(player)) { stop(player); return; }
        if (active(player)) {
            // Stealth holds only while the shift key is held, the reveal window has passed, no
            // item is in use and no container is open.
            boolean newStealth = player.m_6144_() && now >= state.revealUntil
                    && !player.m_6117_() && player.f_36096_ == player.f_36095_;
            if (state.stealth != newStealth) {
                state.stealth = newStealth;
                sync(player);
            }
            // While hidden, nearby mobs that were not hurt by the player lose track of them
            if (newStealth && player.f_19797_ % 5 == 0) {
                for (Mob mob : player.m_284548_().m_45976_(Mob.class, player.m_20191_().m_82400_(32.0D))) {
                    if (mob.m_5448_() == player && mob.m_21188_() != player && mob.m_20280_(player) > 4.0D) {
                        mob.m_6710_(null);
                    }
                }
            }
            // Drops marks that expired, whose entity is no longer found in this level, or whose
            // target is dead.
            state.marks.entrySet().removeIf(entry -> entry.getValue().until < now
                    || !(player.m_284548_().m_8791_(entry.getKey()) instanceof LivingEntity target)
                    || !target.m_6084_());
            advanceAttack(player, now);
        }
        AssassinTraversal.serverTick(player);
        // Once per second the state is saved and resynced regardless of changes.
        if (player.f_19797_ % 20 == 0) { save(player); sync(player); }
    }

    /**
     * While stealthed, the player's visibility to other entities is multiplied by 0.08.
     */
    @SubscribeEvent
    public static void visibility(LivingEvent.LivingVisibilityEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && active(player) && state(player).stealth) {
            event.modifyVisibility(0.08D);
        }
    }

    /**
     * While stealthed, mobs cannot newly target the player unless the player last hurt them or
     * they are within 2 blocks; 4.0 is the squared distance.
     */
    @SubscribeEvent
    public static void target(LivingChangeTargetEvent event) {
        if (event.getNewTarget() instanceof ServerPlayer player && active(player)
                && state(player).stealth
                && event.getEntity().m_21188_() != player
                && event.getEntity().m_20280_(player) > 4.0D) {
            event.setCanceled(true);
        }
    }

    /**
     * Taking damage breaks stealth and restarts the 30-tick reveal window.
     */
    @SubscribeEvent
    public static void hurt(LivingHurtEvent event) { if (event.getEntity() instanceof ServerPlayer player && active(player)) reveal(player); }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { if (event.getEntity() instanceof ServerPlayer player) { stop(player); STATES.remove(player); } }

    /**
     * Saves the old entity's state, copies its saved compound to the new entity and evicts both
     * cache entries, so the new player rebuilds its State from the copied data.
     */
    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        if (event.getOriginal() instanceof ServerPlayer original) save(original);
        event.getEntity().getPersistentData().m_128365_(KEY,
                event.getOriginal().getPersistentData().m_128469_(KEY).m_6426_());
        STATES.remove(event.getOriginal());
        STATES.remove(event.getEntity());
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) { if (event.getEntity() instanceof ServerPlayer player) stop(player); }

    @SubscribeEvent
    public static void death(LivingDeathEvent event) { if (event.getEntity() instanceof ServerPlayer player) stop(player); }

    /**
     * While the mode is active, ordinary melee attacks are cancelled. Only attacks made while
     * GamblerAttackContext reports hitting for this player get through.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void attackEvent(AttackEntityEvent event) {
        if (active(event.getEntity()) && !GamblerAttackContext.hitting(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void mine(PlayerInteractEvent.LeftClickBlock event) { if (active(event.getEntity())) event.setCanceled(true); }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void use(PlayerInteractEvent.RightClickItem event) { if (active(event.getEntity())) event.setCanceled(true); }

    /**
     * Denies both the held item's use and the block's interaction instead of cancelling the whole
     * event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void block(PlayerInteractEvent.RightClickBlock event) {
        if (active(event.getEntity())) {
            event.setUseItem(Event.Result.DENY);
            event.setUseBlock(Event.Result.DENY);
        }
    }

    /**
     * Both gun events are cancelled so no gun can shoot while the mode is active.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void gun(GunShootEvent event) {
        if (event.getShooter() instanceof Player player && active(player)) event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void gunFire(GunFireEvent event) {
        if (event.getShooter() instanceof Player player && active(player)) event.setCanceled(true);
    }

    /**
     * Moves the current action forward to tick now. It is called from tick and from each entry
     * point, so contacts are caught up whichever comes first.
     */
    private static void advanceAttack(ServerPlayer player, long now) {
        State state = state(player);
        // An abort happens when the player cannot act, or when a weapon-bound action's stack is no
        // longer the one in the slot.
        if (!ready(player) || state.attacking != ItemStack.f_41583_
                && state.equipment.m_8020_(0) != state.attacking) {
            // Weapon swapped or player no longer able to act: abort the current swing or throw
            state.attacking = ItemStack.f_41583_;
            // Only melee swings (0 to 2) and the throw (4) are cancelled; a draw (3) or burst (5)
            // keeps running.
            if (state.action >= 0
                    && (state.action < 3 || state.action == 4)) {
                state.action = -1;
                sync(player);
            }
        } else if (state.action >= 0 && state.action <= 2) {
            // Contact times are fractions of the swing duration. With a duration of 10 and
            // fractions 0.3 and 0.7, contacts fire at ticks 3 and 7 after the start, and never
            // earlier than tick 1.
            double[] ticks = AssassinRules.CONTACTS[state.action];
            // The loop fires every contact now due, so a late call still delivers each contact
            // exactly once.
            while (state.hits < ticks.length && now - state.start
                    >= Math.max(1, (int) (ticks[state.hits] * state.duration))) {
                state.hits++;
                contact(player);
            }
        } else if (state.action == 4 && state.hits == 0
                && now - state.start >= AssassinThrow.releaseTick(state.duration)) {
            // Setting hits to 1 makes sure the shuriken is spawned once per throw.
            state.hits = 1;
            player.m_284548_().m_7967_(new AssassinShuriken(player, state.attacking));
            player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12520_,
                    SoundSource.PLAYERS, 0.6F, 1.8F);
        }
        // Any action that reached its end returns to idle and releases the weapon reference.
        if (state.action >= 0 && now >= state.start + state.duration) {
            state.action = -1;
            state.attacking = ItemStack.f_41583_;
            sync(player);
        }
    }

    /**
     * Builds a full snapshot of mode, stealth, leap timers, current action and traversal state.
     * Enabled reports active rather than the raw flag.
     */
    public static void sync(ServerPlayer player) {
        State state = state(player);
        CompoundTag data = new CompoundTag();
        data.m_128362_("Player", player.m_20148_());
        data.m_128405_("Entity", player.m_19879_());
        data.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
        // Clients can use the rising sequence number to order snapshots that arrive out of order.
        data.m_128356_("Sequence", ++sequence);
        data.m_128379_("Available", eligible(player) || hasStoredItems(player));
        data.m_128379_("Eligible", eligible(player));
        data.m_128379_("Enabled", active(player));
        data.m_128379_("Stealth", state.stealth);
        data.m_128356_("BurstAt", state.burstAt);
        // The burst positions are only sent within 20 ticks of the burst; after that, only the
        // timestamp goes out.
        if (player.m_9236_().m_46467_() - state.burstAt < 20L) data.m_128365_("Bursts", state.bursts.m_6426_());
        data.m_128356_("LeapUntil", state.leap.protectedUntil());
        data.m_128356_("ArmedUntil", state.leap.armedUntil());
        data.m_128379_("Equipped", !state.equipment.m_7983_());
        data.m_128405_("Action", state.action);
        data.m_128379_("Sheathe", state.sheathe);
        data.m_128405_("Duration", state.duration);
        data.m_128356_("Start", state.start);
        data.m_128356_("Burst", state.leap.cooldownUntil());
        data.m_128405_("Surface", AssassinTraversal.face(player));
        data.m_128405_("GripAck", AssassinTraversal.acknowledged(player));
        // Send to the player and to viewers within 64 blocks
        for (ServerPlayer viewer : player.m_284548_().m_6907_()) {
            // 4096 is 64 squared, so viewers within 64 blocks in the same level receive the
            // snapshot along with the player.
            if (viewer == player || viewer.m_20280_(player) < 4096.0D) {
                LibraryNetwork.sendToPlayer(viewer, new AssassinSnapshot(data));
            }
        }
    }

    private AssassinRuntime() {}
}
