// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Minecraft): the client beside the integrated server, for the mod's calls.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_; // level
    public LocalPlayer f_91074_; // player
    public MultiPlayerGameMode f_91072_; // gameMode
    public final Font f_91062_ = new Font(); // font
    public Screen f_91080_; // screen
    private final MinecraftServer server;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private int width = 640, height = 360; // 1920x1080 at GUI scale 3

    private Minecraft(MinecraftServer server) { this.server = server; }

    public static Minecraft m_91087_() { return instance; } // getInstance

    /** host: a new client for the server, in the overworld, replacing any previous one. */
    public static Minecraft start(MinecraftServer server) { return start(server, Level.f_46428_); }

    /** host: a new client whose level mirrors the server's level of that dimension. */
    public static Minecraft start(MinecraftServer server, ResourceKey<Level> dimension) {
        Minecraft mc = new Minecraft(server);
        instance = mc;
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        ServerPlayer sp = players.isEmpty() ? null : players.get(0);
        GameProfile profile = sp != null ? sp.m_36316_()
                : new GameProfile(UUID.nameUUIDFromBytes("host-player".getBytes()), "Player");
        mc.f_91073_ = new ClientLevel(dimension);
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, profile);
        if (sp != null) {
            mc.f_91074_.m_20234_(sp.m_19879_());
            mc.f_91074_.m_6034_(sp.m_20185_(), sp.m_20186_(), sp.m_20189_());
        }
        mc.f_91073_.addEntity(mc.f_91074_);
        mc.f_91072_ = new MultiPlayerGameMode();
        return mc;
    }

    public MinecraftServer m_91092_() { return server; } // getSingleplayerServer

    /**
     * Always queued here; Minecraft runs the task at once when called on the client thread.
     */
    public void m_6937_(Runnable task) { tasks.add(task); } // execute: queued for the next tick

    public void m_91152_(Screen screen) { // setScreen
        // Null stays null and the old screen gets no removed() call; Minecraft opens the title
        // screen when there is no level.
        f_91080_ = screen;
        // Opening a screen releases held keys, so the player stops sneaking.
        if (screen != null && f_91074_ != null) f_91074_.m_20260_(false);
        if (screen != null) screen.init(this, width, height);
    }

    /** host: one client tick: queued work, ClientTickEvent START, the screen's tick, END. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** host: draws the entity with the renderer registered for its type (built once per client); null if none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public EntityRenderer<?> renderEntity(Entity entity) {
        EntityRenderer renderer = renderers.computeIfAbsent(entity.getType(), type -> {
            EntityRendererProvider<?> provider = EntityRenderersEvent.RegisterRenderers.providers().get(type);
            return provider == null ? null : provider.m_174009_(new EntityRendererProvider.Context());
        });
        if (renderer != null) renderer.m_7392_(entity, entity.m_146908_(), 0.0F, new PoseStack(), MultiBufferSource.NONE, 0xF000F0);
        return renderer;
    }
}
