// Stand-in for Iron's Spells 'n Spellbooks in this project: dealing spell damage and reading magic resistance.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.common.MinecraftForge;

public final class DamageSources {
    private DamageSources() {
    }

    /**
     * Hurts the target. Spell damage on a living target first goes through SpellDamageEvent (which
     * may change or cancel it) and is scaled by the target's resistance. True when the hit landed.
     */
    public static boolean applyDamage(Entity target, float baseAmount, DamageSource source) {
        if (target instanceof LivingEntity living && source instanceof SpellDamageSource spellSource) {
            SpellDamageEvent event = new SpellDamageEvent(living, baseAmount, spellSource);
            if (MinecraftForge.EVENT_BUS.post(event)) return false;
            float amount = event.getAmount() * getResist(living, spellSource.spell().getSchoolType());
            return living.m_6469_(source, amount);
        }
        return target.m_6469_(source, baseAmount);
    }

    /** The damage multiplier from resistance: 2 minus the general spell resist times the school's (1 each by default, so 1). */
    public static float getResist(LivingEntity entity, SchoolType school) {
        AttributeInstance general = entity.m_21051_(AttributeRegistry.SPELL_RESIST.get());
        double resist = (general == null ? 1.0D : general.m_22135_()) * (school == null ? 1.0D : school.getResistanceFor(entity));
        return (float) Math.max(0.0D, 2.0D - resist);
    }
}
