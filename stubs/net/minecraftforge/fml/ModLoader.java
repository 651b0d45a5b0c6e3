// Stand-in for Forge 1.20.1 (net.minecraftforge.fml.ModLoader): the host's mod loader, scanning classes as FML does.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraftforge.fml.common.Mod;

public final class ModLoader {
    private static final byte[] MOD = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);
    private static final Set<String> MOD_IDS = new LinkedHashSet<>();
    private static boolean loaded;

    private ModLoader() { }

    // host: loads every mod on the classpath once per JVM: finds roots holding META-INF/mods.toml,
    // scans their class files for @Mod / @Mod.EventBusSubscriber, builds the mods, then registers
    // the subscribers on their bus (all Dists: client and integrated server share this process).
    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = ModLoader.class.getClassLoader();
        List<String> mods = new ArrayList<>(), subscribers = new ArrayList<>();
        try {
            for (URL url : Collections.list(cl.getResources("META-INF/mods.toml"))) {
                scanRoot(url, mods, subscribers);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        try {
            for (String name : mods) {
                Class<?> cls = Class.forName(name, false, cl);
                Mod mod = cls.getAnnotation(Mod.class);
                if (mod == null) continue;
                // Mod ids come only from the @Mod annotation here, while FML reads them from
                // mods.toml and matches @Mod classes against them.
                MOD_IDS.add(mod.value());
                cls.getDeclaredConstructor().newInstance();
            }
            for (String name : subscribers) {
                Class<?> cls = Class.forName(name, false, cl);
                Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
                // Each subscriber is registered whatever Dists its value() names, and modid is
                // ignored, while FML's automatic subscriber registration skips classes whose Dists
                // leave out the running side.
                if (sub != null) sub.bus().bus().get().register(cls);
            }
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("mod constructor failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized Set<String> loadedModIds() { return Set.copyOf(MOD_IDS); }

    private static void scanRoot(URL toml, List<String> mods, List<String> subscribers) throws IOException, URISyntaxException {
        Map<String, byte[]> classes = new TreeMap<>(); // sorted by name: a stable order
        if ("jar".equals(toml.getProtocol())) {
            URL jar = ((JarURLConnection) toml.openConnection()).getJarFileURL();
            try (JarFile jf = new JarFile(Paths.get(jar.toURI()).toFile())) {
                for (JarEntry e : Collections.list(jf.entries())) {
                    if (!e.getName().endsWith(".class")) continue;
                    try (InputStream in = jf.getInputStream(e)) { classes.put(e.getName(), in.readAllBytes()); }
                }
            }
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    classes.put(root.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
                }
            }
        }
        for (Map.Entry<String, byte[]> e : classes.entrySet()) {
            String name = e.getKey().substring(0, e.getKey().length() - ".class".length()).replace('/', '.');
            // A class annotated with @Mod or @Mod.EventBusSubscriber names that descriptor in its
            // constant pool; the annotation itself is confirmed by reflection when the class is loaded.
            if (contains(e.getValue(), MOD)) mods.add(name);
            if (contains(e.getValue(), SUBSCRIBER)) subscribers.add(name);
        }
    }

    private static boolean contains(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return true;
        }
        return false;
    }
}
