/*
 * Runs a per-player scythe combat mode on the server. Each player gets a lazily created State
 * whose one-slot equipment container is loaded from and saved to the player's persistent data
 * under KEY. Toggle and input calls feed it. Each end-of-tick handler then advances the combat
 * draft, starts timed basic swings, fires spin pulses, moves soul slashes in flight and sends a
 * snapshot to nearby viewers. While the mode is active, highest-priority handlers cancel ordinary
 * attacks, interactions and gun shots. Guard events are passed to ReaperGuardBridge. Lifecycle
 * events stop the mode, save it or drop cached state.
 */
package net.mcreator.akashiclibrary.reaper;

import com.tacz.guns.api.event.common.GunShootEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.client.reaper.ReaperHoldMotion;
import net.mcreator.akashiclibrary.client.reaper.ReaperScytheMotion;
import net.mcreator.akashiclibrary.client.reaper.ReaperSoulSlash;
import net.mcreator.akashiclibrary.combat.AttackCadence;
import net.mcreator.akashiclibrary.combat.StandaloneParry;
import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spirit.SpiritRules;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class ReaperRuntime {
    /**
     * Persistent-data key whose compound holds a single "Weapon" entry, written by save and read
     * back by state.
     */
    public static final String KEY = "akashic_reaper_v1";
    /**
     * Weakly keyed, so a State for a player object that is no longer referenced can be collected;
     * logout and clone also remove entries explicitly.
     */
    private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();
    /**
     * One counter shared by slash ids and snapshot "Sequence" values, so each increment from
     * either use yields a larger number than the last.
     */
    private static long sequence;

    /**
     * Per-player mutable combat state; every long time here is in ticks from now().
     */
    public static final class State {
        public final SimpleContainer equipment = new SimpleContainer(1);
        public final ReaperCombatDraft combat = new ReaperCombatDraft();
        final List<Slash> slashes = new ArrayList<>();
        public boolean enabled;
        /**
         * -1 means no basic swing is playing; otherwise it holds the combo stage 0 to 3 used to
         * sample the scythe motion.
         */
        public int action = -1;
        public int duration = 20;
        public int combo = -1;
        /**
         * Input bits from input(): bit value 1 and bit value 2 are passed separately to the combat
         * draft's tick.
         */
        public int mask;
        /**
         * Defaults of -100 make start and lastInput count as long past, so a fresh state neither
         * accepts input nor looks mid-swing.
         */
        long pauseUntil, start = -100L, lastInput = -100L, nextAttack;
        long chainUntil, nextToggle, feedback = -100L;
        ReaperHoldRules.Defense defense = ReaperHoldRules.Defense.NONE;
        ItemStack attacking = ItemStack.f_41583_;
        boolean contact;
        double turns, speed;
        public boolean busy() { return enabled; }
    }

    /**
     * One damage window; its victims set lets each entity be damaged at most once per pulse,
     * shared between the melee sweep and any slash emitted from it.
     */
    private static final class Pulse {
        final ReaperSoulRules.Pulse credit; final Set<UUID> victims = new HashSet<>(); final ItemStack weapon; final double multiplier;
        /**
         * The weapon is captured by reference; damage and flight compare it with == so swapping
         * the equipped stack voids the pulse.
         */
        Pulse(State s, boolean spin, double mult) { credit = s.combat.beginPulse(spin ? ReaperSoulRules.Attack.SPIN : ReaperSoulRules.Attack.BASIC); weapon = s.equipment.m_8020_(0); multiplier = mult; }
    }

    private static final class Slash {
        final ReaperSoulSlash.Shot shot; final Pulse pulse; final long start; final long id;
        Slash(ReaperSoulSlash.Shot shot, Pulse pulse, long start) { this.shot = shot; this.pulse = pulse; this.start = start; id = ++sequence; }
    }

    /**
     * Current game time in ticks, the clock for every timer in State.
     */
    public static long now(ServerPlayer p) { return p.f_8924_.m_129783_().m_46467_(); }
    public static boolean eligible(Player p) { return p != null && LibraryBuildProtection.current(p) == 20; }
    /**
     * Creates the state on first access and restores the stored weapon from the KEY compound; the
     * container listener then calls save on every change, so edits in the menu persist right away.
     */
    public static State state(ServerPlayer p) { State s = STATES.get(p); if (s != null) return s; s = new State(); STATES.put(p, s);
        s.equipment.m_6836_(0, ItemStack.m_41712_(p.getPersistentData().m_128469_(KEY).m_128469_("Weapon")));
        s.equipment.m_19164_(c -> save(p)); return s; }
    /**
     * Rebuilds the whole KEY compound from the current weapon, replacing whatever was stored
     * before.
     */
    public static void save(ServerPlayer p) { CompoundTag n = new CompoundTag(); n.m_128365_("Weapon", state(p).equipment.m_8020_(0).m_41739_(new CompoundTag())); p.getPersistentData().m_128365_(KEY, n); }
    public static boolean hasStoredItems(ServerPlayer p) { return !state(p).equipment.m_7983_(); }
    /**
     * Active means enabled, eligible, alive and past two further player checks; most event
     * handlers below key off this.
     */
    public static boolean active(Player p) { return p instanceof ServerPlayer s && state(s).enabled && eligible(p) && p.m_6084_() && !p.m_5833_() && !p.m_5803_(); }
    /**
     * Narrower than active: it also needs no other menu open (the open menu is the inventory menu)
     * and one more player check, so swings and slashes halt while a screen is up.
     */
    private static boolean ready(ServerPlayer p) { return active(p) && p.f_36096_ == p.f_36095_ && !p.m_6117_(); }
    /**
     * Opens only when no other menu is open, and for a player who is eligible or still has a
     * stored weapon, so an ineligible player can still take the weapon out.
     */
    public static void open(ServerPlayer p) { if (p.f_36096_ != p.f_36095_ || (!eligible(p) && !hasStoredItems(p))) return; NetworkHooks.openScreen(p, new SimpleMenuProvider((id, inv, o) -> new ReaperMenu(id, inv, state(p).equipment), Component.m_237113_("사신 · 무기 장착"))); }

    /**
     * The 6-tick debounce covers both directions; switching off always succeeds once past it,
     * while switching on needs eligibility, life and an accepted weapon.
     */
    public static boolean toggle(ServerPlayer p) {
        State s = state(p); long n = now(p); if (n < s.nextToggle) return false; s.nextToggle = n + 6; if (s.enabled) { stop(p); return true; }
        if (!eligible(p) || !p.m_6084_() || p.m_5833_()) return false; if (!GamblerWeapons.accepts(s.equipment.m_8020_(0))) { p.m_5661_(Component.m_237113_("G 메뉴에 근접 무기를 장착하세요."), true); return false; }
        // Clears stale input so a held key from before the toggle does not start an attack, then
        // ticks the draft once with the enabled flag.
        s.enabled = true; s.mask = 0; s.lastInput = -100L; s.combat.tick(n, true, false, false, false, 0.0); p.m_5810_(); sync(p); return true;
    }

    /**
     * Full reset: clears the swing and slashes, ticks the draft disabled, resets the soul gauge,
     * saves, then syncs so viewers see the mode end.
     */
    public static void stop(ServerPlayer p) { State s = state(p); s.enabled = false; s.mask = 0; s.action = -1; s.attacking = ItemStack.f_41583_; s.slashes.clear(); s.combat.tick(now(p), false, false, false, false, 0.0); s.combat.souls().reset(); save(p); sync(p); }

    /**
     * Drops input without disabling the mode.
     */
    public static void suspend(ServerPlayer p) { State s = state(p); s.mask = 0; s.lastInput = -100L; }

    /**
     * Masks outside 0..3 are ignored; while not ready the mask is forced to 0, and only accepted
     * input refreshes lastInput.
     */
    public static void input(ServerPlayer p, int mask) { if (mask < 0 || mask > 3) return; State s = state(p); if (!ready(p)) { s.mask = 0; return; } s.mask = mask; s.lastInput = now(p); }

    /**
     * Players are never enemies here, whatever AlchemistRuntime decides.
     */
    public static boolean enemy(ServerPlayer p, LivingEntity t) { return !(t instanceof Player) && AlchemistRuntime.enemy(p, t); }

    /**
     * Aim point: a 32-block look ray cut short at the first block, then pulled in to the nearest
     * pickable enemy box (inflated by its pick radius) that the ray meets first; distances are
     * compared squared.
     */
    public static Vec3 target(ServerPlayer p) {
        Vec3 eye = p.m_146892_(); Vec3 look = p.m_20154_(); Vec3 end = eye.m_82549_(look.m_82490_(32)); end = p.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)).m_82450_();
        double nearest = eye.m_82557_(end); Vec3 target = end;
        for (Entity e : p.m_9236_().m_6249_(p, new AABB(eye, end).m_82400_(1), e1 -> e1 instanceof LivingEntity t && enemy(p, t) && e1.m_6087_())) {
            AABB box = e.m_20191_().m_82400_(e.m_6143_()); Optional<Vec3> hit = ReaperTargetRay.nearer(eye, end, box, nearest);
            if (hit.isPresent() && eye.m_82557_(hit.get()) < nearest) { target = hit.get(); nearest = eye.m_82557_(target); }
        } return target;
    }

    private static void damage(ServerPlayer p, State s, LivingEntity t, Pulse pulse) {
        // victims.add runs last, so an entity that fails an earlier check can still be hit later
        // by the same pulse.
        if (!ready(p) || !enemy(p, t) || s.equipment.m_8020_(0) != pulse.weapon || pulse.weapon.m_41619_() || !pulse.victims.add(t.m_20148_())) return;
        // Example: a spin pulse with multiplier 0.4 and a spirit melee multiplier of 1.5 gives
        // factor 0.6, applied to the scaled weapon damage.
        double factor = pulse.multiplier * SpiritRules.meleeMultiplier(LibraryStatsHelper.getEffectiveStatValue(p, "luk"), LibraryStatsHelper.getEffectiveStatValue(p, "spirit"));
        // Invulnerability ticks are cleared so rapid pulses can land, and health and absorption
        // are recorded to tell afterwards whether the hit did anything.
        double amount = FixerDamageScaling.weaponDamage(p, pulse.weapon, "luk", "spirit") * factor; int immune = t.f_19802_; float health = t.m_21223_(); float abs = t.m_6103_(); t.f_19802_ = 0;
        // Restored in finally to the larger of the old and new invulnerability, even if the attack
        // throws, so this path never shortens existing immunity.
        try { GamblerAttackContext.run(p, s.equipment, amount, s.speed, true, () -> FixerDamageScaling.run(p, factor, () -> p.m_5706_(t), "luk", "spirit")); }
        finally { t.f_19802_ = Math.max(immune, t.f_19802_); s.equipment.m_6596_(); }
        // The pulse is credited as landed only when health or absorption actually dropped.
        s.combat.confirm(pulse.credit, t.m_21223_() < health || t.m_6103_() < abs, true);
    }

    /**
     * Mid-swing it samples the scythe motion at the given progress; otherwise it uses the hold
     * pose at the current turn count.
     */
    private static ReaperScytheMotion.Frame frame(State s, float progress) {
        return s.action >= 0 ? ReaperScytheMotion.sample(s.action, progress, false) : ReaperHoldMotion.frame(ReaperHoldMotion.pose(s.combat.hold().mode(), s.turns, false), false);
    }

    /**
     * Spin pulses deal 0.4 of the damage, basic ones the full amount; reach is 4 blocks, measured
     * from the eye to the nearest point of each target box.
     */
    private static void pulse(ServerPlayer p, State s, boolean spin) {
        Pulse hit = new Pulse(s, spin, spin ? 0.4F : 1); Vec3 eye = p.m_146892_(); Vec3 look = p.m_20154_(); double reach = 4;
        for (LivingEntity t : p.m_9236_().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(reach), t -> enemy(p, t) && p.m_142582_(t))) {
            Vec3 d = t.m_20191_().m_82399_().m_82546_(eye);
            // Spins hit all around; basic swings need the target centre in front (positive dot
            // with the look) or within about 0.32 blocks of the eye, where the direction is
            // unreliable.
            if (t.m_20191_().m_272282_(eye) <= reach * reach && (spin || d.m_82556_() < 0.1 || d.m_82541_().m_82526_(look) > 0)) damage(p, s, t, hit);
        }
        // The draft decides whether this pulse launches a slash; the slash reuses the pulse, so
        // anything the sweep already hit is not hit again by it.
        if (s.combat.emitSlash(hit.credit, now(p))) {
            boolean left = p.m_5737_() == HumanoidArm.LEFT; ReaperScytheMotion.Frame f = frame(s, 0.5F); Vector3f origin = ReaperCombatGeometry.origin(f, p.f_20883_, left);
            // A second pose a tiny step later (progress 0.51 or turns + 0.01) gives the blade's
            // sweep direction as the difference of the two origins.
            ReaperScytheMotion.Frame next = spin ? ReaperHoldMotion.frame(ReaperHoldMotion.pose(ReaperHoldRules.Mode.SPIN, s.turns + 0.01, false), false) : ReaperScytheMotion.sample(s.action, 0.51F, false);
            Vector3f motion = ReaperCombatGeometry.origin(next, p.f_20883_, left).sub(origin); Vec3 muzzle = p.m_20182_().m_82520_(origin.x, origin.y, origin.z);
            BlockHitResult edit = p.m_9236_().m_45547_(new ClipContext(eye, muzzle, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
            // If a block lies between the eye and the blade origin, the muzzle is moved to the hit
            // point and pulled back 0.03 toward the eye so the slash starts on the player's side.
            if (edit.m_6662_() != HitResult.Type.MISS) muzzle = edit.m_82450_().m_82546_(muzzle.m_82546_(eye).m_82541_().m_82490_(0.03));
            Vector3f direction = ReaperAim.direction(muzzle.m_252839_(), target(p).m_252839_(), look.m_252839_());
            s.slashes.add(new Slash(new ReaperSoulSlash.Shot(muzzle.m_252839_(), direction, ReaperAim.across(motion, direction), 31, 0.55F, 4), hit, now(p)));
        }
        // The sound plays on every pulse, whether or not anything was hit.
        p.m_284548_().m_5594_(null, p.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.7F, 0.8F);
    }

    private static void flight(ServerPlayer p, State s) {
        // Age is in seconds (20 ticks each), matching the shot's duration units.
        Iterator<Slash> it = s.slashes.iterator(); while (it.hasNext()) { Slash slash = it.next(); float age = (now(p) - slash.start) / 20.0F;
            // Slashes are dropped when expired, when the player is not ready or when the weapon
            // changed; at age 0 (same tick as launch) they are skipped.
            if (age >= slash.shot.duration() || !ready(p) || s.equipment.m_8020_(0) != slash.pulse.weapon) { it.remove(); continue; } if (age <= 0) continue;
            // Each tick sweeps the segment from 0.05 s (one tick) earlier to now, so consecutive
            // ticks cover the path without gaps.
            Vector3f a = slash.shot.at(Math.max(0, age - 0.05F)), b = slash.shot.at(age); Vec3 from = new Vec3(a.x, a.y, a.z), to = new Vec3(b.x, b.y, b.z);
            BlockHitResult block = p.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
            // A block hit shortens this tick's segment; the slash is removed after its hits are
            // processed.
            if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
            List<LivingEntity> candidates = p.m_9236_().m_6443_(LivingEntity.class, new AABB(from, to).m_82400_(slash.shot.halfWidth() + 0.3), t -> enemy(p, t));
            Vector3f normal = new Vector3f(slash.shot.direction()).cross(slash.shot.across());
            // sweep lanes across the blade, each clipped against blocks, until one touches the target
            for (LivingEntity t : candidates) { boolean contact = false; for (int lane = 0; lane <= 16 && !contact; lane++) { float u = -1 + lane / 8.0F;
                    Vector3f start = ReaperSoulSlash.bladePoint(slash.shot, a, normal, u, 0, 1), end = ReaperSoulSlash.bladePoint(slash.shot, to.m_252839_(), normal, u, 0, 1);
                    Vec3 v0 = new Vec3(start.x, start.y, start.z), v1 = new Vec3(end.x, end.y, end.z), clip = p.m_9236_().m_45547_(new ClipContext(v0, v1, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)).m_82450_();
                    // The target box is padded by 0.27, and contact counts if the lane starts
                    // inside it or its clipped segment crosses it.
                    AABB box = t.m_20191_().m_82400_(0.27); contact = box.m_82390_(v0) || box.m_82371_(v0, clip).isPresent(); }
                if (contact) damage(p, s, t, slash.pulse);
            } if (block.m_6662_() != HitResult.Type.MISS) it.remove(); }
    }

    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase and only for server players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer p)) return; State s = state(p); long n = now(p);
        // Auto-stop when the player stops being active or the weapon is no longer accepted.
        if (s.enabled && (!active(p) || !GamblerWeapons.accepts(s.equipment.m_8020_(0)))) { stop(p); return; }
        // Disabled players are still synced every 20 ticks so clients keep the availability flags
        // current.
        if (!s.enabled) { if (p.f_19797_ % 20 == 0) sync(p); return; }
        // Input stays live for 6 ticks: with lastInput at 100, ticks up to 106 accept it and 107
        // does not.
        s.speed = ReaperHoldAttributes.finalAttackSpeed(p, s.equipment.m_8020_(0)); boolean accepts = ready(p) && n - s.lastInput <= 6;
        ReaperCombatDraft.Step step = s.combat.tick(n, true, accepts, (s.mask & 1) != 0, (s.mask & 2) != 0, s.speed,
                StandaloneParry.ENABLED.get() && !p.m_7500_() ? StandaloneParry.windowTicks(p) : 0, StandaloneParry.FAILURE_COOLDOWN.get());
        // Turns advance by hits per second over 20 each tick while a hold mode runs, except during
        // the pause after defense feedback.
        ReaperHoldRules.Mode mode = s.combat.hold().mode(); if (mode != ReaperHoldRules.Mode.IDLE && n >= s.pauseUntil) s.turns += ReaperHoldRules.hitsPerSecond(s.speed) / 20.0;
        // Without fresh input the swing and every slash in flight are cancelled.
        if (!accepts) { s.mask = 0; s.action = -1; s.attacking = ItemStack.f_41583_; s.slashes.clear(); }
        // A swing ends early if the weapon changes or a hold mode starts; its pulse lands at half
        // duration, at least 1 tick, so a 10-tick swing hits at tick 5 and ends at 10.
        if (s.action >= 0) { if (s.equipment.m_8020_(0) != s.attacking || mode != ReaperHoldRules.Mode.IDLE) { s.action = -1; s.attacking = ItemStack.f_41583_; }
            else { if (!s.contact && n - s.start >= Math.max(1, s.duration / 2)) { s.contact = true; pulse(p, s, false); } if (n - s.start >= s.duration) s.action = -1; } }
        // Within 12 ticks after the previous swing's end the combo advances modulo 4 (3 wraps to
        // 0); later, it restarts at 0.
        if (s.action < 0 && step.intent() == ReaperInputRules.Intent.BASIC && n >= s.nextAttack && s.speed > 0) { s.combo = n <= s.chainUntil ? (s.combo + 1) % 4 : 0; s.action = s.combo;
            s.duration = AttackCadence.interval(s.speed, 20.0, Integer.MAX_VALUE); s.start = n; s.contact = false; s.attacking = s.equipment.m_8020_(0); s.nextAttack = n + s.duration; s.chainUntil = s.nextAttack + 12; }
        // Spin pulses come first, then slash flight, then one snapshot, so the snapshot reflects
        // this tick's new slashes.
        for (long i = 0; i < step.spinPulses(); i++) pulse(p, s, true); flight(p, s); sync(p);
    }

    /**
     * Pauses turn accumulation 4 ticks after a parry and 2 after other defenses.
     */
    private static void feedback(ServerPlayer p, ReaperHoldRules.Defense d) { State s = state(p); s.feedback = now(p); s.pauseUntil = s.feedback + (d == ReaperHoldRules.Defense.PARRY ? 4 : 2); s.defense = d; sync(p); }
    /**
     * Highest priority lets the guard act on the attack before other handlers.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void incoming(LivingAttackEvent event) { if (event.getEntity() instanceof ServerPlayer p && active(p)) ReaperGuardBridge.attack(state(p).combat.hold(), event, d -> feedback(p, d)); }
    /**
     * Lowest priority lets the guard see the damage after other handlers have changed it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST) public static void reduced(LivingDamageEvent event) { if (event.getEntity() instanceof ServerPlayer p && active(p)) ReaperGuardBridge.damage(state(p).combat.hold(), event, d -> feedback(p, d)); }
    /**
     * Stops first so the weapon is saved, then drops the cached state.
     */
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { if (event.getEntity() instanceof ServerPlayer p) { stop(p); STATES.remove(p); } }
    @SubscribeEvent public static void death(LivingDeathEvent event) { if (event.getEntity() instanceof ServerPlayer p && state(p).enabled) stop(p); }
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) { if (event.getEntity() instanceof ServerPlayer p) stop(p); }
    /**
     * Saves the old player's state, moves the KEY compound to the new player, and drops both
     * cached states so the next state() call reloads from the tag.
     */
    @SubscribeEvent public static void clone(PlayerEvent.Clone event) { if (event.getOriginal() instanceof ServerPlayer p) save(p); event.getEntity().getPersistentData().m_128365_(KEY, event.getOriginal().getPersistentData().m_128469_(KEY).m_6426_()); STATES.remove(event.getOriginal()); STATES.remove(event.getEntity()); }
    /**
     * Attacks are cancelled while active except those made inside GamblerAttackContext, which is
     * how damage() delivers its hits.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void attack(AttackEntityEvent event) { if (active(event.getEntity()) && !GamblerAttackContext.hitting(event.getEntity())) event.setCanceled(true); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void mine(PlayerInteractEvent.LeftClickBlock event) { if (active(event.getEntity())) event.setCanceled(true); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void item(PlayerInteractEvent.RightClickItem event) { if (active(event.getEntity())) event.setCanceled(true); }
    /**
     * Denies item and block use as well as cancelling, so neither side of the interaction runs.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void block(PlayerInteractEvent.RightClickBlock event) { if (active(event.getEntity())) { event.setUseItem(Event.Result.DENY); event.setUseBlock(Event.Result.DENY); event.setCanceled(true); } }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void entity(PlayerInteractEvent.EntityInteract event) { if (active(event.getEntity())) event.setCanceled(true); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void entityAt(PlayerInteractEvent.EntityInteractSpecific event) { if (active(event.getEntity())) event.setCanceled(true); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void gun(GunShootEvent event) { if (event.getShooter() instanceof Player p && active(p)) event.setCanceled(true); }

    /**
     * Builds one snapshot of the state and slashes and sends it to the player and to others in the
     * same level within 128 blocks (compared squared).
     */
    public static void sync(ServerPlayer p) {
        State s = state(p); CompoundTag n = new CompoundTag(); n.m_128362_("Player", p.m_20148_()); n.m_128405_("Entity", p.m_19879_()); n.m_128359_("Dimension", p.m_9236_().m_46472_().m_135782_().toString()); n.m_128356_("Sequence", ++sequence); n.m_128356_("Now", now(p)); n.m_128379_("Available", eligible(p) || hasStoredItems(p));
        n.m_128379_("Eligible", eligible(p)); n.m_128379_("Enabled", active(p)); n.m_128405_("Action", s.action); n.m_128405_("Duration", s.duration); n.m_128356_("Start", s.start);
        n.m_128405_("Mode", s.combat.hold().mode().ordinal()); n.m_128347_("Turns", s.turns); n.m_128347_("Speed", s.speed); n.m_128405_("Gauge", s.combat.souls().hits()); n.m_128356_("Remaining", s.combat.souls().remaining(now(p)));
        n.m_128356_("Pause", s.pauseUntil); n.m_128356_("Feedback", s.feedback); n.m_128405_("Defense", s.defense.ordinal()); ListTag list = new ListTag();
        for (Slash slash : s.slashes) { CompoundTag v = new CompoundTag(); v.m_128356_("Id", slash.id); v.m_128356_("Start", slash.start); vector(v, "O", slash.shot.origin()); vector(v, "D", slash.shot.direction()); vector(v, "A", slash.shot.across()); list.add(v); }
        n.m_128365_("Slashes", list); for (ServerPlayer viewer : p.m_284548_().m_6907_()) if (viewer == p || viewer.m_20280_(p) < 128 * 128) LibraryNetwork.sendToPlayer(viewer, new ReaperSnapshot(n));
    }
    /**
     * Writes a vector as three floats keyed by the prefix plus X, Y and Z.
     */
    private static void vector(CompoundTag n, String k, Vector3f v) { n.m_128350_(k + "X", v.x); n.m_128350_(k + "Y", v.y); n.m_128350_(k + "Z", v.z); }
    private ReaperRuntime() {}
}
