// Stand-in for Iron's Spells 'n Spellbooks in this project: damage dealt by a spell, typed by the spell's school.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class SpellDamageSource extends DamageSource {
    private final AbstractSpell spell;

    /** The damage type is the spell school's, looked up in the level of the causing (else the direct) entity. */
    public SpellDamageSource(Entity directEntity, Entity causingEntity, Vec3 hurtPosition, AbstractSpell spell) {
        super((causingEntity != null ? causingEntity : directEntity).m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(spell.getSchoolType().getDamageType()),
                directEntity, causingEntity, hurtPosition);
        this.spell = spell;
    }

    public static SpellDamageSource source(Entity attacker, AbstractSpell spell) {
        return new SpellDamageSource(attacker, attacker, null, spell);
    }

    public AbstractSpell spell() {
        return spell;
    }
}
