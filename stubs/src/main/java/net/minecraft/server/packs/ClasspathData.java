// Stand-in for Minecraft 1.20.1 in this project: the data pack of the classpath (every data/ folder of the project's jars and folders), which stands in for the game's pack repository.
package net.minecraft.server.packs;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public final class ClasspathData {
    private ClasspathData() {
    }

    /** The ids of the files data/<namespace>/<folder>/<path>.json, as namespace:path. */
    public static Set<ResourceLocation> list(String folder) {
        Set<ResourceLocation> ids = new TreeSet<>();
        Pattern pattern = Pattern.compile("data/([a-z0-9_.-]+)/" + Pattern.quote(folder) + "/([a-z0-9_./-]+)\\.json");
        try {
            Enumeration<URL> roots = loader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    Path dataDir = Paths.get(root.toURI());
                    Path base = dataDir.getParent();
                    try (Stream<Path> files = Files.walk(dataDir)) {
                        files.forEach(f -> match(pattern, base.relativize(f).toString().replace('\\', '/'), ids));
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        jar.stream().forEach(e -> match(pattern, e.getName(), ids));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Couldn't list data/*/" + folder, e);
        }
        return ids;
    }

    /** Every copy of data/<namespace>/<folder>/<path>.json on the classpath. */
    public static Enumeration<URL> find(String folder, ResourceLocation id) throws IOException {
        return loader().getResources("data/" + id.m_135827_() + "/" + folder + "/" + id.m_135815_() + ".json");
    }

    private static ClassLoader loader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : ClasspathData.class.getClassLoader();
    }

    private static void match(Pattern pattern, String path, Set<ResourceLocation> ids) {
        Matcher m = pattern.matcher(path);
        if (m.matches()) {
            ids.add(new ResourceLocation(m.group(1), m.group(2)));
        }
    }
}
