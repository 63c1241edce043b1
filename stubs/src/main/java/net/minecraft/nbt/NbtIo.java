// Stand-in for Minecraft 1.20.1 in this project: reading and writing gzipped binary NBT.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    public static CompoundTag m_128937_(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return m_128928_(new DataInputStream(new BufferedInputStream(new GZIPInputStream(in))));
        }
    }

    public static void m_128947_(CompoundTag tag, OutputStream out) throws IOException {
        GZIPOutputStream zip = new GZIPOutputStream(out);
        DataOutputStream data = new DataOutputStream(zip);
        m_128941_(tag, data);
        data.flush();
        // The given stream is finished but left open for the caller, unlike Minecraft, which
        // closes it when done.
        zip.finish();
    }

    /** Reads a named root compound (type, name, payload). */
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != NbtTypes.COMPOUND) {
            throw new IOException("Root tag must be a named compound tag");
        }
        in.readUTF();
        return (CompoundTag) read(type, in, 0);
    }

    /** Writes the tag as a named root compound with an empty name. */
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(NbtTypes.COMPOUND);
        out.writeUTF("");
        tag.m_6434_(out);
    }

    static Tag read(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) {
            throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        }
        switch (type) {
            case NbtTypes.BYTE: return ByteTag.m_128266_(in.readByte());
            case NbtTypes.SHORT: return ShortTag.m_129258_(in.readShort());
            case NbtTypes.INT: return IntTag.m_128679_(in.readInt());
            case NbtTypes.LONG: return LongTag.m_128882_(in.readLong());
            case NbtTypes.FLOAT: return FloatTag.m_128566_(in.readFloat());
            case NbtTypes.DOUBLE: return DoubleTag.m_128500_(in.readDouble());
            case NbtTypes.STRING: return StringTag.m_129297_(in.readUTF());
            case NbtTypes.BYTE_ARRAY: {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return new ByteArrayTag(a);
            }
            case NbtTypes.INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readInt();
                }
                return new IntArrayTag(a);
            }
            case NbtTypes.LONG_ARRAY: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readLong();
                }
                return new LongArrayTag(a);
            }
            case NbtTypes.LIST: {
                byte element = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) {
                    list.add(read(element, in, depth + 1));
                }
                return list;
            }
            case NbtTypes.COMPOUND: {
                CompoundTag c = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != NbtTypes.END) {
                    String name = in.readUTF();
                    c.m_128365_(name, read(t, in, depth + 1));
                }
                return c;
            }
            default:
                throw new IOException("Invalid tag id: " + type);
        }
    }
}
