// Stand-in for Minecraft 1.20.1 in this project: the NBT type ids the tags here use among themselves.
package net.minecraft.nbt;

final class NbtTypes {
    static final byte END = 0;
    static final byte BYTE = 1;
    static final byte SHORT = 2;
    static final byte INT = 3;
    static final byte LONG = 4;
    static final byte FLOAT = 5;
    static final byte DOUBLE = 6;
    static final byte BYTE_ARRAY = 7;
    static final byte STRING = 8;
    static final byte LIST = 9;
    static final byte COMPOUND = 10;
    static final byte INT_ARRAY = 11;
    static final byte LONG_ARRAY = 12;
    static final int ANY_NUMERIC = 99;

    private NbtTypes() {
    }
}
