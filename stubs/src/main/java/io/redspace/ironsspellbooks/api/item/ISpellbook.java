// Stand-in for Iron's Spells 'n Spellbooks in this project: marks an item as a spellbook.
package io.redspace.ironsspellbooks.api.item;

public interface ISpellbook {
}
