// Stand-in for the Irons Spellbooks codex addon (specs_irons_spellbooks) in this project: a player's unlocked schools, spells and spell tiers.
package com.specs.irons_spellbooks.unlock;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class SpellUnlockData {
    private final Set<ResourceLocation> schools = new LinkedHashSet<>();
    private final Set<ResourceLocation> spells = new LinkedHashSet<>();
    private final Map<ResourceLocation, Integer> tiers = new HashMap<>();

    public boolean isSchoolUnlocked(ResourceLocation school) {
        return schools.contains(school);
    }

    /** True when this changed the school's state. */
    public boolean setSchoolUnlocked(ResourceLocation school, boolean unlocked) {
        return unlocked ? schools.add(school) : schools.remove(school);
    }

    public boolean isSpellUnlocked(ResourceLocation spell) {
        return spells.contains(spell);
    }

    /** True when this changed the spell's state. */
    public boolean setSpellUnlocked(ResourceLocation spell, boolean unlocked) {
        return unlocked ? spells.add(spell) : spells.remove(spell);
    }

    /** The highest unlocked tier of the spell, 0 when none. */
    public int getUnlockedTier(ResourceLocation spell) {
        return tiers.getOrDefault(spell, 0);
    }

    public void setUnlockedTier(ResourceLocation spell, int tier) {
        if (tier <= 0) tiers.remove(spell);
        else tiers.put(spell, tier);
    }

    public Set<ResourceLocation> schools() {
        return Set.copyOf(schools);
    }

    public Set<ResourceLocation> spells() {
        return Set.copyOf(spells);
    }

    public Map<ResourceLocation, Integer> tiers() {
        return Map.copyOf(tiers);
    }
}
