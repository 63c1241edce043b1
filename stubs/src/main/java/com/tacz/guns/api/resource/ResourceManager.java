// Stand-in for the TaCZ gun mod in this project: the gunpacks other mods ship inside their jars.
package com.tacz.guns.api.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResourceManager {
    public record ExportResource(Class<?> modMainClass, String srcPath) {
    }

    private static final List<ExportResource> EXPORTS = new ArrayList<>();

    private ResourceManager() {
    }

    /** Records a gunpack folder inside the given class's jar, to be copied out to the gunpack folder. */
    public static void registerExportResource(Class<?> modMainClass, String srcPath) {
        EXPORTS.add(new ExportResource(modMainClass, srcPath));
    }

    public static List<ExportResource> getExportResources() {
        return Collections.unmodifiableList(EXPORTS);
    }
}
