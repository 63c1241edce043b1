// Stand-in for Iron's Spells 'n Spellbooks in this project: how a spell is cast.
package io.redspace.ironsspellbooks.api.spells;

public enum CastType {
    NONE, INSTANT, LONG, CONTINUOUS;
}
