/*
 * Adjusts TaCZ gun damage before it lands when the attacker is a player, rewriting the event's
 * base amount. Skill bullets are ignored. Ordinary bullets first pass through the balance stage:
 * headshot override, balance scaling, then direct damage from the gun's data. Mech laser bullets
 * skip that stage. Every other player shot then adds the flat gun_damage stat, applies the percent
 * bonus and may roll a critical, in that order, so the flat bonus is also scaled by the later
 * multipliers.
 */
package net.mcreator.akashiclibrary.integration.tacz;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.resource.index.CommonGunIndex;

import net.mcreator.akashiclibrary.balance.LibraryItemBalanceConfig;
import net.mcreator.akashiclibrary.fixer.FixerGunCombat;
import net.mcreator.akashiclibrary.fixer.FixerGunDamage;
import net.mcreator.akashiclibrary.fixer.FixerNativeGunDamage;
import net.mcreator.akashiclibrary.mech.NuclearMechLaser;
import net.mcreator.akashiclibrary.profession.LibraryProfessionSystem;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition;
import net.mcreator.akashiclibrary.stat.LibraryStatConfigManager;
import net.mcreator.akashiclibrary.stat.LibraryStatDefinition;
import net.mcreator.akashiclibrary.util.LibraryDynamicStatEffects;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * TaCZ 총기 사격 피해에 밸런스 설정과 스탯 보너스, 치명타를 적용한다.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryTaczStatEffects {
    private LibraryTaczStatEffects() {
    }

    @SubscribeEvent
    public static void onGunDamage(EntityHurtByGunEvent.Pre event) {
        // Skill bullets return before any change, so their damage stays as the event delivered it.
        if (event.getBullet() instanceof FixerGunCombat.SkillBullet) return;
        if (event.getAttacker() instanceof Player player) {
            float damage = event.getBaseAmount();
            boolean engineer = event.getBullet() instanceof NuclearMechLaser.LaserBullet;
            if (!engineer) {
                // The balance runtime is applied for this gun before its rule is read, and every
                // lookup uses the tacz: prefixed key.
                LibraryTaczBalanceRuntime.apply(event.getGunId());
                LibraryItemBalanceConfig.Rule balanceRule = LibraryItemBalanceConfig.get("tacz:" + event.getGunId());
                // Only a finite override replaces the headshot multiplier, and it is a percent, so
                // 250 becomes 2.5.
                if (event.isHeadShot() && Double.isFinite(balanceRule.headshotOverride()))
                    event.setHeadshotMultiplier((float) (balanceRule.headshotOverride() / 100.0));
                damage = LibraryItemBalanceConfig.applyDamage("tacz:" + event.getGunId(), damage);
                CommonGunIndex gunIndex = TimelessAPI.getCommonGunIndex(
                        event.getGunId()).orElse(null);
                // If TaCZ has no common index for the gun id, the direct-damage step is skipped
                // and the balanced amount is kept.
                if (gunIndex != null) damage = (float) LibraryTaczBalanceRuntime.directDamage(
                        "tacz:" + event.getGunId(), gunIndex.getGunData(), damage);
            }
            // Laser bullets get only sharedBonusScale of the flat bonus, while other bullets get
            // all of it. For example, a scale of 0.5 with gun_damage 8 adds 4.
            double flatShare = engineer
                    ? ((NuclearMechLaser.LaserBullet) event.getBullet()).sharedBonusScale() : 1D;
            damage += (float) (flatShare * LibraryDynamicStatEffects.getCustomValue(
                    player, "akashic_library:gun_damage"));

            double gunPercent = LibraryDynamicStatEffects.getCustomValue(
                    player, "akashic_library:gun_damage_percent");
            // For tagged bullets, the dex and tech effects on gun_damage_percent are summed into
            // replaced, each capped by stat points and scaled by profession.
            // FixerGunDamage.statPercent then combines that sum with the full percent and both
            // stat values.
            if (FixerNativeGunDamage.tagged(event.getBullet())) {
                double replaced = 0.0;
                for (LibraryStatDefinition definition : LibraryStatConfigManager.getAll()) {
                    String id = definition.getInternalId();
                    if (!id.equals("dex") && !id.equals("tech")) continue;
                    int points = LibraryStatsHelper.getEffectiveStatValue(player, id);
                    for (LibrarySetDefinition.SetEffect effect : definition.getEffects()) {
                        if (effect.getSourceType() == LibrarySetDefinition.EffectSourceType.CUSTOM
                                && effect.getEffectId().equals("akashic_library:gun_damage_percent")) {
                            replaced += LibraryProfessionSystem.scaleStatEffect(
                                    player, effect, LibraryDynamicStatEffects.cappedAmount(
                                            effect, points));
                        }
                    }
                }
                gunPercent = FixerGunDamage.statPercent(gunPercent, replaced,
                        LibraryStatsHelper.getEffectiveStatValue(player, "dex"),
                        LibraryStatsHelper.getEffectiveStatValue(player, "tech"));
            }
            // A percent of 25 multiplies by 1.25; a negative percent lowers damage, and -100
            // brings it to zero.
            damage *= (float) (1.0 + gunPercent / 100.0);

            int dex = 0;
            if (dex > 0) {
                double dexMultiplier = 1.0 + (dex * 0.001);
                damage *= dexMultiplier;
            }

            int luck = 0;
            double configuredCriticalChance = LibraryDynamicStatEffects.getCustomValue(
                    player, "akashic_library:critical_chance") / 100.0;
            // With luck at 0, this rolls only when critical_chance is positive, and the chance is
            // capped at 0.95.
            if (luck > 0 || configuredCriticalChance > 0.0) {
                double criticalChance = Math.min(
                        (luck * 0.005D) + configuredCriticalChance, 0.95D);
                boolean critical = player.m_217043_().m_188500_() < criticalChance;
                if (critical) {
                    int excessLuck = Math.max(luck - 120, 0);
                    // For example, critical_damage 50 gives 1.5 + 0.5 = 2.0, doubling everything
                    // computed so far.
                    double criticalMultiplier = 1.5D + (excessLuck * 0.0002D)
                            + LibraryDynamicStatEffects.getCustomValue(
                            player, "akashic_library:critical_damage") / 100.0;
                    damage *= criticalMultiplier;
                }
            }

            // The base amount is written back once, after every step above.
            event.setBaseAmount(damage);
        }
    }
}
