// Stand-in for Minecraft 1.20.1 in this project: the list NBT tag (tags of one type).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = NbtTypes.END;

    byte elementType() {
        return type;
    }

    private void check(Tag tag) {
        if (tag == null) {
            throw new NullPointerException("null NBT list element");
        }
        if (!list.isEmpty() && tag.m_7060_() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        }
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        // A lone element may be replaced by a tag of any type here, which retypes the list;
        // Minecraft throws unless the new tag matches the list's type.
        if (list.size() > 1 || index != 0) {
            check(tag);
        }
        type = tag.m_7060_();
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        check(tag);
        type = tag.m_7060_();
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag removed = list.remove(index);
        if (list.isEmpty()) {
            type = NbtTypes.END;
        }
        return removed;
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String m_128778_(int index) {
        if (index < 0 || index >= list.size()) {
            return "";
        }
        Tag tag = list.get(index);
        return tag instanceof StringTag s ? s.data : tag.toString();
    }

    public int[] m_128767_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof IntArrayTag a ? a.data : new int[0];
    }

    @Override
    public byte m_7060_() {
        return NbtTypes.LIST;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        copy.type = type;
        for (Tag t : list) {
            copy.list.add(t.m_6426_());
        }
        return copy;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? NbtTypes.END : type);
        out.writeInt(list.size());
        for (Tag t : list) {
            t.m_6434_(out);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag l && l.list.equals(list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(list.get(i));
        }
        return b.append(']').toString();
    }
}
