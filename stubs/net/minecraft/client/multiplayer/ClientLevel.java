// Stand-in for Minecraft 1.20.1 (net.minecraft.client.multiplayer.ClientLevel): the client's own copy of a level.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

// Client copies arrive through Level.addEntity (EntityJoinLevelEvent with this level); the server's
// mirror keeps them, the time and the weather up to date and discards removed ones.
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); } // host
}
