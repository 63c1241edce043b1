// Stand-in for Iron's Spells 'n Spellbooks in this project: posted as a spell is cast; listeners may change its level and mana cost.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

public class SpellOnCastEvent extends LivingEvent {
    private final String spellId;
    private final SchoolType schoolType;
    private final CastSource castSource;
    private int spellLevel;
    private int manaCost;

    public SpellOnCastEvent(LivingEntity caster, String spellId, int spellLevel, int manaCost, SchoolType schoolType, CastSource castSource) {
        super(caster);
        this.spellId = spellId;
        this.spellLevel = spellLevel;
        this.manaCost = manaCost;
        this.schoolType = schoolType;
        this.castSource = castSource;
    }

    public String getSpellId() {
        return spellId;
    }

    public int getSpellLevel() {
        return spellLevel;
    }

    public void setSpellLevel(int spellLevel) {
        this.spellLevel = spellLevel;
    }

    public int getManaCost() {
        return manaCost;
    }

    public void setManaCost(int manaCost) {
        this.manaCost = manaCost;
    }

    public SchoolType getSchoolType() {
        return schoolType;
    }

    public CastSource getCastSource() {
        return castSource;
    }
}
