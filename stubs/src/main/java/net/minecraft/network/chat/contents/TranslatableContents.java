// Stand-in for Minecraft 1.20.1 in this project: TranslatableContents (a translation key with arguments).
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.locale.Language;

public class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String m_237508_() {
        return key;
    }

    public Object[] m_237523_() {
        return args;
    }

    /** The English text with the arguments put in its %s / %1$s places; an untranslated key shows as itself. */
    @Override
    public String text() {
        String format = Language.m_128107_().m_6834_(key, key);
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // Component arguments lose their style here, unlike Minecraft.
            plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        try {
            // String.format also accepts specifiers such as %d, which Minecraft's own parser
            // rejects, showing the raw text.
            return String.format(format, plain);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(key) && Arrays.equals(t.args, args);
    }

    @Override
    public int hashCode() {
        return 31 * key.hashCode() + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
