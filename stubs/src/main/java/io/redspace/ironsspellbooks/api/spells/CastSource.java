// Stand-in for Iron's Spells 'n Spellbooks in this project: where a cast comes from.
package io.redspace.ironsspellbooks.api.spells;

public enum CastSource {
    SPELLBOOK, SCROLL, SWORD, MOB, COMMAND, NONE;

    /** Whether casting from this source spends mana. */
    public boolean consumesMana() {
        return this == SPELLBOOK || this == SWORD;
    }
}
