// Stand-in for Minecraft 1.20.1 in this project: Component (chat text: contents, style and siblings).
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends com.mojang.brigadier.Message {
    ComponentContents m_214077_();

    Style m_7383_();

    List<Component> m_7360_();

    /** The plain text of this component and its siblings. */
    @Override
    default String getString() {
        StringBuilder b = new StringBuilder(m_214077_().text());
        for (Component sibling : m_7360_()) {
            b.append(sibling.getString());
        }
        return b.toString();
    }

    /** A mutable deep copy. */
    default MutableComponent m_6881_() {
        MutableComponent copy = MutableComponent.m_237204_(m_214077_()).m_6270_(m_7383_());
        for (Component sibling : m_7360_()) {
            copy.m_7220_(sibling.m_6881_());
        }
        return copy;
    }

    static MutableComponent m_237113_(String text) {
        return MutableComponent.m_237204_(new LiteralContents(text));
    }

    /**
     * Minecraft's empty() uses shared empty contents, not empty literal text.
     */
    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    static MutableComponent m_237115_(String key) {
        return MutableComponent.m_237204_(new TranslatableContents(key, new Object[0]));
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.m_237204_(new TranslatableContents(key, args));
    }
}
