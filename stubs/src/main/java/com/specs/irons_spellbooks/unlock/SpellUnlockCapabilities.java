// Stand-in for the Irons Spellbooks codex addon (specs_irons_spellbooks) in this project: each player's unlock data.
package com.specs.irons_spellbooks.unlock;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class SpellUnlockCapabilities {
    private static final Map<Player, SpellUnlockData> DATA = new WeakHashMap<>();

    private SpellUnlockCapabilities() {
    }

    public static synchronized SpellUnlockData get(Player player) {
        return DATA.computeIfAbsent(player, p -> new SpellUnlockData());
    }
}
