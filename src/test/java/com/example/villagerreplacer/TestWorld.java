package com.example.villagerreplacer;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.fml.ModLoader;

/** Test helper: the mod loaded as Forge loads it, a server with one player, and the client beside it. */
public final class TestWorld {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft mc;

    /**
     * Every instance loads the mod and starts a new server and client. The player joins before the
     * client starts.
     */
    public TestWorld() {
        ModLoader.loadMods();
        server = new MinecraftServer();
        level = server.m_129783_();
        // A random UUID gives each world a different player.
        player = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Tester"));
        player.m_6034_(0.0D, 64.0D, 0.0D);
        server.addPlayer(player);
        mc = Minecraft.start(server);
    }

    /** A villager spawned into the level, as the game adds one; spawnType null is a natural spawn. */
    public Villager villager(ServerLevel in, double x, double z, boolean baby, MobSpawnType spawnType) {
        Villager v = EntityType.f_20492_.m_20615_(in);
        v.m_7678_(x, 64.0D, z, 0.0F, 0.0F);
        v.m_6863_(baby);
        if (spawnType != null) v.m_6518_(in, null, spawnType, null, null);
        in.m_7967_(v);
        return v;
    }

    /**
     * An adult natural spawn in the main level.
     */
    public Villager villager(double x, double z) {
        return villager(level, x, z, false, null);
    }

    /** The client's own copy of a server entity. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T client(T serverEntity) {
        // Found by the server entity's id. The unchecked cast assumes the client holds the same
        // type under that id.
        return (T) mc.f_91073_.m_6815_(serverEntity.m_19879_());
    }

    /**
     * Server first, then client, once per tick, as in Example.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            mc.tick();
        }
    }
}
