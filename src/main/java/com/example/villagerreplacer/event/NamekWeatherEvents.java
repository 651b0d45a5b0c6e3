/*
 * On each server level that NamekCompatibility reports as Namek, and while the config is enabled,
 * this rolls for rain at a throttled interval. It can also end rain that it started itself.
 * NEXT_CHECK holds the next game time at which each level may roll. OUR_WEATHER marks the levels
 * whose current rain came from here. Both maps have weak keys, so unloaded levels drop out. Rain
 * that is already falling at a check clears the mark and skips the roll.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.NamekWeatherConfig;
import com.example.villagerreplacer.util.NamekCompatibility;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NamekWeatherEvents {

    /**
     * The next game time at which a level may roll. A level with no entry reads as 0, so its first
     * tick past the other guards rolls.
     */
    private static final Map<ServerLevel, Long> NEXT_CHECK = new WeakHashMap<>();
    // Levels whose current rain was started by this handler
    private static final Map<ServerLevel, Boolean> OUR_WEATHER = new WeakHashMap<>();

    private NamekWeatherEvents() {
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        if (!isNamek(level)) {
            return;
        }

        NamekWeatherConfig.Settings settings = NamekWeatherConfig.get();
        if (!settings.enabled) {
            return;
        }

        long now = level.m_46467_();
        long next = NEXT_CHECK.getOrDefault(level, 0L);
        if (now < next) {
            return;
        }
        // The next check is pushed at least 20 ticks ahead. For example, checkIntervalTicks 5
        // gives now + 20, and 600 gives now + 600.
        NEXT_CHECK.put(level, now + Math.max(20, settings.checkIntervalTicks));

        // Rain from any source is left alone, and the ownership mark is dropped.
        if (level.m_46471_()) {
            OUR_WEATHER.remove(level);
            return;
        }

        float roll = level.f_46441_.m_188501_();
        // A chance at or below 0 clamps to 0 but still passes on a roll of exactly 0. A chance of
        // 1 or more passes on every roll.
        if (roll <= clamp01(settings.rainChancePerCheck)) {
            int min = Math.max(200, settings.minRainTicks);
            int max = Math.max(min, settings.maxRainTicks);
            // The duration is uniform in [min, max]. For example, min 200 and max 600 give 200 +
            // nextInt(401). Raising max to at least min keeps the bound at 1 or more.
            int duration = min + level.f_46441_.m_188503_(Math.max(1, max - min + 1));
            // Thunder needs both the config flag and a second, separate roll.
            boolean thunder = settings.allowThunder && level.f_46441_.m_188501_() <= clamp01(settings.thunderChance);
            level.m_8606_(0, duration, true, thunder);
            OUR_WEATHER.put(level, true);
        } else if (Boolean.TRUE.equals(OUR_WEATHER.get(level))) {
            // A failed roll on a level marked as ours sets a clear spell of at least 200 ticks.
            level.m_8606_(Math.max(200, settings.minClearTicks), 0, false, false);
            OUR_WEATHER.remove(level);
        }
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    private static boolean isNamek(ServerLevel level) {
        return NamekCompatibility.isNamek(level);
    }
}
