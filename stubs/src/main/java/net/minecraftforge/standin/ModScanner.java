// Stand-in for Forge 47 in this project: the mod discovery that FML does: reads the class files of
// the mod classpath entries with ASM (without loading them) and lists the @Mod classes and the
// @Mod.EventBusSubscriber classes with their annotation values.
package net.minecraftforge.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

final class ModScanner {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** A @Mod class: its mod id and the package that roots the mod. */
    record ModClass(String className, String modId, String packageRoot) {
    }

    /** A @Mod.EventBusSubscriber class: its mod id ("" when not given), its bus and its sides. */
    record Subscriber(String className, String modId, String bus, Set<String> dists) {
    }

    final List<ModClass> mods = new ArrayList<>();
    final List<Subscriber> subscribers = new ArrayList<>();

    /**
     * Scans every classpath entry that holds mods: folders (a build's class output), jars with a
     * META-INF/mods.toml, and the entry that holds this stand-in (Forge's own mod). The classpath is
     * the context class loader's (as under exec:java) and java.class.path (as under surefire).
     * Entries are read in reverse classpath order, so that dependencies come before their users.
     */
    static ModScanner scan() {
        ModScanner scanner = new ModScanner();
        Set<Path> classpath = new LinkedHashSet<>();
        for (ClassLoader l = Thread.currentThread().getContextClassLoader(); l != null; l = l.getParent()) {
            if (l instanceof java.net.URLClassLoader urls) {
                for (java.net.URL url : urls.getURLs()) addPath(classpath, url);
            }
        }
        for (String part : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
            if (!part.isEmpty()) classpath.add(Paths.get(part).toAbsolutePath().normalize());
        }
        try {
            Enumeration<java.net.URL> tomls = Thread.currentThread().getContextClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                String url = tomls.nextElement().toString();
                String root = url.startsWith("jar:") ? url.substring(4, url.indexOf("!/")) : url.substring(0, url.length() - "META-INF/mods.toml".length());
                addPath(classpath, new java.net.URL(root));
            }
        } catch (IOException e) {
            // the entries found above still apply
        }
        List<Path> ordered = new ArrayList<>(classpath);
        java.util.Collections.reverse(ordered);
        Set<Path> entries = new LinkedHashSet<>();
        addPath(entries, ModScanner.class.getProtectionDomain().getCodeSource().getLocation());
        for (Path entry : ordered) {
            // Any directory on the classpath is scanned even without a mods.toml, while FML only
            // treats a folder or jar as a mod file when it holds a META-INF/mods.toml.
            if (Files.isDirectory(entry) || (Files.isRegularFile(entry) && hasModsToml(entry))) entries.add(entry);
        }
        for (Path entry : entries) scanner.scanEntry(entry);
        return scanner;
    }

    private static void addPath(Set<Path> paths, java.net.URL url) {
        try {
            if ("file".equals(url.getProtocol())) paths.add(Paths.get(url.toURI()).toAbsolutePath().normalize());
        } catch (Exception e) {
            // not a local file: no mod there that this loader can scan
        }
    }

    private static boolean hasModsToml(Path jar) {
        try (JarFile file = new JarFile(jar.toFile())) {
            return file.getEntry("META-INF/mods.toml") != null;
        } catch (IOException e) {
            return false;
        }
    }

    private void scanEntry(Path entry) {
        try {
            if (Files.isDirectory(entry)) {
                try (Stream<Path> files = Files.walk(entry)) {
                    for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        try (InputStream in = Files.newInputStream(file)) {
                            read(in);
                        }
                    }
                }
            } else {
                try (JarFile jar = new JarFile(entry.toFile())) {
                    Enumeration<JarEntry> it = jar.entries();
                    while (it.hasMoreElements()) {
                        JarEntry e = it.nextElement();
                        if (!e.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(e)) {
                            read(in);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot scan " + entry, e);
        }
    }

    private void read(InputStream in) throws IOException {
        ClassReader reader;
        try {
            reader = new ClassReader(in);
        } catch (IllegalArgumentException e) {
            return; // a class file of a newer format than ASM reads: it holds no mod
        }
        String className = reader.getClassName().replace('/', '.');
        if (className.endsWith("module-info") || className.endsWith("package-info")) return;
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (MOD.equals(descriptor)) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            if ("value".equals(name)) {
                                int dot = className.lastIndexOf('.');
                                // The mod id comes from the @Mod value alone, whereas FML only
                                // builds mods for the ids that the file's mods.toml declares.
                                mods.add(new ModClass(className, (String) value, dot < 0 ? "" : className.substring(0, dot)));
                            }
                        }
                    };
                }
                if (SUBSCRIBER.equals(descriptor)) {
                    String[] modId = {""};
                    String[] bus = {"FORGE"};
                    Set<String> dists = new LinkedHashSet<>();
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            if ("modid".equals(name)) modId[0] = (String) value;
                        }

                        @Override
                        public void visitEnum(String name, String desc, String value) {
                            if ("bus".equals(name)) bus[0] = value;
                            if ("value".equals(name)) dists.add(value);
                        }

                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            if (!"value".equals(name)) return null;
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visitEnum(String n, String desc, String value) {
                                    dists.add(value);
                                }
                            };
                        }

                        @Override
                        public void visitEnd() {
                            if (dists.isEmpty()) {
                                dists.add("CLIENT");
                                dists.add("DEDICATED_SERVER");
                            }
                            subscribers.add(new Subscriber(className, modId[0], bus[0], dists));
                        }
                    };
                }
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
