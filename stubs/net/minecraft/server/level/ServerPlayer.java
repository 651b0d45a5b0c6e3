// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerPlayer): the server's copy of a player.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, GameProfile profile) { super(level, profile); } // host

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); } // serverLevel
}
