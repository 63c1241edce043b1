// Stand-in for Iron's Spells 'n Spellbooks in this project: a creature summoned by a caster.
package io.redspace.ironsspellbooks.entity.mobs;

import net.minecraft.world.entity.Entity;

public interface IMagicSummon {
    Entity getSummoner();
}
