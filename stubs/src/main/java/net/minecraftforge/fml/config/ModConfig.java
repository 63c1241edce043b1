// Stand-in for Forge 47 in this project: one registered config file of a mod.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private CommentedFileConfig data;

    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return container.getModId();
    }

    public String getFileName() {
        return fileName;
    }

    /** Reads the file from the folder (writing the defaults if it is new) and hands it to the spec. */
    public void load(Path folder) {
        Path file = folder.resolve(fileName);
        // This builder sets no autosave, unlike the one Forge uses for mod configs, so a change
        // made through the config reaches disk only on an explicit save.
        CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        config.load();
        data = config;
        spec.acceptConfig(config);
        if (!file.toFile().exists()) config.save();
    }

    public void unload() {
        if (data != null) data.close();
        data = null;
        spec.unload();
    }

    public void save() {
        spec.save();
    }
}
