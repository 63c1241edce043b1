// Stand-in for Iron's Spells 'n Spellbooks in this project: the spell cooldowns of one caster, by spell id.
package io.redspace.ironsspellbooks.capabilities.magic;

import java.util.HashMap;
import java.util.Map;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

public class PlayerCooldowns {
    private final Map<String, CooldownInstance> spellCooldowns = new HashMap<>();

    public Map<String, CooldownInstance> getSpellCooldowns() {
        return spellCooldowns;
    }

    public void addCooldown(AbstractSpell spell, int ticks) {
        addCooldown(spell.getSpellId(), ticks);
    }

    public void addCooldown(String spellId, int ticks) {
        if (ticks > 0) spellCooldowns.put(spellId, new CooldownInstance(ticks));
        else spellCooldowns.remove(spellId);
    }

    public boolean isOnCooldown(AbstractSpell spell) {
        CooldownInstance cooldown = spellCooldowns.get(spell.getSpellId());
        return cooldown != null && cooldown.getCooldownRemaining() > 0;
    }

    /** One tick passes for every cooldown; finished ones are dropped. */
    public void tick() {
        spellCooldowns.values().removeIf(CooldownInstance::tick);
    }
}
