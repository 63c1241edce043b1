// Stand-in for Iron's Spells 'n Spellbooks in this project: helpers for casting.
package io.redspace.ironsspellbooks.api.util;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public final class Utils {
    private Utils() {
    }

    /** Ends the player's cast in progress. */
    public static void serverSideCancelCast(ServerPlayer player) {
        MagicData.getPlayerMagicData(player).resetCastingState();
    }

    /** The cooldown (ticks) scaled by the caster's cooldown reduction: 1 leaves it, 1.2 takes 20% off, never below 0. */
    public static int applyCooldownReduction(int cooldown, LivingEntity caster) {
        AttributeInstance reduction = caster.m_21051_(AttributeRegistry.COOLDOWN_REDUCTION.get());
        double factor = 2.0D - (reduction == null ? 1.0D : reduction.m_22135_());
        return (int) Math.max(0L, Math.round(cooldown * factor));
    }
}
