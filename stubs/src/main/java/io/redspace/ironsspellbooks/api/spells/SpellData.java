// Stand-in for Iron's Spells 'n Spellbooks in this project: a spell at a level, as held in a container slot.
package io.redspace.ironsspellbooks.api.spells;

import java.util.Objects;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

public class SpellData implements Comparable<SpellData> {
    public static final SpellData EMPTY = new SpellData(SpellRegistry.none(), 0, false);

    protected final AbstractSpell spell;
    protected final int spellLevel;
    protected final boolean locked;

    public SpellData(AbstractSpell spell, int level, boolean locked) {
        this.spell = spell;
        this.spellLevel = level;
        this.locked = locked;
    }

    public SpellData(AbstractSpell spell, int level) {
        this(spell, level, false);
    }

    /** The spell; the empty spell for the empty entry. */
    public AbstractSpell getSpell() {
        return spell == null ? SpellRegistry.none() : spell;
    }

    public int getLevel() {
        return spellLevel;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpellData data)) return false;
        return spellLevel == data.spellLevel && Objects.equals(id(spell), id(data.spell));
    }

    @Override
    public int hashCode() {
        return Objects.hash(id(spell), spellLevel);
    }

    @Override
    public int compareTo(SpellData other) {
        int byId = String.valueOf(id(spell)).compareTo(String.valueOf(id(other.spell)));
        return byId != 0 ? byId : Integer.compare(spellLevel, other.spellLevel);
    }

    private static String id(AbstractSpell spell) {
        return spell == null ? null : spell.getSpellId();
    }
}
