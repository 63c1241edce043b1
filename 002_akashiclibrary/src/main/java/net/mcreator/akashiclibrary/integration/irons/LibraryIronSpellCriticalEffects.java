/*
 * Handles hurt events from Iron's Spells damage sources whose m_7639_ is a player. It first
 * rescales the amount through the item balance rule keyed on the player's m_21205_ stack. It then
 * rolls a critical that multiplies the already-balanced amount and reports the critical source to
 * AstroRuntime.
 */
package net.mcreator.akashiclibrary.integration.irons;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.mcreator.akashiclibrary.astro.AstroRuntime;
import net.mcreator.akashiclibrary.balance.LibraryItemBalanceConfig;
import net.mcreator.akashiclibrary.balance.LibraryItemBalanceEffects;
import net.mcreator.akashiclibrary.util.LibraryDynamicStatEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 플레이어가 주는 아이언즈 마법 피해에 아이템 밸런스와 치명타를 적용한다.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryIronSpellCriticalEffects {
    private LibraryIronSpellCriticalEffects() {
    }

    @SubscribeEvent
    public static void onSpellDamage(LivingHurtEvent event) {
        // Non-spell damage is left alone, so it never reaches the balance or critical steps.
        if (!(event.getSource() instanceof SpellDamageSource))
            return;
        if (event.getSource().m_7639_() instanceof Player player) {
            event.setAmount(LibraryItemBalanceConfig.applyDamage(
                    LibraryItemBalanceEffects.itemKey(player.m_21205_()), event.getAmount()));
            int luck = 0;
            double configuredCriticalChance = LibraryDynamicStatEffects.getCustomValue(
                    player, "akashic_library:critical_chance") / 100.0D;
            // Returning here keeps the balanced amount already set above; only the critical roll
            // is skipped.
            if (luck <= 0 && configuredCriticalChance <= 0.0) {
                return;
            }
            // With luck at 0, the chance is the configured percent over 100, capped at 0.95; for
            // example, critical_chance 30 gives 0.30.
            double criticalChance = Math.min(luck * 0.005D + configuredCriticalChance, 0.95D);
            boolean critical = player.m_217043_().m_188500_() < criticalChance;
            if (!critical) {
                return;
            }
            int excessLuck = Math.max(luck - 120, 0);
            // For example, critical_damage 20 with no excess luck gives 1.5 + 0.2 = 1.7, so 10
            // balanced damage becomes 17.
            double criticalMultiplier = 1.5D + excessLuck * 0.0002D
                    + LibraryDynamicStatEffects.getCustomValue(player, "akashic_library:critical_damage") / 100.0D;
            float originalDamage = event.getAmount();
            float criticalDamage = (float) (originalDamage * criticalMultiplier);
            event.setAmount(criticalDamage);
            // This is only reached on a successful roll, after the amount is already final.
            AstroRuntime.markCritical(event.getSource());
        }
    }
}
