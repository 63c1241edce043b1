// Stand-in for Spell Actionbar in this project: each player's action bar data.
package com.these.spellactionbar;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class SpellActionbarCapabilities {
    private static final Map<Player, SpellActionbarData> DATA = new WeakHashMap<>();

    private SpellActionbarCapabilities() {
    }

    public static synchronized SpellActionbarData get(Player player) {
        return DATA.computeIfAbsent(player, SpellActionbarData::new);
    }
}
