// Stand-in for Minecraft 1.20.1 in this project: keys and buttons by type and code (com.mojang.blaze3d.platform.InputConstants).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;

public final class InputConstants {
    public static final int KEY_F = 70;
    public static final int KEY_G = 71;
    public static final int PRESS = 1;

    private InputConstants() {
    }

    /** Whether the key is held: read from the key mappings bound to it, since there is no native window. */
    public static boolean m_84830_(long window, int keysym) {
        return KeyMapping.isKeyHeld(Type.KEYSYM.m_84895_(keysym));
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key m_84895_(int value) {
            synchronized (keys) {
                return keys.computeIfAbsent(value, v -> new Key(this, v));
            }
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type m_84868_() {
            return type;
        }

        public int m_84873_() {
            return value;
        }

        /** The key's printed name: the character for letters and digits, else its type and code. */
        public Component m_84875_() {
            if (type == Type.KEYSYM && (value >= 'A' && value <= 'Z' || value >= '0' && value <= '9')) {
                return Component.m_237113_(String.valueOf((char) value));
            }
            // Literal text here, unlike Minecraft's translated key names; mouse codes start at 0,
            // so code 0 reads Button 1.
            return Component.m_237113_(type == Type.MOUSE ? "Button " + (value + 1) : toString());
        }

        @Override
        public String toString() {
            return type + ":" + value;
        }
    }
}
