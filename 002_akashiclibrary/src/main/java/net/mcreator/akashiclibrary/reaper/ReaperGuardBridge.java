/*
 * Connects a ReaperHoldRules.Hold to server damage events so that a guarding player can parry hits
 * or reduce them. tick advances the hold using server time and the parry settings. attack cancels
 * a hit that the hold reports as parried or protected, and fires the parry effects only for a
 * fresh parry. damage scales the hits that get through and reports GUARD. Both handlers first pass
 * through incoming, which requires guard mode, a parryable source and an attacker position in
 * front of the player.
 */
package net.mcreator.akashiclibrary.reaper;

import java.util.function.Consumer;

import net.mcreator.akashiclibrary.combat.ParryImpact;
import net.mcreator.akashiclibrary.combat.ParryRecoil;
import net.mcreator.akashiclibrary.combat.ParryRecovery;
import net.mcreator.akashiclibrary.combat.ParrySounds;
import net.mcreator.akashiclibrary.combat.ParryStagger;
import net.mcreator.akashiclibrary.combat.StandaloneParry;
import net.mcreator.akashiclibrary.combat.StandaloneParryRules;
import net.mcreator.akashiclibrary.integration.epic.DodgeDamageContext;
import net.mcreator.akashiclibrary.integration.epic.GuardContext;
import net.mcreator.akashiclibrary.integration.epic.GuardDamageRules;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public final class ReaperGuardBridge {
    private static long now(ServerPlayer player) {
        // This becomes Hold's now, and Hold drops any tick that is not greater than the last one
        // it saw.
        return player.f_8924_.m_129783_().m_46467_();
    }

    private static boolean valid(ServerPlayer player) {
        // tick passes authorization to Hold only when every one of these checks holds; otherwise
        // Hold drops to IDLE.
        return player.m_6084_() && !player.m_213877_() && !player.m_5833_()
                && !player.m_5803_() && player.f_36096_ == player.f_36095_;
    }

    private static boolean incoming(ServerPlayer player, ReaperHoldRules.Hold hold, DamageSource source) {
        // A source whose m_7639_ is the player itself is never guarded.
        if (!valid(player) || hold.mode() != ReaperHoldRules.Mode.GUARD
                || source.m_7639_() == player) return false;
        String type = source.m_269150_().m_203543_()
                .map(key -> key.m_135782_().toString()).orElse(null);
        // The second argument is true when m_7639_ or m_7640_ is non-null or GuardContext has an
        // origin; the dodge context values are passed through unchanged.
        if (!StandaloneParryRules.canParry(type,
                source.m_7639_() != null || source.m_7640_() != null || GuardContext.origin() != null,
                DodgeDamageContext.effectTick(), DodgeDamageContext.directAttack(),
                DodgeDamageContext.majaContact())) return false;
        Vec3 source_origin = source.m_7270_();
        // A source with no position falls back to the GuardDamageRules origin; with neither, the
        // hit cannot be judged frontal and is not guarded.
        if (source_origin == null && GuardDamageRules.origin(source) != null)
            source_origin = GuardDamageRules.origin(source).m_20182_();
        if (source_origin == null) return false;
        Vec3 direction = source_origin.m_82546_(player.m_20182_());
        Vec3 look = player.m_20252_(1.0F);
        // Only the x and z parts are compared, so height differences don't change whether the
        // attacker is in front.
        return ReaperHoldRules.frontal(look.f_82479_, look.f_82481_,
                direction.f_82479_, direction.f_82481_);
    }

    public static long tick(ServerPlayer player, ReaperHoldRules.Hold hold, boolean authorized,
                            boolean active, boolean defense, double finalAttackSpeed) {
        // When this is false the window passed is 0, and Hold then disarms its parry on every
        // tick.
        boolean parryAvailable = StandaloneParry.ENABLED.get() && !player.m_7500_();
        return hold.tick(now(player), authorized && valid(player), active, defense, finalAttackSpeed,
                parryAvailable ? StandaloneParry.windowTicks(player) : 0,
                StandaloneParry.FAILURE_COOLDOWN.get());
    }

    public static void attack(ReaperHoldRules.Hold hold, LivingAttackEvent event,
                              Consumer<ReaperHoldRules.Defense> success) {
        if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player)
                || !StandaloneParryRules.validDamage(event.getAmount()) || !incoming(player, hold, event.getSource()))
            return;
        // A source that is already blocked, or that ParryStagger blocks, is cancelled and recorded
        // again without consulting the hold.
        if (GuardContext.wasBlocked(player) || ParryStagger.blocksAttack(event.getSource())) {
            GuardContext.blocked(player);
            event.setCanceled(true);
            return;
        }
        // Both flags are passed as true because incoming has already checked the guard direction.
        ReaperHoldRules.Block block = hold.defend(now(player), true, true);
        if (block.type() != ReaperHoldRules.Defense.PARRY && block.type() != ReaperHoldRules.Defense.PROTECTED)
            return;
        event.setCanceled(true);
        GuardContext.blocked(player);
        // PROTECTED only cancels the hit; the recovery, recoil, stagger, impact, sound and
        // callback run only for a fresh parry.
        if (block.type() == ReaperHoldRules.Defense.PROTECTED) return;
        ParryRecovery.onGuard(player, event, true, true, true, event.getSource());
        ParryRecoil.apply(player, event.getSource());
        ParryStagger.start(player, event.getSource());
        ParryImpact.emit(player, event.getSource(), null);
        player.m_284548_().m_5594_(player, player.m_20183_(), ParrySounds.clash(),
                SoundSource.PLAYERS, 0.65F, 1.0F);
        success.accept(ReaperHoldRules.Defense.PARRY);
    }

    public static void damage(ReaperHoldRules.Hold hold, LivingDamageEvent event,
                              Consumer<ReaperHoldRules.Defense> success) {
        if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player)
                || !StandaloneParryRules.validDamage(event.getAmount()) || !incoming(player, hold, event.getSource()))
            return;
        // Guard mode alone is enough here, with no parry check; GUARD_MULTIPLIER 0.5 turns 8
        // damage into 4.
        event.setAmount(event.getAmount() * ReaperHoldRules.GUARD_MULTIPLIER);
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12346_,
                SoundSource.PLAYERS, 0.65F, 0.75F);
        success.accept(ReaperHoldRules.Defense.GUARD);
    }

    private ReaperGuardBridge() {
    }
}
