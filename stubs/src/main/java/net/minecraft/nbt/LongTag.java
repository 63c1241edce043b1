// Stand-in for Minecraft 1.20.1 in this project: the long NBT tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    /**
     * A new instance on each call; Minecraft returns cached instances for values from -128 to
     * 1024.
     */
    public static LongTag m_128882_(long data) {
        return new LongTag(data);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public byte m_7060_() {
        return NbtTypes.LONG;
    }

    @Override
    public LongTag m_6426_() {
        return this;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeLong(data);
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
