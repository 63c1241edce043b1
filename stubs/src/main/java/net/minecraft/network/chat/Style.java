// Stand-in for Minecraft 1.20.1 in this project: Style (a component's formatting and click event).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;
import net.minecraft.ChatFormatting;

/**
 * No hover event, insertion or font here, unlike Minecraft's style.
 */
public final class Style {
    public static final Style f_131099_ = new Style(null, EnumSet.noneOf(ChatFormatting.class), null);

    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;
    private final ClickEvent clickEvent;

    private Style(ChatFormatting color, Set<ChatFormatting> formats, ClickEvent clickEvent) {
        this.color = color;
        this.formats = formats;
        this.clickEvent = clickEvent;
    }

    /** A colour replaces the colour; a format (bold, italic, ...) is added; RESET clears both. */
    public Style m_131157_(ChatFormatting format) {
        // RESET keeps the click event here, while Minecraft returns the empty style.
        if (format == ChatFormatting.RESET) {
            return new Style(null, EnumSet.noneOf(ChatFormatting.class), clickEvent);
        }
        if (format.m_126664_()) {
            Set<ChatFormatting> next = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
            next.add(format);
            return new Style(color, next, clickEvent);
        }
        return new Style(format, formats, clickEvent);
    }

    public Style m_131142_(ClickEvent event) {
        return new Style(color, formats, event);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && s.color == color && s.formats.equals(formats) && Objects.equals(s.clickEvent, clickEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, formats, clickEvent);
    }
}
