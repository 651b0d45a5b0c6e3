// Stand-in for Forge 1.20.1 (net.minecraftforge.fml.DistExecutor): runs side-only code; this host is a client.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    private DistExecutor() { }

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        // Only CLIENT code runs here. Forge runs whichever side matches the physical one, so
        // DEDICATED_SERVER code never runs.
        if (dist == Dist.CLIENT) toRun.get().run(); // the host is a client with an integrated server
    }
}
