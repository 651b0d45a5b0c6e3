// Stand-in for Mojang authlib (com.mojang.authlib.GameProfile): plain host code for the mod's calls.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) { this.id = id; this.name = name; }

    public UUID getId() { return id; } // host: Player takes its UUID from here

    @Override public String toString() { return "GameProfile[" + id + ", " + name + "]"; }
}
