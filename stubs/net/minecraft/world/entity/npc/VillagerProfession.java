// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.npc.VillagerProfession): the vanilla professions by name.
package net.minecraft.world.entity.npc;

public final class VillagerProfession {
    public static final VillagerProfession NONE = new VillagerProfession("none"); // host
    public static final VillagerProfession f_35586_ = new VillagerProfession("armorer");
    public static final VillagerProfession f_35587_ = new VillagerProfession("butcher");
    public static final VillagerProfession f_35588_ = new VillagerProfession("cartographer");
    public static final VillagerProfession f_35589_ = new VillagerProfession("cleric");
    public static final VillagerProfession f_35590_ = new VillagerProfession("farmer");
    public static final VillagerProfession f_35591_ = new VillagerProfession("fisherman");
    public static final VillagerProfession f_35592_ = new VillagerProfession("fletcher");
    public static final VillagerProfession f_35593_ = new VillagerProfession("leatherworker");
    public static final VillagerProfession f_35594_ = new VillagerProfession("librarian");
    public static final VillagerProfession f_35595_ = new VillagerProfession("mason");
    public static final VillagerProfession f_35597_ = new VillagerProfession("shepherd");
    public static final VillagerProfession f_35598_ = new VillagerProfession("toolsmith");
    public static final VillagerProfession f_35599_ = new VillagerProfession("weaponsmith");
    /**
     * Minecraft also has the nitwit profession, which this stub leaves out, so byName gives NONE
     * for it.
     */
    private static final VillagerProfession[] ALL = {NONE, f_35586_, f_35587_, f_35588_, f_35589_, f_35590_, f_35591_,
            f_35592_, f_35593_, f_35594_, f_35595_, f_35597_, f_35598_, f_35599_};

    private final String name;

    private VillagerProfession(String name) { this.name = name; }

    public String name() { return name; } // host
    public static VillagerProfession byName(String name) { // host
        for (VillagerProfession p : ALL) if (p.name.equals(name)) return p;
        return NONE;
    }
    @Override public String toString() { return name; }
}
