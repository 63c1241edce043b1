// Stand-in for Iron's Spells 'n Spellbooks in this project: marks an item as a spell scroll.
package io.redspace.ironsspellbooks.api.item;

public interface IScroll {
}
