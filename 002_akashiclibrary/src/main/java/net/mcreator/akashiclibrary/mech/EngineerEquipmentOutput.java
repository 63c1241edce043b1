/*
 * Estimates the damage per second of an engineer's equipment for EngineerCombatBalance to weight.
 * gunDps reads a gun's data from the gun library's common index. From it, it builds an average
 * seconds-per-shot out of fire interval, burst, bolt and charge times, plus a reload time from
 * reload data or a scripted shotgun reload and a per-shot damage. It then passes these to
 * sustainedGunDps. meleeDps multiplies doubled, enhancement-scaled drill damage by an attribute
 * value from modifiers, and previousNuclearDps derives a separate figure from the mech's installed
 * gun, drill slot and tech.
 */
package net.mcreator.akashiclibrary.mech;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.config.sync.SyncConfig;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.BurstData;
import com.tacz.guns.resource.pojo.data.gun.ChargeData;
import com.tacz.guns.resource.pojo.data.gun.FeedType;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.GunReloadData;
import com.tacz.guns.util.AttachmentDataUtils;

import java.util.Collection;
import java.util.Map;

import net.mcreator.akashiclibrary.balance.LibraryItemBalanceConfig;
import net.mcreator.akashiclibrary.enhancement.EnhancementWeaponDamage;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.integration.tacz.LibraryTaczBalanceRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class EngineerEquipmentOutput {
    /**
     * Negative bonus, speed or tech count as 0. Example: bonus 8, speed 2 and tech 0 give 8 × 2 ×
     * 0.5 / 4 = 2.
     */
    public static double meleeEnchantmentPulse(double bonus, double speed, long tech) {
        return Math.max(0.0, bonus)
            * Math.max(0.0, speed)
            * EngineerCombatBalance.BIRD_MELEE_SHARE
            * (1.0 + Math.max(0L, tech) * EngineerCombatBalance.BIRD_TECH_PER_POINT)
            / 4.0;
    }

    public static double gunDps(ServerPlayer player, ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null)
            return 0.0;
        LibraryTaczBalanceRuntime.apply(gun.getGunId(stack));
        CommonGunIndex index = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null);
        if (index == null)
            return 0.0;
        GunData data = index.getGunData();
        FireMode mode = gun.getFireMode(stack);
        // The interval arrives in milliseconds and is at least 1, so cycle is never zero.
        double cycle = shootInterval(player, stack, data) / 1000.0;
        if (mode == FireMode.BURST && data.getBurstData() != null) {
            BurstData burst = data.getBurstData();
            int count = Math.max(1, burst.getCount());
            // A burst is spread over its shots: the burst interval plus count-1 minimum intervals,
            // divided by the shot count. The slower of this and the normal interval wins.
            cycle = Math.max(cycle, (
                data.getBurstShootInterval() / 1000.0
                    + Math.max(0, count - 1) * Math.max(0.0, burst.getMinInterval())
            ) / count);
        }
        if (data.getBolt() == Bolt.MANUAL_ACTION) {
            double bolt = data.getBoltActionTime();
            Map<String, Object> params = data.getScriptParam();
            // A bolt_time script parameter can only lengthen the bolt time, never shorten it.
            if (params != null && params.get("bolt_time") instanceof Number boltNumber)
                bolt = Math.max(bolt, boltNumber.doubleValue());
            cycle += Math.max(0.0, bolt);
        }
        ChargeData charge = data.getChargeData(mode);
        if (charge != null && charge.getIncreasePerTick() > 0.0F
                && charge.getFireThreshold() > 0.0F) {
            // Ticks to reach the threshold are converted to seconds at 20 per second. Charging
            // during cooldown overlaps the cycle instead of adding to it.
            double seconds = charge.getFireThreshold()
                / charge.getIncreasePerTick() / 20.0;
            cycle = charge.isChargeDuringCooldown()
                ? Math.max(cycle, seconds) : cycle + seconds;
        }
        int magazine = Math.max(1, AttachmentDataUtils
            .getAmmoCountWithAttachment(stack, data));
        double reload = 0.0;
        GunReloadData reloadData = data.getReloadData();
        // Guns with infinite reload, or that feed from inventory or dummy ammo, get no reload
        // time, so their rate is the raw firing rate.
        if (reloadData != null && !reloadData.isInfinite()
                && !gun.useInventoryAmmo(stack) && !gun.useDummyAmmo(stack)) {
            if (reloadData.getCooldown() != null)
                reload = Math.max(0.0F,
                    reloadData.getCooldown().getEmptyTime());
            if (reloadData.getType() == FeedType.MANUAL
                    && reloadData.getFeed() != null)
                reload += Math.max(0, magazine - 1)
                    * Math.max(0.0F, reloadData.getFeed().getTacticalTime());
            double scripted = EngineerGunThroughput.scriptedReload(
                String.valueOf(data.getScript()),
                data.getScriptParam(),
                magazine
            );
            // A recognised scripted reload replaces the data-driven time; a NaN result leaves that
            // time in place.
            if (Double.isFinite(scripted))
                reload = scripted;
        }
        String key = "tacz:" + gun.getGunId(stack);
        double override = LibraryTaczBalanceRuntime.directDamage(
            key,
            data,
            LibraryItemBalanceConfig.get(key).damageOverride()
        );
        // A finite override marks the damage as per pellet, so shotDamage multiplies it by the
        // pellet count and the global damage multiplier. Otherwise the attachment damage is used
        // as is.
        double damage = EngineerGunThroughput.shotDamage(
            AttachmentDataUtils.getDamageWithAttachment(stack, data),
            Math.max(1, index.getBulletData().getBulletAmount()),
            Double.isFinite(override),
            SyncConfig.DAMAGE_BASE_MULTIPLIER.get()
        );
        return EngineerCombatBalance.sustainedGunDps(
            damage,
            magazine,
            cycle,
            reload
        );
    }

    private static long shootInterval(ServerPlayer player, ItemStack stack, GunData data) {
        // Temporarily installs a cache evaluated for this stack so the interval reflects its
        // attachments. The finally block restores the player's previous cache even if the call
        // throws. The stack must be a gun, as gunDps checks.
        ShooterDataHolder holder = IGunOperator.fromLivingEntity(player).getDataHolder();
        AttachmentCacheProperty previous = holder.cacheProperty;
        AttachmentCacheProperty cache = new AttachmentCacheProperty();
        cache.eval(stack, data);
        holder.cacheProperty = cache;
        try {
            return Math.max(1L, data.getShootInterval(player, IGun.getIGunOrNull(stack).getFireMode(stack), stack));
        } finally {
            holder.cacheProperty = previous;
        }
    }

    public static double previousNuclearDps(ServerPlayer player, SteamMechEntity mech, long tech) {
        ItemStack stack = mech.installedGun();
        IGun gun = IGun.getIGunOrNull(stack);
        CommonGunIndex index = gun == null ? null : TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null);
        double bullet = index == null ? 0.0
            : AttachmentDataUtils.getDamageWithAttachment(stack, index.getGunData()) * SyncConfig.DAMAGE_BASE_MULTIPLIER.get();
        // Sums bullet damage, doubled drill damage from gun inventory slot 1 and 0.033 per tech
        // point, then scales by 20 / 5 = 4. Example: bullet 10, drill 5 and tech 100 give (10 + 10
        // + 3.3) × 4 = 93.2. With no gun the bullet term is 0.
        return (Math.max(0.0, bullet) + SteamMechDrillCombat.damage(mech.gunInventory.m_8020_(1)) * 2.0F
            + Math.max(0L, tech) * 0.033) * 20.0
            / 5.0;
    }

    private static double attribute(ItemStack stack, Attribute attribute, double base) {
        double add = 0.0;
        double total = 1.0;
        // Applies modifiers in three passes: additions into base, then multiply-base summed
        // against that new base, then multiply-total compounding. Example: base 4 with an addition
        // of -2.8 and a multiply-base of 0.5 gives 1.2 + 0.6 = 1.8. The result never goes below 0.
        Collection<AttributeModifier> modifiers = stack.m_41638_(EquipmentSlot.MAINHAND).get(attribute);
        for (AttributeModifier modifier : modifiers)
            if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION)
                base += modifier.m_22218_();
        for (AttributeModifier modifier : modifiers)
            if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE)
                add += base * modifier.m_22218_();
        for (AttributeModifier modifier : modifiers)
            if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL)
                total *= 1.0 + modifier.m_22218_();
        return Math.max(0.0, (base + add) * total);
    }

    public static double meleeDps(ItemStack stack) {
        // Doubled drill damage, scaled by enhancement, times the attribute value from the stack's
        // own main-hand modifiers over a base of 4. Stacks the drill combat rules don't accept
        // give 0.
        return SteamMechDrillCombat.accepts(stack)
            ? EnhancementWeaponDamage.scale(SteamMechDrillCombat.damage(stack) * 2.0F, stack)
            * attribute(stack, Attributes.f_22283_, 4.0)
            : 0.0;
    }

    public static double meleeDps(Player player, ItemStack stack) {
        // Works like the stack-only version, except that the attribute value comes from
        // GamblerWeapons for this player.
        return SteamMechDrillCombat.accepts(stack)
            ? EnhancementWeaponDamage.scale(SteamMechDrillCombat.damage(stack) * 2.0F, stack)
            * GamblerWeapons.attribute(player, stack, Attributes.f_22283_)
            : 0.0;
    }

    private EngineerEquipmentOutput() {}
}
