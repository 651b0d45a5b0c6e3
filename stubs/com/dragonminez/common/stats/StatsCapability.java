// Stand-in for dragonminez (com.dragonminez.common.stats.StatsCapability): plain host code for the mod's calls.
package com.dragonminez.common.stats;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;

/** The capability under which each player carries its StatsData (one per player, made on first ask). */
public final class StatsCapability {
    public static final Capability<StatsData> INSTANCE = new Capability<>("dragonminez:stats");

    static {
        Player.CAPABILITY_FACTORIES.put(INSTANCE, StatsData::new);
    }

    private StatsCapability() { }
}
