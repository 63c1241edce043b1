// Stand-in for Iron's Spells 'n Spellbooks in this project: the holy guiding bolt spell (only its identity and school are used).
package io.redspace.ironsspellbooks.spells.holy;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft's Iron's Spells guiding bolt overrides onCast to fire a projectile; this stub defines
 * no cast behaviour and keeps only identity, costs and config.
 */
public class GuidingBoltSpell extends AbstractSpell {
    private static final ResourceLocation ID = new ResourceLocation("irons_spellbooks", "guiding_bolt");

    public GuidingBoltSpell() {
        this.baseManaCost = 15;
        this.manaCostPerLevel = 5;
        this.baseSpellPower = 6;
        this.spellPowerPerLevel = 2;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return ID;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setSchoolResource(SchoolRegistry.HOLY_RESOURCE).setMaxLevel(8).setCooldownSeconds(8).build();
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
    }
}
