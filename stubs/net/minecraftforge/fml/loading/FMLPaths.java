// Stand-in for Forge 1.20.1 (net.minecraftforge.fml.loading.FMLPaths): the config directory.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    /** From system property fml.configDir, default run/config under the working directory; created. */
    public Path get() {
        Path dir = Path.of(System.getProperty("fml.configDir", "run/config")).toAbsolutePath();
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }
}
