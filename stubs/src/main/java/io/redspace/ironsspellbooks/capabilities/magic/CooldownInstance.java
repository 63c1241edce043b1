// Stand-in for Iron's Spells 'n Spellbooks in this project: one spell's running cooldown.
package io.redspace.ironsspellbooks.capabilities.magic;

public class CooldownInstance {
    private final int spellCooldown;
    private int remaining;

    public CooldownInstance(int spellCooldown) {
        this(spellCooldown, spellCooldown);
    }

    public CooldownInstance(int spellCooldown, int remaining) {
        this.spellCooldown = spellCooldown;
        this.remaining = remaining;
    }

    public int getSpellCooldown() {
        return spellCooldown;
    }

    public int getCooldownRemaining() {
        return remaining;
    }

    /** One tick passes; true once the cooldown is over. */
    public boolean tick() {
        if (remaining > 0) remaining--;
        return remaining <= 0;
    }
}
