// Stand-in for Minecraft 1.20.1 in this project: the short NBT tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) {
        this.data = data;
    }

    /**
     * A new instance on each call; Minecraft returns cached instances for values from -128 to
     * 1024.
     */
    public static ShortTag m_129258_(short data) {
        return new ShortTag(data);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public byte m_7060_() {
        return NbtTypes.SHORT;
    }

    @Override
    public ShortTag m_6426_() {
        return this;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeShort(data);
    }

    @Override
    public String toString() {
        return data + "s";
    }
}
