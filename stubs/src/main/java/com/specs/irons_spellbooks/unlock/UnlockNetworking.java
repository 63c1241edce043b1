// Stand-in for the Irons Spellbooks codex addon (specs_irons_spellbooks) in this project: syncing a player's unlocks to their client.
package com.specs.irons_spellbooks.unlock;

import net.minecraft.server.level.ServerPlayer;

public final class UnlockNetworking {
    /** The unlock state the local client last received. */
    private static UnlockPayloads.SyncUnlocksPayload clientState;

    private UnlockNetworking() {
    }

    /** Sends the player's unlocks to their client (client and server share this process). */
    public static void applyAccessAndSync(ServerPlayer player) {
        SpellUnlockData data = SpellUnlockCapabilities.get(player);
        handleSyncClient(new UnlockPayloads.SyncUnlocksPayload(data.schools(), data.spells(), data.tiers()));
    }

    /** On the client: keep the received state. */
    public static void handleSyncClient(UnlockPayloads.SyncUnlocksPayload message) {
        clientState = message;
    }

    public static UnlockPayloads.SyncUnlocksPayload clientState() {
        return clientState;
    }
}
