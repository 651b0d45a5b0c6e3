/*
 * At the END phase of each client tick, spawns 14 f_123761_ particles at random points in a
 * 28-block square centred on f_91074_'s block position, each moving downward at 0.25. This only
 * happens when f_91073_ and f_91074_ are both set, m_46471_ is true, and NamekCompatibility
 * reports the level as Namek.
 */
package com.example.villagerreplacer.client;

import com.example.villagerreplacer.util.NamekCompatibility;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NamekRainClientEvents {
    private NamekRainClientEvents() { }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Filtering to the END phase makes particles spawn once per tick rather than in both
        // phases.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null || !mc.f_91073_.m_46471_()) return;
        if (!isNamek(mc.f_91073_)) return;

        BlockPos origin = mc.f_91074_.m_20183_();
        for (int i = 0; i < 14; i++) {
            // Each coordinate is the origin minus 14 plus 28 times a random double, giving offsets
            // from -14 up to just under +14.
            double x = origin.m_123341_() - 14 + mc.f_91073_.f_46441_.m_188500_() * 28.0D;
            double z = origin.m_123343_() - 14 + mc.f_91073_.f_46441_.m_188500_() * 28.0D;
            int surface = mc.f_91073_.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int)x, (int)z);
            // Particles start at whichever is higher: 2 above the origin, or 7 above the
            // MOTION_BLOCKING surface at that column. For example, an origin y of 64 over ground
            // at 70 gives y = 77.
            double y = Math.max(origin.m_123342_() + 2.0D, surface + 7.0D);
            mc.f_91073_.m_7106_(ParticleTypes.f_123761_, x, y, z, 0.0D, -0.25D, 0.0D);
        }
    }

    private static boolean isNamek(Level level) {
        return NamekCompatibility.isNamek(level);
    }
}
