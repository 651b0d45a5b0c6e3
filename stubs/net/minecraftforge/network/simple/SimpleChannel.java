// Stand-in for Forge 1.20.1 (net.minecraftforge.network.simple.SimpleChannel): indexed messages, really encoded and decoded.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) { }

    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byIndex = new TreeMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; } // host: made by NetworkRegistry

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        registerMessage(index, type, encoder, decoder, handler, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        if (index < 0 || index > 255 || byIndex.containsKey(index) || byType.containsKey(type))
            throw new IllegalArgumentException("channel " + name + ": bad or repeated message " + index + " " + type.getName());
        Codec<M> codec = new Codec<>(index, type, encoder, decoder, handler, direction);
        byIndex.put(index, codec);
        byType.put(type, codec);
    }

    // host: the registered message classes in index order
    public List<Class<?>> messageTypes() {
        return byIndex.values().stream().<Class<?>>map(Codec::type).toList();
    }

    /** Client → server: handled with the server's player of the client's UUID as sender. */
    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) return; // not connected
        MinecraftServer server = mc.m_91092_();
        // Without an integrated server the message is dropped without notice, while Forge's
        // SimpleChannel sends it over the connection to any server.
        if (server == null) return;
        ServerPlayer sender = server.m_6846_().m_11259_(mc.f_91074_.m_20148_());
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
    }

    /** Server → the players of the target; here the one client when the target includes it. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.reachesClient()) deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Codec<M> out = (Codec<M>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("channel " + name + ": unregistered message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The message is encoded and at once decoded again, and its handler runs inside the send
        // call on the caller's thread, while Forge's channel decodes it on the receiving side's
        // network thread.
        buf.m_130130_(out.index()); // the discriminator, then the message's own bytes
        out.encoder().accept(message, buf);

        Codec<Object> in = (Codec<Object>) byIndex.get(buf.m_130242_());
        if (in.direction().isPresent() && in.direction().get() != context.getDirection()) {
            System.err.println("[" + name + "] dropped " + in.type().getSimpleName() + ": wrong direction " + context.getDirection());
            return;
        }
        Object decoded = in.decoder().apply(buf);
        in.handler().accept(decoded, () -> context);
    }
}
