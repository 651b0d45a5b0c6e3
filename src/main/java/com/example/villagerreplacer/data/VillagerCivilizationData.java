/*
 * Keeps a villager's job and home position as entries under dmz_ keys in its persistent data.
 * initialize derives the job from the vanilla profession on each call but records a home only
 * once, and setJob and cycleJob both route into it. getJob reads the stored name back through
 * VillagerJob.parse, and getHome rebuilds a BlockPos from the integer x, y and z entries that
 * setHome writes.
 */
package com.example.villagerreplacer.data;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;

public final class VillagerCivilizationData {
    public static final String JOB = "dmz_job";
    public static final String HOME = "dmz_home";
    public static final String JOB_INITIALIZED = "dmz_job_initialized";
    public static final String CUSTOM_JOB = "dmz_custom_job";
    public static final String KINGDOM = "dmz_kingdom";
    public static final String KING = "dmz_king";
    public static final String ORDER = "dmz_order";

    public enum Order {
        NONE,
        BUILD_BASE,
        PATROL,
        DEFEND,
        GATHER,
        BUILD_PROJECT,
        FOLLOW_KING
    }

    private VillagerCivilizationData() {
    }

    /**
     * A null villager gives CIVILIAN directly; otherwise the stored text goes through parse, which
     * also turns blank or unknown names into CIVILIAN.
     */
    public static VillagerJob getJob(Villager villager) {
        return villager == null ? VillagerJob.CIVILIAN : VillagerJob.parse(villager.getPersistentData().m_128461_(JOB));
    }

    /**
     * Both delegate to initialize, so the resulting job is the one derived from the vanilla
     * profession, and a home is recorded if none exists yet.
     */
    public static void setJob(Villager villager, VillagerJob ignored) { initialize(villager); }
    public static void cycleJob(Villager villager) { initialize(villager); }

    /**
     * Compares the profession from m_7141_().m_35571_() against thirteen VillagerProfession
     * constants, each paired with one VillagerJob; a profession not listed, or a null villager,
     * gives CIVILIAN.
     */
    public static VillagerJob fromVanillaProfession(Villager villager) {
        if (villager == null) return VillagerJob.CIVILIAN;
        var profession = villager.m_7141_().m_35571_();
        if (profession == VillagerProfession.f_35590_) return VillagerJob.FARMER;
        if (profession == VillagerProfession.f_35592_) return VillagerJob.FLETCHER;
        if (profession == VillagerProfession.f_35594_) return VillagerJob.LIBRARIAN;
        if (profession == VillagerProfession.f_35588_) return VillagerJob.CARTOGRAPHER;
        if (profession == VillagerProfession.f_35586_) return VillagerJob.ARMORER;
        if (profession == VillagerProfession.f_35599_) return VillagerJob.WEAPONSMITH;
        if (profession == VillagerProfession.f_35598_) return VillagerJob.TOOLSMITH;
        if (profession == VillagerProfession.f_35595_) return VillagerJob.MASON;
        if (profession == VillagerProfession.f_35593_) return VillagerJob.LEATHERWORKER;
        if (profession == VillagerProfession.f_35587_) return VillagerJob.BUTCHER;
        if (profession == VillagerProfession.f_35597_) return VillagerJob.SHEPHERD;
        if (profession == VillagerProfession.f_35591_) return VillagerJob.FISHERMAN;
        if (profession == VillagerProfession.f_35589_) return VillagerJob.CLERIC;
        return VillagerJob.CIVILIAN;
    }

    /**
     * Skipped for a null villager or when m_6162_ is true. The job is rewritten on every call, but
     * the home is set only while none is stored, so it stays at the m_20183_ position from the
     * first call that got this far.
     */
    public static void initialize(Villager villager) {
        if (villager == null || villager.m_6162_()) return;
        setJobInternal(villager, fromVanillaProfession(villager));
        if (!hasHome(villager)) setHome(villager, villager.m_20183_());
    }

    /**
     * A null job is stored as CIVILIAN; parse later reads this name() back, and JOB_INITIALIZED is
     * set true alongside it.
     */
    private static void setJobInternal(Villager villager, VillagerJob job) {
        villager.getPersistentData().m_128359_(JOB, (job == null ? VillagerJob.CIVILIAN : job).name());
        villager.getPersistentData().m_128379_(JOB_INITIALIZED, true);
    }

    // 10 is the NBT type id of a compound tag.
    public static boolean hasHome(Villager villager) { return villager != null && villager.getPersistentData().m_128425_(HOME, 10); }
    /**
     * With no stored home this returns the villager's current m_20183_ position rather than null.
     */
    public static BlockPos getHome(Villager villager) {
        if (!hasHome(villager)) return villager.m_20183_();
        CompoundTag h = villager.getPersistentData().m_128469_(HOME);
        return new BlockPos(h.m_128451_("x"), h.m_128451_("y"), h.m_128451_("z"));
    }
    /**
     * A null villager or position is ignored; otherwise a new compound with integer x, y and z
     * replaces any earlier home.
     */
    public static void setHome(Villager villager, BlockPos pos) {
        if (villager == null || pos == null) return;
        CompoundTag h = new CompoundTag();
        h.m_128405_("x", pos.m_123341_());
        h.m_128405_("y", pos.m_123342_());
        h.m_128405_("z", pos.m_123343_());
        villager.getPersistentData().m_128365_(HOME, h);
    }

    // Kingdom support is disabled; these are no-op stubs.
    public static boolean hasKingdom(Villager villager) { return false; }
    public static UUID kingdom(Villager villager) { return null; }
    public static void setKingdom(Villager villager, UUID kingdom) { }
    public static UUID king(Villager villager) { return null; }
    public static void setKing(Villager villager, UUID king) { }
    public static Order order(Villager villager) { return Order.NONE; }
    public static void setOrder(Villager villager, Order order) { }
    public static void ensureKingdom(Villager villager) { }
    public static boolean sameKingdom(Villager a, Villager b) { return false; }
}
