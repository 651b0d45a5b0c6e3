/*
 * Keeps a memory compound inside each villager's persistent data. It holds one remembered position
 * per resource id and a single last danger spot, each stored with the time it was seen. memory
 * creates the compound on first use, and every reader and writer goes through it.
 */
package com.example.villagerreplacer.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerMemoryAI {
    private static final String MEMORY = "dmz_ai_memory";
    private VillagerMemoryAI() {}

    public static CompoundTag memory(Villager v) {
        CompoundTag root = v.getPersistentData();
        // 10 is the NBT compound tag type
        if (!root.m_128425_(MEMORY, 10)) root.m_128365_(MEMORY, new CompoundTag());
        return root.m_128469_(MEMORY);
    }

    public static void rememberResource(Villager v, String id, BlockPos pos, long gameTime) {
        if (v == null || id == null || pos == null) return;
        CompoundTag m = memory(v);
        CompoundTag p = new CompoundTag();
        p.m_128405_("x", pos.m_123341_()); p.m_128405_("y", pos.m_123342_()); p.m_128405_("z", pos.m_123343_());
        p.m_128356_("seen", gameTime);
        // Colons become underscores, so minecraft:iron_ore is stored under
        // resource_minecraft_iron_ore. Remembering the same id again overwrites the earlier
        // position.
        m.m_128365_("resource_" + id.replace(':','_'), p);
    }

    public static BlockPos rememberedResource(Villager v, String id) {
        CompoundTag m = memory(v); String key = "resource_" + id.replace(':','_');
        // Returns null when nothing was remembered for this id. The key is built the same way as
        // in rememberResource.
        if (!m.m_128425_(key, 10)) return null;
        CompoundTag p = m.m_128469_(key); return new BlockPos(p.m_128451_("x"), p.m_128451_("y"), p.m_128451_("z"));
    }

    public static void rememberDanger(Villager v, BlockPos pos, long gameTime) {
        if (v == null || pos == null) return;
        CompoundTag p = new CompoundTag();
        p.m_128405_("x", pos.m_123341_()); p.m_128405_("y", pos.m_123342_()); p.m_128405_("z", pos.m_123343_()); p.m_128356_("seen", gameTime);
        // Only the newest danger is kept, because each call replaces last_danger.
        memory(v).m_128365_("last_danger", p);
    }
}
