/*
 * Spell damage source that passes the caster as both entities to the parent and also reports
 * itself as matching one extra damage-type tag besides the parent's.
 */
package net.mcreator.akashiclibrary.spirit;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public final class TravelerDamageSource extends SpellDamageSource {
    public TravelerDamageSource(Entity caster, AbstractSpell spell) { super(caster, caster, null, spell); }
    @Override public boolean m_269533_(TagKey<DamageType> tag) { return tag.equals(DamageTypeTags.f_268490_) || super.m_269533_(tag); }
}
