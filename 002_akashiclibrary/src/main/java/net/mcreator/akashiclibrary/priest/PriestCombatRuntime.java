/*
 * Applies the priest's held combat input on the server. A per-player State, created on the first
 * valid input, tracks the mask through PriestCombatRules.Input and forwards every mask to the
 * Seraph runtime. While guard is held facing the source, incoming damage is halved with a
 * throttled sound. While guard or the chord is held, melee attacks and block breaking are
 * cancelled. Right-click item, block and entity interactions are cancelled whenever
 * LibraryPriestRuntime.active holds, whatever the input. State is dropped on a 0 mask, on failed
 * validity at tick end, or on logout.
 */
package net.mcreator.akashiclibrary.priest;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.combat.StandaloneParryRules;
import net.mcreator.akashiclibrary.integration.epic.DodgeDamageContext;
import net.mcreator.akashiclibrary.integration.epic.GuardContext;
import net.mcreator.akashiclibrary.integration.epic.GuardDamageRules;
import net.mcreator.akashiclibrary.spell.LibraryPriestRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class PriestCombatRuntime {
    /**
     * Per-player input tracker, plus the game time before which the guard sound may not play
     * again.
     */
    private static final class State {
        final PriestCombatRules.Input input = new PriestCombatRules.Input();
        long nextSound;
    }

    private static long now(ServerPlayer player) { return player.f_8924_.m_129783_().m_46467_(); }

    /**
     * Several player-state checks, combined with LibraryPriestRuntime.active; any failure turns
     * guarding and attack blocking off and lets tick() drop the state.
     */
    private static boolean valid(ServerPlayer player) {
        return player.m_6084_() && !player.m_213877_() && !player.m_5833_() && !player.m_5803_() && !player.m_6117_()
                && player.f_8906_.m_6198_() && player.f_36096_ == player.f_36095_ && LibraryPriestRuntime.active(player);
    }

    /**
     * Also ends the Seraph stance, so every removal of priest combat state ends that stance as
     * well.
     */
    public static void stop(ServerPlayer player) { STATES.remove(player); PriestSeraphRuntime.stop(player); }

    /** True while the player holds guard alone within the input lease and is not casting. */
    public static boolean guarding(ServerPlayer player) {
        State state = STATES.get(player);
        return state != null && valid(player) && !MagicData.getPlayerMagicData(player).isCasting() && state.input.guard(now(player));
    }

    private static boolean blocksAttack(ServerPlayer player) {
        State state = STATES.get(player);
        return state != null && valid(player) && state.input.blocksAttack(now(player));
    }

    public static void input(ServerPlayer player, int mask) {
        if (!PriestCombatRules.validMask(mask)) return;
        // An invalid player gets no state, and stop also clears any Seraph stance.
        if (!valid(player)) { stop(player); return; }
        State state = STATES.computeIfAbsent(player, ignored -> new State());
        // fire is true only on a fresh chord press, which is what lets the Seraph runtime start a
        // new prayer.
        boolean fire = state.input.update(mask, now(player));
        PriestSeraphRuntime.input(player, mask, fire);
        // The 0 mask is forwarded before the state is removed, so the Seraph runtime sees it and
        // stops too.
        if (mask == 0) stop(player);
    }

    private static boolean incoming(ServerPlayer player, DamageSource source) {
        // Damage whose source entity is the player itself is never guarded.
        if (source.m_7639_() == player || !guarding(player)) return false;
        // Resolves the damage type key as a string, or null when the type holder has no key;
        // canParry receives it as is.
        String type = source.m_269150_().m_203543_().map(key -> key.m_135782_().toString()).orElse(null);
        if (!StandaloneParryRules.canParry(type, source.m_7639_() != null || source.m_7640_() != null || GuardContext.origin() != null,
                DodgeDamageContext.effectTick(),
                DodgeDamageContext.directAttack(),
                DodgeDamageContext.majaContact())) return false;
        Vec3 origin = source.m_7270_();
        // Sources without a location fall back to the position of their origin entity.
        if (origin == null && GuardDamageRules.origin(source) != null)
            origin = GuardDamageRules.origin(source).m_20182_();
        // Without any position the hit cannot be judged frontal, so it keeps its full damage.
        if (origin == null) return false;
        // Offset from the player to the origin; only its X and Z parts are compared with the look
        // vector, so height is ignored.
        Vec3 from = origin.m_82546_(player.m_20182_());
        Vec3 look = player.m_20252_(1.0F);
        return PriestCombatRules.frontal(look.f_82479_, look.f_82481_, from.f_82479_, from.f_82481_);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void damage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Lowest priority makes the halving apply to the amount left after other handlers have
        // changed it.
        if (!StandaloneParryRules.validDamage(event.getAmount()) || !incoming(player, event.getSource())) return;
        event.setAmount(event.getAmount() * (float) PriestCombatRules.GUARD_DAMAGE);
        // Non-null here because incoming() already required guarding(), which requires a state.
        State state = STATES.get(player);
        // Limits the guard sound to once per 3 ticks of game time, however many hits arrive.
        if (now(player) >= state.nextSound) { state.nextSound = now(player) + 3L; player.m_284548_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12346_, SoundSource.PLAYERS, 0.65F, 1.15F); }
    }

    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent event) {
        // Checked only in the END phase, so the state is dropped after the player's tick when
        // validity is lost.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player && !valid(player)) stop(player);
    }

    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) stop(player);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void attack(AttackEntityEvent event) {
        // Highest priority cancels the attack before other handlers act on it.
        if (event.getEntity() instanceof ServerPlayer player && blocksAttack(player)) event.setCanceled(true);
    }

    // Held guard or chord also cancels left-click block breaking.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void mining(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getEntity() instanceof ServerPlayer player && blocksAttack(player)) event.setCanceled(true);
    }

    /**
     * Depends only on priest activity and not on held input, so these interactions stay blocked
     * even with no buttons down.
     */
    private static boolean combat(PlayerInteractEvent event) {
        return event.getEntity() instanceof ServerPlayer player && LibraryPriestRuntime.active(player);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void item(PlayerInteractEvent.RightClickItem event) { if (combat(event)) event.setCanceled(true); }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void block(PlayerInteractEvent.RightClickBlock event) {
        // Denies both block use and item use, and also cancels the event, so neither path runs.
        if (combat(event)) { event.setUseBlock(Event.Result.DENY); event.setUseItem(Event.Result.DENY); event.setCanceled(true); }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void entity(PlayerInteractEvent.EntityInteract event) { if (combat(event)) event.setCanceled(true); }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void entityAt(PlayerInteractEvent.EntityInteractSpecific event) {
        if (combat(event)) event.setCanceled(true);
    }
    /**
     * Weak keys let a discarded player object fall out of the map; stop() still removes entries
     * explicitly.
     */
    private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();
    private PriestCombatRuntime() {}
}
