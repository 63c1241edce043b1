/*
 * Keeps, for each server player, a one-slot weapon container that is stored in the player's
 * persistent NBT, and turns that weapon into spell power and server-side combat while the
 * spellblade or pure-mage mode is active. state() creates the per-player State lazily, and any
 * change to the container saves it and recomputes power. Client input masks, the player tick and
 * damage events all read and write that State. sync() sends a snapshot to nearby players after
 * state changes and every five ticks. Interaction events are cancelled while the mode is active,
 * so vanilla clicks cannot interfere with the mode's inputs.
 */
package net.mcreator.akashiclibrary.mage;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.combat.ParryImpact;
import net.mcreator.akashiclibrary.combat.ParryRecoil;
import net.mcreator.akashiclibrary.combat.ParryRecovery;
import net.mcreator.akashiclibrary.combat.ParrySounds;
import net.mcreator.akashiclibrary.combat.ParryStagger;
import net.mcreator.akashiclibrary.combat.ParryWindow;
import net.mcreator.akashiclibrary.combat.StandaloneParry;
import net.mcreator.akashiclibrary.combat.StandaloneParryRules;
import net.mcreator.akashiclibrary.enchant.RegisteredWeaponAttributes;
import net.mcreator.akashiclibrary.enhancement.EnhancementCombat;
import net.mcreator.akashiclibrary.enhancement.EnhancementWeaponDamage;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.integration.epic.DodgeDamageContext;
import net.mcreator.akashiclibrary.integration.epic.GuardContext;
import net.mcreator.akashiclibrary.integration.epic.GuardDamageRules;
import net.mcreator.akashiclibrary.mech.FutureOverdrive;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRuntime;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spell.LibraryPureMageRuntime;
import net.mcreator.akashiclibrary.spell.LibrarySpellbladeRuntime;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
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

