// Stand-in for Forge 1.20.1 (net.minecraftforge.network.NetworkEvent): the receiving side's packet context.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) { // host: built by the channel
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() { return direction; }

        /** The sending player on the server; null on the client. */
        public ServerPlayer getSender() { return sender; }

        /** The host has one thread per process, so the work runs at once on the receiving side. */
        public void enqueueWork(Runnable work) { work.run(); }

        /**
         * The flag is ignored here. In Forge it marks the packet handled.
         */
        public void setPacketHandled(boolean handled) { }
    }
}
