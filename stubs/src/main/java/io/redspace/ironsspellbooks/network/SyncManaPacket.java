// Stand-in for Iron's Spells 'n Spellbooks in this project: tells a player's client its current mana.
package io.redspace.ironsspellbooks.network;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.player.ClientMagicData;

public class SyncManaPacket {
    private final float mana;

    public SyncManaPacket(MagicData data) {
        this.mana = data.getMana();
    }

    public float getMana() {
        return mana;
    }

    /** On the receiving client: the mana shown there becomes the server's. */
    public void handle() {
        ClientMagicData.setMana(mana);
    }
}
