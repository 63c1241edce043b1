// Stand-in for Iron's Spells 'n Spellbooks in this project: the blood acupuncture spell's needle count and per-needle damage.
package io.redspace.ironsspellbooks.spells.blood;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class AcupunctureSpell extends AbstractSpell {
    private static final ResourceLocation ID = new ResourceLocation("irons_spellbooks", "acupuncture");

    public AcupunctureSpell() {
        this.baseManaCost = 25;
        this.manaCostPerLevel = 10;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 1;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return ID;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return new DefaultConfig().setMinRarity(SpellRarity.UNCOMMON).setMaxLevel(10).setCooldownSeconds(10).build();
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
    }

    /** Needles fired: 5 plus the level. */
    public int getCount(int spellLevel, LivingEntity caster) {
        return 5 + spellLevel;
    }

    /** Damage of each needle: the spell power at the level. */
    public float getDamage(int spellLevel, LivingEntity caster) {
        return getSpellPower(spellLevel, caster);
    }
}
