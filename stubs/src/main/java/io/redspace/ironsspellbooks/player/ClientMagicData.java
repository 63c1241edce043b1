// Stand-in for Iron's Spells 'n Spellbooks in this project: the local player's mana and cooldowns as the server last sent them.
package io.redspace.ironsspellbooks.player;

import io.redspace.ironsspellbooks.capabilities.magic.PlayerCooldowns;

public final class ClientMagicData {
    private static final PlayerCooldowns COOLDOWNS = new PlayerCooldowns();
    private static float mana;

    private ClientMagicData() {
    }

    public static PlayerCooldowns getCooldowns() {
        return COOLDOWNS;
    }

    public static float getPlayerMana() {
        return mana;
    }

    public static void setMana(float value) {
        mana = value;
    }
}
