// Stand-in for Iron's Spells 'n Spellbooks in this project: posted when a caster summons a creature; listeners may swap the creature.
package io.redspace.ironsspellbooks.api.events;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

public class SpellSummonEvent<T extends Entity> extends LivingEvent {
    private final String spellId;
    private final int spellLevel;
    private T creature;

    public SpellSummonEvent(LivingEntity caster, T creature, String spellId, int spellLevel) {
        super(caster);
        this.creature = creature;
        this.spellId = spellId;
        this.spellLevel = spellLevel;
    }

    public LivingEntity getCaster() {
        return getEntity();
    }

    public T getCreature() {
        return creature;
    }

    public void setCreature(T creature) {
        this.creature = creature;
    }

    public String getSpellId() {
        return spellId;
    }

    public int getSpellLevel() {
        return spellLevel;
    }
}
