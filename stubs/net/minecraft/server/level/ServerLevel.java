// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerLevel): a server level that ticks, has weather and is tracked by the client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private int clearTime, rainTime, thunderTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { // host
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }  // getServer
    public Iterable<Entity> m_8583_() { return entities(); }       // getAllEntities

    public Entity m_8791_(UUID id) { // getEntity
        for (Entity e : entities()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) { // setWeatherParameters
        this.clearTime = clearTime;
        this.rainTime = rainTime;
        this.thunderTime = rainTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    /** Adds the entity (EntityJoinLevelEvent); a non-player is then tracked by the client and the players here. */
    @Override
    public boolean m_7967_(Entity entity) { // addFreshEntity
        if (!addEntity(entity)) return false;
        if (!(entity instanceof Player)) startTracking(entity, true);
        return true;
    }

    /** host: one server tick of this level: LevelTickEvent START, weather, time, every entity, END. */
    public void tickLevel() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        if (clearTime > 0) clearTime--;
        // Weather only runs out here; vanilla also starts rain and thunder and draws new random
        // durations when a timer ends.
        if (raining && rainTime > 0 && --rainTime == 0) raining = false;
        if (thundering && thunderTime > 0 && --thunderTime == 0) thundering = false;
        gameTime++;
        // Advances even where vanilla's doDaylightCycle rule would hold it.
        dayTime++;
        for (Entity e : entities()) if (!e.isRemoved()) e.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    /** host: what vanilla's tracking sends: time, weather, and each entity's copy on the client (made, updated, removed). */
    public void mirrorToClient() {
        ClientLevel client = client();
        if (client == null) return;
        client.gameTime = gameTime;
        client.dayTime = dayTime;
        client.raining = raining;
        client.thundering = thundering;
        for (Entity c : client.entities()) if (!(c instanceof Player) && m_6815_(c.m_19879_()) == null) c.discard();
        for (Entity e : entities()) {
            if (e instanceof Player) continue;
            Entity c = client.m_6815_(e.m_19879_());
            if (c == null) startTracking(e, false);
            else copyState(e, c);
        }
    }

    /** host: the players here start tracking a player who joins after the entities. */
    public void trackAllFor(ServerPlayer player) {
        for (Entity e : entities()) if (!(e instanceof Player)) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, e));
    }

    private ClientLevel client() {
        Minecraft mc = Minecraft.m_91087_();
        return mc == null || mc.f_91073_ == null || mc.f_91073_.m_46472_() != m_46472_() ? null : mc.f_91073_;
    }

    // Builds the client's own copy (id, UUID, position, baby flag, health) and posts StartTracking for the players here.
    // At add time StartTracking is posted even with no client; later only when a copy is made.
    private void startTracking(Entity entity, boolean always) {
        ClientLevel client = client();
        boolean made = false;
        if (client != null && client.m_6815_(entity.m_19879_()) == null) {
            Entity copy = entity.getType().m_20615_(client);
            if (copy != null) {
                copy.m_20234_(entity.m_19879_());
                copy.m_20084_(entity.m_20148_());
                copyState(entity, copy);
                made = client.addEntity(copy);
            }
        }
        if (!made && !always) return;
        for (ServerPlayer p : new ArrayList<>(server.m_6846_().m_11314_())) {
            if (p.m_9236_() == this) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, entity));
        }
    }

    private static void copyState(Entity from, Entity to) {
        to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        to.f_19854_ = from.f_19854_; to.f_19855_ = from.f_19855_; to.f_19856_ = from.f_19856_;
        to.m_146922_(from.m_146908_()); to.m_146926_(from.m_146909_());
        to.f_19859_ = from.f_19859_; to.f_19860_ = from.f_19860_;
        to.m_20256_(from.m_20184_());
        to.m_20124_(from.m_20089_());
        to.m_6853_(from.m_20096_());
        to.f_19797_ = from.f_19797_;
        if (from instanceof AgeableMob a && to instanceof AgeableMob b) b.m_6863_(a.m_6162_());
        if (from instanceof LivingEntity a && to instanceof LivingEntity b) {
            b.f_20883_ = a.f_20883_; b.f_20884_ = a.f_20884_; b.f_20885_ = a.f_20885_; b.f_20886_ = a.f_20886_;
            copyAttribute(a.m_21051_(Attributes.f_22276_), b.m_21051_(Attributes.f_22276_));
            copyAttribute(a.m_21051_(Attributes.f_22279_), b.m_21051_(Attributes.f_22279_));
            b.m_21153_(a.m_21223_());
            for (EquipmentSlot slot : EquipmentSlot.values()) b.m_8061_(slot, a.m_6844_(slot)); // equipment, as vanilla sends it (stacks are immutable here)
        }
    }

    private static void copyAttribute(AttributeInstance from, AttributeInstance to) {
        if (from == null || to == null) return;
        to.setBaseValue(from.m_22115_());
        for (AttributeModifier m : new ArrayList<>(to.modifiers())) to.m_22120_(m.id());
        for (AttributeModifier m : from.modifiers()) to.m_22125_(m);
    }
}