/**
 * 마법 전투 기준 무기를 플레이어별 1칸 인벤토리와 NBT로 보존하고, 실제 활성 상태에서만
 * 스펠파워와 서버 권위 판정을 적용한다. 플레이어 로컬 상태라서 조작자 간 간섭이 없다.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class MageEquipmentRuntime {
    /**
     * Persistent-data key under which the weapon is saved as a "Weapon" sub-tag.
     */
    public static final String KEY = "akashic_mage_weapon_v1";
    /**
     * Fixed id of the spell-power modifier, so updatePower can find, compare and replace its own
     * modifier without stacking copies.
     */
    private static final UUID POWER = UUID.fromString("9dc17a1f-7f64-4bed-9cae-5aa224e04c9c");
    /**
     * Weak keys let a State go once its player object is unreachable; logout and clone also remove
     * entries explicitly.
     */
    private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();
    /**
     * Counter shared by all players; it goes up by one on every sync, whichever player is synced.
     */
    private static long sequence;

    /**
     * Mutable per-player combat state; all timestamps use the game-time clock returned by now().
     */
    public static final class State {
        public final SimpleContainer equipment = new SimpleContainer(1);
        final MageCombatRules.Input input = new MageCombatRules.Input();
        final ParryWindow parry = new ParryWindow();
        final MageCombatRules.LaserCadence laserCadence = new MageCombatRules.LaserCadence();
        /**
         * attackStart and shieldPaid start at -1000 so that neither is taken for "this tick"
         * before any attack or shield payment happens.
         */
        long nextAttack, nextToggle, attackStart = -1000, shieldPaid = -1000, nextSound, dashUntil;
        Vec3 dashDirection = Vec3.f_82478_;
        /**
         * combo -1 means no attack yet; the first attack then gets 0, as the combo formula in
         * attack() shows.
         */
        int duration = 20, previousKind, combo = -1;
        boolean guarding, laser;
        Vec3 laserEnd = Vec3.f_82478_;
    }

    /**
     * Lazily builds the State. It is put in the map before the container is touched, so later
     * state(p) calls, including the ones inside save(), reuse it and never build a second one.
     */
    public static State state(ServerPlayer p) {
        State old = STATES.get(p);
        if (old != null) return old;
        State s = new State();
        STATES.put(p, s);
        // Restores the saved weapon from persistent NBT. This happens before the listener is
        // added, so loading does not trigger a save.
        s.equipment.m_6836_(0, ItemStack.m_41712_(p.getPersistentData().m_128469_(KEY).m_128469_("Weapon")));
        // Every later change to the slot writes it back to NBT and recomputes spell power.
        s.equipment.m_19164_(c -> {
            save(p);
            updatePower(p);
        });
        return s;
    }

    /**
     * Overwrites the whole key with a fresh tag that holds only the current weapon.
     */
    public static void save(ServerPlayer p) {
        CompoundTag n = new CompoundTag();
        n.m_128365_("Weapon", state(p).equipment.m_8020_(0).m_41739_(new CompoundTag()));
        p.getPersistentData().m_128365_(KEY, n);
    }

    public static boolean accepts(ItemStack s) { return GamblerWeapons.accepts(s); }

    // 3 = 스펠블레이드, 4 = 순수 마법사, 0 = 해당 없음
    public static int kind(Player p) { return LibrarySpellbladeRuntime.eligible(p) ? 3 : LibraryPureMageRuntime.eligible(p) ? 4 : 0; }

    public static boolean eligible(Player p) { return p != null && kind(p) != 0; }

    /**
     * Besides the mode being on, the player must be alive, not removed, not a spectator and not
     * sleeping.
     */
    public static boolean active(Player p) {
        return p != null && p.m_6084_() && !p.m_213877_() && !p.m_5833_() && !p.m_5803_()
            && (LibrarySpellbladeRuntime.active(p, "akashic_spellblade_conversion")
            || LibraryPureMageRuntime.active(p));
    }

    public static boolean hasStoredItems(ServerPlayer p) { return !state(p).equipment.m_7983_(); }

    /**
     * Reads game time from one level for every player, so the timers keep a single clock whichever
     * dimension the player is in.
     */
    public static long now(ServerPlayer p) { return p.f_8924_.m_129783_().m_46467_(); }

    /**
     * Computes a weapon's attack damage without applying it to any entity. A detached attribute
     * starts at 1, and the item's main-hand attack-damage modifiers are added to it. Non-finite
     * amounts are skipped, and so are repeated ids, so each id counts once. The result is clamped
     * at 0 and then scaled by enhancement.
     */
    public static double weaponDamage(ItemStack item) {
        if (item.m_41619_() || !accepts(item)) return 0;
        AttributeInstance value = new AttributeInstance(Attributes.f_22281_, a -> {});
        value.m_22100_(1);
        for (AttributeModifier m : item.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_))
            if (Double.isFinite(m.m_22218_()) && value.m_22111_(m.m_22209_()) == null) value.m_22118_(m);
        return EnhancementWeaponDamage.scale(Math.max(0, value.m_22135_()), item);
    }

    public static void updatePower(ServerPlayer p) {
        AttributeInstance a = p.m_21051_(AttributeRegistry.SPELL_POWER.get());
        if (a == null) return;
        // Inactive players get 0, so the modifier below is removed and spell power only applies in
        // the active mode.
        double amount = active(p) ? MageCombatRules.spellPower(weaponDamage(state(p).equipment.m_8020_(0))) : 0;
        AttributeModifier old = a.m_22111_(POWER);
        // Skips the remove and add when the value is unchanged, since this runs every tick.
        if (old != null && Double.compare(old.m_22218_(), amount) == 0) return;
        a.m_22120_(POWER);
        // The modifier is only added back for a positive finite amount; zero or NaN leaves it
        // removed.
        if (amount > 0 && Double.isFinite(amount))
            a.m_22118_(new AttributeModifier(POWER, "akashic.mage_weapon_power", amount, AttributeModifier.Operation.ADDITION));
    }

    /**
     * Gate for all combat actions. The player must be active, have only the inventory menu open,
     * not be using an item, not be riding, not be casting a spell, and pass the connection check.
     */
    private static boolean ready(ServerPlayer p) {
        return active(p) && p.f_36096_ == p.f_36095_ && !p.m_6117_() && !p.m_20159_()
            && !MagicData.getPlayerMagicData(p).isCasting() && p.f_8906_.m_6198_();
    }

    /**
     * Resets transient combat state (held buttons, parry window, guard, laser, pending shield
     * charge, attack animation, dash) but keeps the weapon and cooldowns.
     */
    public static void suspend(ServerPlayer p) {
        State s = state(p);
        s.input.clear();
        s.parry.disarm();
        s.guarding = false;
        s.laser = false;
        s.shieldPaid = -1000;
        s.attackStart = -1000;
        s.dashUntil = 0;
        sync(p);
    }

    /**
     * Removes both mode flags from persistent data, then resets state and recomputes power,
     * pure-mage state and weapon attributes.
     */
    public static void stop(ServerPlayer p) {
        p.getPersistentData().m_128473_("akashic_spellblade_conversion");
        p.getPersistentData().m_128473_("akashic_elemental_reset");
        suspend(p);
        updatePower(p);
        LibraryPureMageRuntime.update(p);
        RegisteredWeaponAttributes.refresh(p);
    }

    public static void toggle(ServerPlayer p) {
        State s = state(p);
        // A 6-tick cooldown stops repeated toggle requests from flipping the mode back and forth.
        if (now(p) < s.nextToggle) return;
        s.nextToggle = now(p) + 6;
        if (active(p)) stop(p);
        else if (eligible(p) && p.m_6084_() && !p.m_5833_()) {
            // The mode that gets enabled follows kind(): spellblade conversion for 3, pure mage
            // otherwise.
            if (kind(p) == 3) LibrarySpellbladeRuntime.toggle(p, false); else LibraryPureMageRuntime.toggle(p);
            suspend(p);
            updatePower(p);
            sync(p);
        }
    }

    public static void open(ServerPlayer p) {
        // Does nothing while another menu is open. It also refuses players who are not eligible
        // and have nothing stored; a player who is no longer eligible can still open the menu to
        // take a stored weapon back out.
        if (p.f_36096_ != p.f_36095_ || !eligible(p) && !hasStoredItems(p)) return;
        suspend(p);
        NetworkHooks.openScreen(p, new SimpleMenuProvider((id, inv, o)
            -> new MageWeaponMenu(id, inv, state(p).equipment), Component.m_237113_("마법 전투 · 기준 무기")));
    }

    /**
     * Mask values range over 0..3, and 3 is read as both buttons held. Anything outside that range
     * is ignored.
     */
    public static void input(ServerPlayer p, int mask) {
        if (mask < 0 || mask > 3) return;
        if (!ready(p)) {
            // Clears held input only for players that already have a State, so a rejected packet
            // never creates one.
            if (STATES.containsKey(p)) { state(p).input.clear(); state(p).parry.disarm(); }
            return;
        }
        State s = state(p);
        // Button states from before this update, used below to act only when a press starts.
        boolean wasRight = s.input.right(now(p)), wasBoth = wasRight && s.input.left(now(p));
        s.input.set(mask, now(p));
        // Spellblade leap attack: fires once when both buttons become held together, only on the
        // ground and after the attack cooldown has passed.
        if (kind(p) == 3 && mask == 3 && !wasBoth && p.m_20096_() && now(p) >= s.nextAttack) attack(p, s, true);
        updateGuard(p);
        // Pure mage: a new right press while the shield is up opens a parry window. Players for
        // whom m_7500_ is true do not get one.
        if (kind(p) == 4 && s.guarding && !wasRight && s.input.right(now(p)) && StandaloneParry.ENABLED.get() && !p.m_7500_())
            s.parry.press(now(p), StandaloneParry.windowTicks(p), StandaloneParry.FAILURE_COOLDOWN.get());
        // Letting go of the right button closes any open parry window.
        if (!s.input.right(now(p))) s.parry.disarm();
    }

    /**
     * Returns false for players without a State, without creating one. Otherwise the guard flag is
     * recomputed, so event handlers see the current state.
     */
    public static boolean guarding(ServerPlayer p) {
        State s = STATES.get(p);
        if (s == null) return false;
        updateGuard(p);
        return s.guarding;
    }

    private static void updateGuard(ServerPlayer p) {
        State s = state(p);
        // Guard is rebuilt from scratch on every call, so an earlier true never carries over.
        s.guarding = false;
        if (!ready(p) || !s.input.right(now(p))) { s.parry.disarm(); return; }
        // Spellblade guard needs a stored weapon and the right button held without the left one.
        if (kind(p) == 3) s.guarding = !s.equipment.m_7983_() && !s.input.left(now(p));
        else if (kind(p) == 4) {
            // Shield mana is charged at most once per game tick. guarding() can run several times
            // in one tick, and shieldPaid == now(p) keeps those later calls from charging again.
            if (s.shieldPaid != now(p) && payShield(p)) s.shieldPaid = now(p);
            s.guarding = s.shieldPaid == now(p);
            // When mana runs out, the held input is cleared, so the shield stays down until the
            // right button is pressed again. The client is then sent the updated mana.
            if (!s.guarding) { s.input.clear(); s.parry.disarm(); syncMana(p); }
        }
    }

    private static boolean payShield(ServerPlayer p) {
        MagicData data = MagicData.getPlayerMagicData(p);
        double cost = MageCombatRules.shieldCost();
        // Refuses when mana is not finite or is below the cost; otherwise subtracts, never going
        // under 0.
        if (!Float.isFinite(data.getMana()) || data.getMana() < cost) return false;
        data.setMana((float) Math.max(0, data.getMana() - cost));
        return true;
    }

    /**
     * A target counts only if it is alive, not protected by engineer arms, and treated as an enemy
     * by the alchemist rules.
     */
    private static boolean enemy(ServerPlayer p, LivingEntity t) {
        return t.m_6084_() && !EngineerArmsRuntime.protectedTarget(p, t) && AlchemistRuntime.enemy(p, t);
    }

    private static void attack(ServerPlayer p, State s) {
        attack(p, s, false);
    }

    /**
     * One melee swing with the stored weapon. It returns early with no weapon, or when the
     * interval is Integer.MAX_VALUE, which marks a speed that allows no attack.
     */
    private static void attack(ServerPlayer p, State s, boolean leap) {
        ItemStack weapon = s.equipment.m_8020_(0);
        if (weapon.m_41619_()) return;
        double speed = GamblerWeapons.attribute(p, weapon, Attributes.f_22283_);
        int ticks = GamblerWeapons.interval(speed);
        if (ticks == Integer.MAX_VALUE) return;
        // Leap always sets combo 2. Otherwise the combo alternates 0 and 1 while swings come
        // within 20 ticks after the cooldown ends and the last swing was not a leap; any other
        // case restarts at 0. Example: combo 0 and a swing 10 ticks after nextAttack gives 1; the
        // next swing in time gives 0.
        s.combo = leap ? 2 : now(p) <= s.nextAttack + 20 && s.combo != 2 ? (s.combo + 1) % 2 : 0;
        // Animation length is never under 4 ticks, so an interval of 2 still plays for 4.
        s.duration = Math.max(4, ticks);
        s.attackStart = now(p);
        s.nextAttack = now(p) + ticks;
        if (leap) {
            // Horizontal look direction, normalised and scaled to 0.68. Upward velocity is cut to
            // 0, so the dash cannot launch the player up. The tick handler applies the same push
            // again until dashUntil.
            s.dashDirection = p.m_20154_().m_82542_(1, 0, 1).m_82541_().m_82490_(0.68);
            s.dashUntil = now(p) + 4;
            p.m_20334_(s.dashDirection.f_82479_, Math.min(0, p.m_20184_().f_82480_), s.dashDirection.f_82481_);
            // Marks velocity as changed so the new motion is sent to the client.
            p.f_19864_ = true;
        }
        // Reach is 3.8 blocks from the eyes, shortened to the first solid block so that nothing is
        // hit through walls.
        Vec3 start = p.m_146892_(), end = start.m_82549_(p.m_20154_().m_82490_(3.8));
        BlockHitResult wall = p.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
        if (wall.m_6662_() != HitResult.Type.MISS) end = wall.m_82450_();
        LivingEntity closest = null;
        // Starts at the squared ray length, so only targets whose box crosses the ray within reach
        // can be chosen.
        double nearest = start.m_82557_(end);
        for (LivingEntity t : p.m_9236_().m_6443_(LivingEntity.class, new AABB(start, end).m_82400_(0.65),
            t -> t != p && enemy(p, t))) {
            AABB box = t.m_20191_().m_82400_(0.18);
            // A target whose slightly enlarged box already contains the eye position is hit at
            // distance 0 and wins.
            Optional<Vec3> point = box.m_82390_(start) ? Optional.of(start) : box.m_82371_(start, end);
            if (point.isPresent() && start.m_82557_(point.get()) <= nearest) {
                closest = t;
                nearest = start.m_82557_(point.get());
            }
        }
        if (closest != null) {
            LivingEntity target = closest;
            // The vanilla attack runs inside the gambler context with the weapon's damage and
            // speed. That context is what lets hit() allow this attack through.
            GamblerAttackContext.run(p, s.equipment, GamblerWeapons.attribute(p, weapon, Attributes.f_22281_),
                speed, true, () -> p.m_5706_(target));
            // Marks the container changed so the listener saves the weapon and recomputes power
            // after the swing.
            s.equipment.m_6596_();
        }
        p.m_284548_().m_5594_(null, p.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.55F, 1.45F);
        sync(p);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        // Runs once per tick, at the end phase, and only on the server.
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p) || p.m_213877_()) return;
        // Players who are not eligible and have no State are skipped, so no State is built for
        // them.
        if (!eligible(p) && !STATES.containsKey(p)) return;
        State s = state(p);
        updatePower(p);
        boolean oldLaser = s.laser;
        // The laser is on only for a ready pure mage holding left without right, since right is
        // the shield.
        s.laser = ready(p) && kind(p) == 4 && s.input.left(now(p)) && !s.input.right(now(p));
        if (s.laser) {
            // Beam of up to 60 blocks, cut at the first solid block. The entity search uses a box
            // around the beam, grown by 0.1, and ignores dead, spectating and non-pickable
            // entities.
            Vec3 from = p.m_146892_(), end = from.m_82549_(p.m_20154_().m_82490_(60));
            BlockHitResult wall = p.m_9236_().m_45547_(new ClipContext(from, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
            if (wall.m_6662_() != HitResult.Type.MISS) end = wall.m_82450_();
            EntityHitResult hit = ProjectileUtil.m_37287_(p, from, end,
                new AABB(from, end).m_82400_(0.1), t -> t != p && t.m_6084_() && t.m_6087_() && !t.m_5833_(),
                from.m_82557_(end));
            // The endpoint goes into the snapshot so the beam can be drawn to the wall or to the
            // entity hit.
            s.laserEnd = hit == null ? end : hit.m_82450_();
            // The beam is traced every tick, but damage is dealt only on cadence pulses, and only
            // to a resolved living enemy.
            if (s.laserCadence.pulse(now(p)) && hit != null) {
                Entity resolved = FutureOverdrive.resolve(hit.m_82443_());
                if (resolved instanceof LivingEntity target && enemy(p, target)) ArchmageLaserDamage.hit(p, target);
            }
        }
        if (oldLaser != s.laser) sync(p);
        // Keeps the dash velocity for its 4 ticks. The dash stops early if the player stops being
        // ready.
        if (now(p) < s.dashUntil && ready(p)) {
            p.m_20334_(s.dashDirection.f_82479_, p.m_20184_().f_82480_, s.dashDirection.f_82481_);
            p.f_19864_ = true;
        }
        boolean before = s.guarding;
        updateGuard(p);
        s.parry.expire(now(p));
        // Mana is synced every 5 ticks while the shield is up, and also on the tick it rises or
        // drops.
        if (kind(p) == 4 && (before || s.guarding) && (p.f_19797_ % 5 == 0 || before != s.guarding)) syncMana(p);
        // Holding left alone makes the spellblade swing again each time the cooldown ends.
        if (ready(p) && kind(p) == 3 && !s.input.right(now(p)) && s.input.left(now(p)) && now(p) >= s.nextAttack)
            attack(p, s);
        // Periodic snapshot every 5 ticks, plus an immediate one when the guard or kind changes.
        if (p.f_19797_ % 5 == 0 || before != s.guarding || s.previousKind != kind(p)) {
            s.previousKind = kind(p);
            sync(p);
        }
    }

    private static void syncMana(ServerPlayer p) {
        PacketDistributor.sendToPlayer(p, new SyncManaPacket(MagicData.getPlayerMagicData(p)));
    }

    /**
     * High priority, so a successful parry cancels the attack before handlers with lower priority
     * see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void parry(LivingAttackEvent e) {
        if (e.isCanceled() || !(e.getEntity() instanceof ServerPlayer p) || kind(p) != 4 || !guarding(p)
            || !StandaloneParry.ENABLED.get() || p.m_7500_()
            || !StandaloneParryRules.validDamage(e.getAmount())) return;
        DamageSource source = e.getSource();
        // Self-inflicted damage is never parried.
        if (source.m_7639_() == p) return;
        // Damage type id as text, or null when the type has no registry key.
        String type = source.m_269150_().m_203543_().map(k -> k.m_135782_().toString()).orElse(null);
        if (!StandaloneParryRules.canParry(type, source.m_7639_() != null || source.m_7640_() != null
                || GuardContext.origin() != null, DodgeDamageContext.effectTick(),
                DodgeDamageContext.directAttack(), DodgeDamageContext.majaContact())) return;
        State s = state(p);
        // A hit that was already blocked, falls inside the protection after a successful parry, or
        // comes from a staggered source is cancelled. None of these count as a new parry, so
        // recovery, recoil and effects are not triggered again.
        if (GuardContext.wasBlocked(p) || s.parry.protectedFromAttack(now(p)) || ParryStagger.blocksAttack(source)) {
            GuardContext.blocked(p);
            e.setCanceled(true);
            return;
        }
        // Without a successful parry window the attack goes through; damage() may then still
        // reduce it as a guard.
        if (!s.parry.block(now(p))) return;
        s.parry.protectAfterSuccess(now(p));
        GuardContext.blocked(p);
        e.setCanceled(true);
        ParryRecovery.onGuard(p, e, true, true, true, source);
        ParryRecoil.apply(p, source);
        ParryStagger.start(p, source);
        ParryImpact.emit(p, source, null);
        p.m_284548_().m_5594_(null, p.m_20183_(), ParrySounds.clash(), SoundSource.PLAYERS, 0.8F, 1.0F);
        p.m_5661_(Component.m_237113_("패링!"), true);
        sync(p);
    }

    /**
     * Lowest priority, so the guard reduction is applied to the amount left after other handlers.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void damage(LivingDamageEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p) || !guarding(p) || e.getAmount() <= 0
            || e.getSource().m_7639_() == p) return;
        DamageSource source = e.getSource();
        String type = source.m_269150_().m_203543_().map(k -> k.m_135782_().toString()).orElse(null);
        if (!StandaloneParryRules.canParry(type, source.m_7639_() != null || source.m_7640_() != null
                || GuardContext.origin() != null, DodgeDamageContext.effectTick(),
                DodgeDamageContext.directAttack(), DodgeDamageContext.majaContact())) return;
        // The spellblade guard only covers frontal hits. The origin is the source position, or the
        // position of the entity GuardDamageRules reports. With no origin there is no reduction.
        if (kind(p) == 3) {
            Vec3 origin = source.m_7270_();
            if (origin == null && GuardDamageRules.origin(source) != null)
                origin = GuardDamageRules.origin(source).m_20182_();
            if (origin == null) return;
            Vec3 from = origin.m_82546_(p.m_20182_()), look = p.m_20154_();
            // Only horizontal components are compared: the look direction against the vector from
            // player to origin.
            if (!MageCombatRules.frontal(look.f_82479_, look.f_82481_, from.f_82479_, from.f_82481_)) return;
        }
        e.setAmount(MageCombatRules.damage(e.getAmount()));
        State s = state(p);
        // The guard sound plays at most once every 3 ticks, however many hits come in.
        if (now(p) >= s.nextSound) {
            s.nextSound = now(p) + 3;
            p.m_284548_().m_5594_(null, p.m_20183_(), kind(p) == 3 ? SoundEvents.f_12346_ : SoundEvents.f_144243_,
                SoundSource.PLAYERS, 0.65F, 1.15F);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hit(AttackEntityEvent e) {
        // An active spellblade cannot make vanilla melee attacks; only the swings made through
        // attack(), inside the gambler context, get through.
        if (active(e.getEntity()) && kind(e.getEntity()) == 3 && !GamblerAttackContext.hitting(e.getEntity()))
            e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void mine(PlayerInteractEvent.LeftClickBlock e) {
        if (active(e.getEntity()) && kind(e.getEntity()) == 3) e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void item(PlayerInteractEvent.RightClickItem e) {
        // While either mode is active, right click is the shield input, so item use is cancelled.
        if (active(e.getEntity())) e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void block(PlayerInteractEvent.RightClickBlock e) {
        // Denies both item use and block use as well as cancelling, so neither runs on right
        // click.
        if (active(e.getEntity())) {
            e.setUseItem(Event.Result.DENY);
            e.setUseBlock(Event.Result.DENY);
            e.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void entity(PlayerInteractEvent.EntityInteract e) {
        if (active(e.getEntity())) e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void entityAt(PlayerInteractEvent.EntityInteractSpecific e) {
        if (active(e.getEntity())) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        // Saves before stop() changes the state, then drops the entry so a later login builds a
        // fresh State from NBT.
        if (e.getEntity() instanceof ServerPlayer p) {
            save(p);
            stop(p);
            STATES.remove(p);
        }
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) stop(p);
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        // Clears held input and dash on a dimension change, then sends a snapshot that carries the
        // new dimension.
        if (e.getEntity() instanceof ServerPlayer p) {
            suspend(p);
            sync(p);
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone e) {
        // Writes the old player's current weapon into NBT first, so the copied tag is up to date.
        if (e.getOriginal() instanceof ServerPlayer p) save(p);
        // Copies the tag to the new player entity. Both map entries are removed, so the new
        // entity's next state(p) loads the weapon from that copy.
        e.getEntity().getPersistentData().m_128365_(KEY,
            e.getOriginal().getPersistentData().m_128469_(KEY).m_6426_());
        STATES.remove(e.getOriginal());
        STATES.remove(e.getEntity());
    }

    /**
     * Builds a full snapshot of mode, guard, weapon, attack animation and laser for this player.
     */
    public static void sync(ServerPlayer p) {
        State s = state(p);
        CompoundTag n = new CompoundTag();
        n.m_128362_("Player", p.m_20148_());
        n.m_128405_("Entity", p.m_19879_());
        n.m_128359_("Dimension", p.m_9236_().m_46472_().m_135782_().toString());
        n.m_128356_("Sequence", ++sequence);
        n.m_128356_("Now", now(p));
        n.m_128405_("Kind", kind(p));
        n.m_128379_("Available", eligible(p) || hasStoredItems(p));
        n.m_128379_("Active", active(p));
        n.m_128379_("Guard", guarding(p));
        n.m_128379_("Weapon", !s.equipment.m_7983_());
        n.m_128379_("Book", !EnhancementCombat.book(p).m_41619_());
        n.m_128356_("Attack", s.attackStart);
        n.m_128405_("Duration", s.duration);
        n.m_128405_("Combo", s.combo);
        n.m_128379_("Laser", s.laser);
        n.m_128347_("LaserX", s.laserEnd.f_82479_);
        n.m_128347_("LaserY", s.laserEnd.f_82480_);
        n.m_128347_("LaserZ", s.laserEnd.f_82481_);
        // Sent to the player and to every player in the same level whose squared distance is under
        // 128 squared, which is within 128 blocks.
        for (ServerPlayer viewer : p.m_284548_().m_6907_())
            if (viewer == p || viewer.m_20280_(p) < 128 * 128)
                LibraryNetwork.sendToPlayer(viewer, new MageEquipmentSnapshot(n));
    }

    private MageEquipmentRuntime() {}
}
