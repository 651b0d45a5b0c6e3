// Stand-in for Minecraft 1.20.1 (net.minecraft.server.MinecraftServer): the integrated server: levels, players, the tick loop.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer() { createLevel(Level.f_46428_); } // host: starts with the overworld

    /** host: the level of that dimension, made if missing (e.g. dragonminez:namek). */
    public ServerLevel createLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, d -> new ServerLevel(this, d));
    }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }                      // overworld
    public PlayerList m_6846_() { return playerList; }                                          // getPlayerList

    /** host: the player joins: listed, put in its level (EntityJoinLevelEvent), and tracks what is there. */
    public void addPlayer(ServerPlayer player) {
        playerList.m_11314_().add(player);
        if (player.m_284548_().addEntity(player)) player.m_284548_().trackAllFor(player);
    }

    /** host: one server tick: every level ticks, then the client's copies are brought up to date. */
    public void tickServer() {
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tickLevel();
        for (ServerLevel level : new ArrayList<>(levels.values())) level.mirrorToClient();
    }
}
