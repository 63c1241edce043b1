// Stand-in for Minecraft 1.20.1 in this project: the SNBT text parser (reads what Tag.toString writes).
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import net.minecraft.network.chat.Component;

public class TagParser {
    private static final Pattern DOUBLE_PLAIN = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern SUFFIXED = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?[bslfd]", Pattern.CASE_INSENSITIVE);

    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(text);
        Tag tag = parser.value();
        parser.skip();
        if (!(tag instanceof CompoundTag compound) || parser.pos != text.length()) {
            throw parser.error("Expected a compound tag");
        }
        return compound;
    }

    private CommandSyntaxException error(String message) {
        return new SimpleCommandExceptionType(Component.m_237113_(message + " at " + pos)).create();
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private char peek() {
        skip();
        return pos < text.length() ? text.charAt(pos) : '\0';
    }

    private void expect(char c) throws CommandSyntaxException {
        if (peek() != c) {
            throw error("Expected '" + c + "'");
        }
        pos++;
    }

    private Tag value() throws CommandSyntaxException {
        char c = peek();
        if (c == '{') {
            return compound();
        }
        if (c == '[') {
            return list();
        }
        if (c == '"' || c == '\'') {
            return StringTag.m_129297_(quoted());
        }
        String word = unquoted();
        if (word.isEmpty()) {
            throw error("Expected value");
        }
        return scalar(word);
    }

    private Tag scalar(String s) {
        try {
            // Byte, short and long suffixes are accepted on any digit form here, so 01b reads as a
            // byte 1; Minecraft requires a plain integer without leading zeros for b, s and l, and
            // reads 01b as a string.
            if (SUFFIXED.matcher(s).matches()) {
                String n = s.substring(0, s.length() - 1);
                switch (Character.toLowerCase(s.charAt(s.length() - 1))) {
                    case 'b': return ByteTag.m_128266_(Byte.parseByte(n));
                    case 's': return ShortTag.m_129258_(Short.parseShort(n));
                    case 'l': return LongTag.m_128882_(Long.parseLong(n));
                    case 'f': return FloatTag.m_128566_(Float.parseFloat(n));
                    default: return DoubleTag.m_128500_(Double.parseDouble(n));
                }
            }
            if (INT.matcher(s).matches()) {
                return IntTag.m_128679_(Integer.parseInt(s));
            }
            if (DOUBLE_PLAIN.matcher(s).matches()) {
                return DoubleTag.m_128500_(Double.parseDouble(s));
            }
        } catch (NumberFormatException ignored) {
            // falls through to a string, as Minecraft does for out-of-range numbers
        }
        if (s.equalsIgnoreCase("true")) {
            return ByteTag.m_128266_((byte) 1);
        }
        if (s.equalsIgnoreCase("false")) {
            return ByteTag.m_128266_((byte) 0);
        }
        return StringTag.m_129297_(s);
    }

    private String unquoted() {
        skip();
        int start = pos;
        // Any Unicode letter or digit counts as part of an unquoted word here; Minecraft allows
        // only ASCII letters and digits plus _ - . and +.
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "._+-".indexOf(text.charAt(pos)) >= 0)) {
            pos++;
        }
        return text.substring(start, pos);
    }

    private String quoted() throws CommandSyntaxException {
        char q = text.charAt(pos++);
        StringBuilder b = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            // Any character after a backslash is kept literally here; Minecraft's reader throws on
            // escapes other than the backslash and the quote.
            if (c == '\\' && pos < text.length()) {
                b.append(text.charAt(pos++));
            } else if (c == q) {
                return b.toString();
            } else {
                b.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    private String key() throws CommandSyntaxException {
        char c = peek();
        String k = c == '"' || c == '\'' ? quoted() : unquoted();
        if (k.isEmpty()) {
            throw error("Expected key");
        }
        return k;
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (peek() == '}') {
            pos++;
            return tag;
        }
        while (true) {
            String k = key();
            expect(':');
            tag.m_128365_(k, value());
            if (peek() == ',') {
                pos++;
                continue;
            }
            expect('}');
            return tag;
        }
    }

    private Tag list() throws CommandSyntaxException {
        expect('[');
        if (pos + 1 < text.length() && text.charAt(pos + 1) == ';' && "BIL".indexOf(text.charAt(pos)) >= 0) {
            char kind = text.charAt(pos);
            pos += 2;
            List<Number> values = new ArrayList<>();
            if (peek() != ']') {
                while (true) {
                    Tag t = scalar(unquoted());
                    // Any numeric tag is accepted and narrowed here, so [B;300] stores 44;
                    // Minecraft throws unless each element already has the array's own type, such
                    // as 1b in a byte array.
                    if (!(t instanceof NumericTag n)) {
                        throw error("Expected a number in array");
                    }
                    values.add(n.m_8103_());
                    if (peek() == ',') {
                        pos++;
                        continue;
                    }
                    break;
                }
            }
            expect(']');
            if (kind == 'B') {
                byte[] a = new byte[values.size()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = values.get(i).byteValue();
                }
                return new ByteArrayTag(a);
            }
            if (kind == 'I') {
                return new IntArrayTag(values.stream().mapToInt(Number::intValue).toArray());
            }
            return new LongArrayTag(values.stream().mapToLong(Number::longValue).toArray());
        }
        ListTag list = new ListTag();
        if (peek() == ']') {
            pos++;
            return list;
        }
        while (true) {
            Tag t = value();
            try {
                list.add(t);
            } catch (UnsupportedOperationException e) {
                throw error("Can't insert mixed types into a list");
            }
            if (peek() == ',') {
                pos++;
                continue;
            }
            expect(']');
            return list;
        }
    }
}
