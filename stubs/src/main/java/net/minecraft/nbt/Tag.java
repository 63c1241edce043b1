// Stand-in for Minecraft 1.20.1 in this project: the NBT tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    /** The type id of a compound tag. */
    byte f_178203_ = NbtTypes.COMPOUND;

    /** The tag's type id. */
    byte m_7060_();

    /** A deep copy. */
    Tag m_6426_();

    /** Writes the payload (without type id and name). */
    void m_6434_(DataOutput out) throws IOException;
}
