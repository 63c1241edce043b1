/*
 * Computes the attack damage a player would deal with a given weapon, leaving out the attribute
 * modifiers and melee-percent bonuses of Library stats outside an allowed set. run installs a
 * per-thread Scope of player, bonus scale and allowed stat ids around an action and restores the
 * previous scope afterwards, so scopes nest. scoped, enchantmentBonus and the no-list
 * excludedMeleePercent read that scope, while weaponDamage takes its own stat list. weaponDamage
 * builds a separate copy of the player's attack damage attribute and adds modifiers only to that
 * copy.
 */
package net.mcreator.akashiclibrary.fixer;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.mcreator.akashiclibrary.port.LibraryAttributes;
import net.mcreator.akashiclibrary.profession.LibraryProfessionSystem;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition;
import net.mcreator.akashiclibrary.stat.LibraryStatConfigManager;
import net.mcreator.akashiclibrary.util.LibraryDynamicStatEffects;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Computes Fixer weapon damage without the Library stat contributions that are not allowed.
 * {@link #run} sets the allowed stats and the bonus scale for the current thread.
 */
public final class FixerDamageScaling {
    /**
     * allowed holds the stat ids whose contributions still count while this scope is active.
     */
    private record Scope(Player player, double bonusScale, Set<String> allowed) {
    }

    private static final ThreadLocal<Scope> CURRENT = new ThreadLocal<>();

    /**
     * Compares by identity, so only the exact player object given to run matches; outside any
     * scope it returns false.
     */
    public static boolean scoped(Player player) {
        return CURRENT.get() != null && CURRENT.get().player == player;
    }

    /** Scales an enchantment damage bonus by the current scope's bonus scale. */
    public static float enchantmentBonus(float damage) {
        Scope scope = CURRENT.get();
        // Outside a scope the damage is unchanged; inside, 2.5 with scale 1.1, for example,
        // becomes 2.75.
        return scope == null ? damage : (float) (damage * scope.bonusScale);
    }

    public static void run(ServerPlayer player, double bonusScale, Runnable action) {
        run(player, bonusScale, action, "dex", "tech");
    }

    /**
     * Set.of throws on duplicate or null ids before the scope changes.
     */
    public static void run(ServerPlayer player, double bonusScale, Runnable action, String... allowed) {
        Scope old = CURRENT.get();
        CURRENT.set(new Scope(player, bonusScale, Set.of(allowed)));
        try {
            action.run();
        } finally {
            // Restoring the old scope instead of always removing it keeps an outer scope intact
            // when run calls nest.
            if (old == null) CURRENT.remove();
            else CURRENT.set(old);
        }
    }

    private static boolean excluded(String id) {
        Scope scope = CURRENT.get();
        // Without a scope only dex and tech count, the same default as the three-argument run.
        return scope == null ? !id.equals("dex") && !id.equals("tech") : !scope.allowed.contains(id);
    }

    /** Attack damage with the given weapon in the main hand, minus Library contributions of excluded stats. */
    public static double weaponDamage(Player player, ItemStack weapon) {
        // This overload always allows dex and tech, whatever the current scope holds.
        return weaponDamage(player, weapon, "dex", "tech");
    }

    public static double weaponDamage(Player player, ItemStack weapon, String... allowedStats) {
        Set<String> allowed = Set.of(allowedStats);
        AttributeInstance original = player.m_21051_(Attributes.f_22281_);
        // With no attack damage attribute the result is 0.
        if (original == null) return 0.0;
        // The copy gets a no-op change callback and the original's base value, so the modifiers
        // added below go only to the copy.
        AttributeInstance copy = new AttributeInstance(Attributes.f_22281_, ignored -> {
        });
        copy.m_22100_(original.m_22115_());
        Set<UUID> excluded = new HashSet<>();
        // Collects the modifier UUIDs that disallowed stats apply through ATTRIBUTE effects, so
        // those modifiers are skipped when copying.
        for (var definition : LibraryStatConfigManager.getAll()) {
            if (allowed.contains(definition.getInternalId())) continue;
            for (var effect : definition.getEffects()) {
                if (effect.getSourceType() == LibrarySetDefinition.EffectSourceType.ATTRIBUTE) {
                    excluded.add(LibraryAttributes.uuid(LibraryDynamicStatEffects.getModifierId(definition, effect)));
                }
            }
        }
        // Swap the held item's main-hand attack damage modifiers for the weapon's; other modifiers remain.
        Collection<AttributeModifier> hand = player.m_150109_().m_36056_()
                .m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_);
        Collection<AttributeModifier> replacement = weapon.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_);
        // Skipping modifiers whose UUID matches one of the weapon's avoids adding the same UUID
        // twice, which adding a permanent modifier rejects.
        for (AttributeModifier modifier : original.m_22122_()) {
            if (excluded.contains(modifier.m_22209_())) continue;
            if (hand.stream().anyMatch(current -> current.m_22209_().equals(modifier.m_22209_()))) continue;
            if (replacement.stream().anyMatch(current -> current.m_22209_().equals(modifier.m_22209_()))) continue;
            copy.m_22118_(modifier);
        }
        // The weapon's modifiers are added last, and the lookup skips a UUID already present.
        // Example: base 1, held item +6 and weapon +4 give 1 + 4 = 5 before any other modifiers.
        for (AttributeModifier modifier : replacement) {
            if (copy.m_22111_(modifier.m_22209_()) == null) copy.m_22118_(modifier);
        }
        double value = copy.m_22135_();
        // Non-finite totals become 0 and negative totals are raised to 0.
        return Double.isFinite(value) ? Math.max(0.0, value) : 0.0;
    }

    public static double excludedMeleePercent(Player player) {
        // Uses the thread's current scope, or the dex/tech default when none is set.
        return excludedMeleePercent(player, FixerDamageScaling::excluded);
    }

    /** Melee damage percent contributed by the stats that are not in the given list. */
    public static double excludedMeleePercent(Player player, String... wantedStats) {
        Set<String> wanted = Set.of(wantedStats);
        // Every stat not listed counts, so an empty list sums all stats.
        return excludedMeleePercent(player, id -> !wanted.contains(id));
    }

    private static double excludedMeleePercent(Player player, Predicate<String> excluded) {
        double total = 0.0;
        for (var definition : LibraryStatConfigManager.getAll()) {
            // Only excluded stats add to the total, so with none excluded the result is 0.0.
            if (!excluded.test(definition.getInternalId())) continue;
            int points = LibraryStatsHelper.getEffectiveStatValue(player, definition.getInternalId());
            for (var effect : definition.getEffects()) {
                if (effect.getSourceType() == LibrarySetDefinition.EffectSourceType.CUSTOM
                        && effect.getEffectId().equals("akashic_library:melee_damage_percent")) {
                    // Each melee_damage_percent effect adds its capped amount for the player's
                    // effective points, scaled through the profession system.
                    total += LibraryProfessionSystem.scaleStatEffect(player, effect,
                            LibraryDynamicStatEffects.cappedAmount(effect, points));
                }
            }
        }
        return total;
    }

    private FixerDamageScaling() {
    }
}
