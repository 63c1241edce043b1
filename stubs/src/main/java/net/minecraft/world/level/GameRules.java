// Stand-in for Minecraft 1.20.1 in this project: the game rules (the boolean rules the project reads,
// with their vanilla defaults).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    /** keepInventory. */
    public static final GameRules.Key<GameRules.BooleanValue> f_46133_ = new GameRules.Key<>("keepInventory", false);
    /** doMobLoot. */
    public static final GameRules.Key<GameRules.BooleanValue> f_46135_ = new GameRules.Key<>("doMobLoot", true);

    private final Map<GameRules.Key<?>, GameRules.BooleanValue> values = new HashMap<>();

    /**
     * Values are made from the key's default on first read and nothing sets them, so every rule
     * keeps its default here, while in the game commands change them.
     */
    public GameRules.BooleanValue m_46170_(GameRules.Key<GameRules.BooleanValue> key) {
        return values.computeIfAbsent(key, k -> new GameRules.BooleanValue(k.defaultValue));
    }

    public boolean m_46207_(GameRules.Key<GameRules.BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean m_46223_() {
            return value;
        }
    }
}
