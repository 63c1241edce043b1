// Stand-in for Iron's Spells 'n Spellbooks in this project: a spell container that can be changed, then frozen again.
package io.redspace.ironsspellbooks.api.spells;

public interface ISpellContainerMutable extends ISpellContainer {
    void setMaxSpellCount(int maxSpells);

    boolean addSpellAtIndex(AbstractSpell spell, int level, int index, boolean locked);

    boolean removeSpellAtIndex(int index);

    ISpellContainer toImmutable();
}
