// Stand-in for Minecraft 1.20.1 in this project: a level's saved data, one file "<name>.dat" each in its data folder.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    private File file(String name) {
        return new File(dataFolder, name + ".dat");
    }

    /** The data under the name: kept, read from its file, or made new (and kept). */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData present = cache.get(name);
        if (present != null) return (T) present;
        T data = null;
        File file = file(name);
        if (file.isFile()) {
            try {
                data = load.apply(NbtIo.m_128937_(file).m_128469_("data"));
            } catch (IOException e) {
                // A file that cannot be read throws here; the game instead logs the error and
                // makes new data, and it upgrades the tag's data version before loading, which
                // this stub skips.
                throw new UncheckedIOException("Could not read saved data " + file, e);
            }
        }
        if (data == null) data = create.get();
        cache.put(name, data);
        return data;
    }

    /** Writes every dirty piece of data to its file. */
    public void m_78151_() {
        cache.forEach((name, data) -> data.m_77757_(file(name)));
    }
}
