// Stand-in for the Irons Spellbooks codex addon (specs_irons_spellbooks) in this project: the unlock packets.
package com.specs.irons_spellbooks.unlock;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class UnlockPayloads {
    private UnlockPayloads() {
    }

    /** Server to client: the player's whole unlock state. */
    public record SyncUnlocksPayload(Set<ResourceLocation> schools, Set<ResourceLocation> spells, Map<ResourceLocation, Integer> tiers) {
    }

    /** Client to server: unlock the next tier of the spell. */
    public record UnlockNextTierPayload(ResourceLocation spellId) {
    }
}
