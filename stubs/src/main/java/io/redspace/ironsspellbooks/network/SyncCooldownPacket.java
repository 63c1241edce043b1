// Stand-in for Iron's Spells 'n Spellbooks in this project: tells a player's client that a spell went on cooldown.
package io.redspace.ironsspellbooks.network;

import io.redspace.ironsspellbooks.player.ClientMagicData;

public class SyncCooldownPacket {
    private final String spellId;
    private final int duration;

    public SyncCooldownPacket(String spellId, int duration) {
        this.spellId = spellId;
        this.duration = duration;
    }

    /** On the receiving client: the spell's cooldown starts there too. */
    public void handle() {
        ClientMagicData.getCooldowns().addCooldown(spellId, duration);
    }
}
