// Stand-in for Iron's Spells 'n Spellbooks in this project: the empty spell, answered for unknown ids.
package io.redspace.ironsspellbooks.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;

import net.minecraft.resources.ResourceLocation;

public class NoneSpell extends AbstractSpell {
    private static final ResourceLocation ID = new ResourceLocation("irons_spellbooks", "none");

    @Override
    public ResourceLocation getSpellResource() {
        return ID;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return new DefaultConfig().setMaxLevel(0).setAllowCrafting(false).build();
    }

    @Override
    public CastType getCastType() {
        return CastType.NONE;
    }
}
