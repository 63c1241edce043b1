// Stand-in for Minecraft 1.20.1 in this project: the text renderer: text widths come from the characters (the default font's advances), drawing goes nowhere (net.minecraft.client.gui.Font).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
    /** The advance of one character in the default font, in GUI pixels. */
    private static int advance(int c) {
        // Fixed advances here; the game reads them from the loaded font resources.
        switch (c) {
            case 'i': case '!': case '|': case '.': case ',': case ':': case ';': case '\'':
                return 2;
            case 'l': case '`':
                return 3;
            case ' ': case 't': case 'I': case '[': case ']':
                return 4;
            case 'f': case 'k': case '<': case '>': case '(': case ')': case '{': case '}': case '"': case '*':
                return 5;
            case '@': case '~':
                return 7;
            default:
                return c < 0x80 ? 6 : Character.isIdeographic(c) || c >= 0xAC00 && c <= 0xD7A3 || c >= 0x3130 && c <= 0x318F ? 9 : 6;
        }
    }

    /** Width of the text; a formatting code (\u00a7 and the next character) takes no room. */
    public int m_92895_(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            // A bold code adds nothing here; in the game each bold character is one pixel wider.
            if (c == '\u00a7') {
                if (i < text.length()) {
                    i += Character.charCount(text.codePointAt(i));
                }
                continue;
            }
            width += advance(c);
        }
        return width;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /** The longest start of the text that fits in the width. */
    public String m_92834_(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            int next = i + Character.charCount(c);
            if (c == '\u00a7' && next < text.length()) {
                i = next + Character.charCount(text.codePointAt(next));
                continue;
            }
            width += advance(c);
            if (width > maxWidth) {
                return text.substring(0, i);
            }
            i = next;
        }
        return text;
    }

    /** Splits the text into lines no wider than the width, breaking at spaces where it can. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        // Lines keep only plain text from getString; the game's lines keep each span's style.
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (m_92895_(rest) > maxWidth) {
                String fits = m_92834_(rest, Math.max(maxWidth, 0));
                int cut = fits.lastIndexOf(' ');
                if (cut <= 0) {
                    cut = Math.max(fits.length(), Character.charCount(rest.codePointAt(0)));
                }
                lines.add(new Line(rest.substring(0, cut)));
                rest = rest.substring(cut).stripLeading();
            }
            lines.add(new Line(rest));
        }
        return lines;
    }

    /** Draws into the buffers (nothing is drawn) and returns the x after the text. */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers, DisplayMode mode,
            int backgroundColor, int packedLight) {
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }

    /** One line of text made by the font. */
    private record Line(String text) implements FormattedCharSequence {
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }
}
