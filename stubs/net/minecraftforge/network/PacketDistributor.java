// Stand-in for Forge 1.20.1 (net.minecraftforge.network.PacketDistributor): who a server packet goes to.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    /**
     * Forge has more targets, such as ALL and NEAR. Only these three exist here.
     */
    private enum Kind { PLAYER, TRACKING_ENTITY, TRACKING_ENTITY_AND_SELF }

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(Kind.PLAYER);
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(Kind.TRACKING_ENTITY);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(Kind.TRACKING_ENTITY_AND_SELF);

    private final Kind kind;

    private PacketDistributor(Kind kind) { this.kind = kind; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(kind, input.get()); }

    public static final class PacketTarget {
        private final Kind kind;
        private final Object target;

        private PacketTarget(Kind kind, Object target) {
            this.kind = kind;
            this.target = target;
        }

        // host: whether this target includes the one client. The client's player is the only player
        // and the only tracker; TRACKING_ENTITY of the client's own player leaves that player out.
        public boolean reachesClient() {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null || mc.f_91073_ == null || mc.f_91074_ == null || target == null) return false;
            boolean self = ((Entity) target).m_20148_().equals(mc.f_91074_.m_20148_());
            return switch (kind) {
                case PLAYER -> self;
                case TRACKING_ENTITY -> !self;
                case TRACKING_ENTITY_AND_SELF -> true;
            };
        }
    }
}
