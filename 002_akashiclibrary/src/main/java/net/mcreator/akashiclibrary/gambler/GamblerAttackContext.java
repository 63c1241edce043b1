/*
 * Holds the details of the current gambler weapon attack in a thread-local scope so that other
 * systems can read them while the attack runs. run stores the player, equipment, damage, speed,
 * hit flag, lifesteal flag, multiplier and the player's damage, attack speed and crit-damage
 * attribute instances, then runs a callback within that scope. The query methods answer from the
 * scope when it belongs to the given player or attribute, and return null, 1, 0, false or an empty
 * stack otherwise. Nested runs restore the outer scope afterward, and withoutWeapon hides the
 * scope for one callback.
 */
package net.mcreator.akashiclibrary.gambler;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.enchant.RegisteredWeaponAttributes;
import net.mcreator.akashiclibrary.enhancement.EnhancementAttackContext;
import net.mcreator.akashiclibrary.mage.ArchmageLaserDamage;
import net.mcreator.akashiclibrary.priest.PriestSeraphRuntime;
import net.mcreator.akashiclibrary.spirit.SpiritRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class GamblerAttackContext {
    private record Scope(ServerPlayer player, SimpleContainer equipment, double damage, double speed, boolean hit, boolean heart, double multiplier, AttributeInstance damageAttribute, AttributeInstance speedAttribute, AttributeInstance criticalAttribute) {
    }

    /**
     * Per thread, so attacks on other threads never see this scope.
     */
    private static final ThreadLocal<Scope> CURRENT = new ThreadLocal<>();

    private GamblerAttackContext() {
    }

    /**
     * Runs the callback with no scope visible, then restores the outer scope even if the callback
     * throws.
     */
    public static void withoutWeapon(Runnable callback) {
        Scope previous = CURRENT.get();
        CURRENT.remove();
        try {
            callback.run();
        } finally {
            if (previous != null) CURRENT.set(previous); else CURRENT.remove();
        }
    }

    public static boolean present(LivingEntity player) {
        Scope s = CURRENT.get();
        return s != null && s.player == player;
    }

    public static boolean magicWeaponAttack() {
        Scope s = CURRENT.get();
        // True only when a scope exists and the player is in one of the listed magic damage
        // states; spirit kind 17 is left out.
        return s!=null && (ArchmageLaserDamage.context(s.player) || PriestSeraphRuntime.damageContext(s.player) || AlchemistRuntime.active(s.player) || (SpiritRuntime.active(s.player) && SpiritRuntime.kind(s.player)!=17));
    }

    /**
     * Matches the crit-damage attribute instance captured at run start by identity, and adds the
     * slot machine's bonus only for hit scopes.
     */
    public static double criticalBonus(AttributeInstance attribute) {
        Scope s = CURRENT.get();
        return s != null && s.hit && s.criticalAttribute == attribute ? GamblerSlotMachine.criticalBonus(s.player) : 0;
    }

    public static boolean hitting(Player player) {
        Scope s = CURRENT.get();
        return s != null && s.player == player && s.hit;
    }

    public static boolean uncappedLifesteal(Player player) {
        Scope s = CURRENT.get();
        return s != null && s.player == player && s.hit && s.heart;
    }

    public static double damageMultiplier(Player player) {
        Scope s = CURRENT.get();
        return s != null && s.player == player && s.hit ? s.multiplier : 1;
    }

    public static ItemStack weapon(Player player) {
        Scope s = CURRENT.get();
        // Reads slot 0 of the scope's equipment; outside a matching scope this is always the empty
        // stack.
        return s != null && s.player == player ? s.equipment.m_8020_(0) : ItemStack.f_41583_;
    }

    public static void replace(Player player, ItemStack stack) {
        Scope s = CURRENT.get();
        // Writes into the live equipment container, so the change persists after the scope ends.
        if (s != null && s.player == player) s.equipment.m_6836_(0, stack);
    }

    public static Double attribute(LivingEntity player, Attribute attribute) {
        Scope s = CURRENT.get();
        if (s == null || s.player != player) return null;
        // Overrides attack damage and attack speed with the values given to run; null tells the
        // caller to use the normal attribute value.
        if (attribute == Attributes.f_22281_) return s.damage;
        if (attribute == Attributes.f_22283_) return s.speed;
        return null;
    }

    public static Double rebasedAttribute(LivingEntity player, Attribute attribute, double base) {
        Scope s = CURRENT.get();
        if (s == null || s.player != player) return null;
        if (attribute != Attributes.f_22281_ && attribute != Attributes.f_22283_) return null;
        // Delegates to GamblerWeapons to recompute damage or speed from the given base with the
        // scoped weapon.
        return GamblerWeapons.attributeWithBase(s.player, s.equipment.m_8020_(0), attribute, base);
    }

    /**
     * Matches on instance identity, so only the exact attribute instances the player had when run
     * started are overridden.
     */
    public static Double instanceValue(AttributeInstance attribute) {
        Scope s = CURRENT.get();
        if (s == null) return null;
        if (attribute == s.damageAttribute) return s.damage;
        if (attribute == s.speedAttribute) return s.speed;
        return null;
    }

    public static void run(ServerPlayer player, SimpleContainer equipment, double damage, double speed, boolean hit, Runnable callback) {
        run(player, equipment, damage, speed, hit, false, callback);
    }

    public static void run(ServerPlayer player, SimpleContainer equipment, double damage, double speed, boolean hit, boolean heart, Runnable callback) {
        run(player, equipment, damage, speed, hit, heart, 1, callback);
    }

    public static void run(ServerPlayer player, SimpleContainer equipment, double damage, double speed, boolean hit, boolean heart, double multiplier, Runnable callback) {
        // Attributes are refreshed before the scope captures the player's attribute instances.
        RegisteredWeaponAttributes.refresh(player);
        Scope previous = CURRENT.get();
        CURRENT.set(new Scope(player, equipment, damage, speed, hit, heart, multiplier, player.m_21051_(Attributes.f_22281_), player.m_21051_(Attributes.f_22283_), player.m_21051_(ALObjects.Attributes.CRIT_DAMAGE.get())));
        // The enhancement context is pushed after the scope is set and popped first in finally,
        // keeping the two nested in matching order.
        EnhancementAttackContext.push(player, equipment.m_8020_(0));
        try {
            callback.run();
        } finally {
            EnhancementAttackContext.pop();
            if (previous == null) CURRENT.remove(); else CURRENT.set(previous);
            // After a hit the equipment is marked changed, since the attack may have altered the
            // weapon stack.
            if (hit) equipment.m_6596_();
        }
    }
}
