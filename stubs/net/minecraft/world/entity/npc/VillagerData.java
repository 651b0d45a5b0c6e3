// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.npc.VillagerData): a villager's profession and level.
package net.minecraft.world.entity.npc;

public final class VillagerData {
    private final VillagerProfession profession;
    private final int level;

    /**
     * Level unclamped here; Minecraft clamps to 1.
     */
    public VillagerData(VillagerProfession profession, int level) { this.profession = profession; this.level = level; } // host

    public VillagerProfession m_35571_() { return profession; } // getProfession
    public int level() { return level; }                         // host
    public VillagerData setProfession(VillagerProfession p) { return new VillagerData(p, level); } // host
}
