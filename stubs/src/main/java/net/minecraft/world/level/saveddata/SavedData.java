// Stand-in for Minecraft 1.20.1 in this project: data saved with a level (written when dirty).
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        m_77760_(true);
    }

    public void m_77760_(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean m_77764_() {
        return dirty;
    }

    /** Writes the data (under "data", with the data version) to the file when dirty, and clears the flag. */
    public void m_77757_(File file) {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        root.m_128405_("DataVersion", 3465);
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                NbtIo.m_128947_(root, out);
            }
        } catch (IOException e) {
            // Minecraft logs a failed save and still clears the dirty flag; this stub throws, so
            // the flag stays set.
            throw new UncheckedIOException("Could not save data " + this, e);
        }
        m_77760_(false);
    }
}
