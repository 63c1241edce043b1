// Stand-in for Minecraft 1.20.1 (with Forge 47's additions) in this project: a named key binding with its held state and click count (net.minecraft.client.KeyMapping).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final String category;
    private final IKeyConflictContext context;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keysym, String category) {
        this(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, keysym, category);
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int code, String category) {
        this.name = name;
        this.category = category;
        this.context = context;
        this.key = type.m_84895_(code);
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    private static List<KeyMapping> bound(InputConstants.Key key) {
        List<KeyMapping> found = new ArrayList<>();
        synchronized (ALL) {
            for (KeyMapping mapping : ALL) {
                if (mapping.key == key) {
                    found.add(mapping);
                }
            }
        }
        return found;
    }

    /** A press of the key: every mapping bound to it counts one click. */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping mapping : bound(key)) {
            mapping.clickCount++;
        }
    }

    /** The key goes down or up: every mapping bound to it follows. */
    public static void m_90837_(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : bound(key)) {
            mapping.m_7249_(down);
        }
    }

    /** Whether any mapping bound to the key holds it down. */
    public static boolean isKeyHeld(InputConstants.Key key) {
        for (KeyMapping mapping : bound(key)) {
            if (mapping.isDown) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forge also requires the mapping's key modifier to be held here; this stub has no modifiers,
     * only the conflict context.
     */
    public boolean m_90857_() {
        return isDown && context.isActive();
    }

    public void m_7249_(boolean down) {
        this.isDown = down;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean m_90832_(int keysym, int scancode) {
        if (keysym == -1) {
            return key.m_84868_() == InputConstants.Type.SCANCODE && key.m_84873_() == scancode;
        }
        return key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == keysym;
    }

    public boolean m_90830_(int button) {
        return key.m_84868_() == InputConstants.Type.MOUSE && key.m_84873_() == button;
    }



    public String m_90860_() {
        return name;
    }

    public String m_90858_() {
        return category;
    }

    public Component m_90863_() {
        return key.m_84875_();
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /** Binds the mapping to another key (what the key options screen does). */
    public void m_90848_(InputConstants.Key key) {
        // Minecraft's lookup sees a new key only after KeyMapping.resetMapping; here it takes
        // effect at once, since each lookup scans every mapping.
        this.key = key;
    }
}
