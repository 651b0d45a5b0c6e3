/*
 * Stores seventeen integer combat stats for a villager as separate entries in its persistent data
 * tag, each under a dmz_stat_ key, and moves them in and out through the Values record.
 * initializeRandom runs once per villager. It either carries over four older keys (dmz_strength,
 * dmz_dexterity, dmz_willpower, dmz_mind) through defaults, or rolls fresh values seeded from the
 * villager's UUID, and then sets the RANDOMIZED flag. get does the same carry-over when STRENGTH
 * is absent, so a read can write to the tag. Stats are written only through set and read only
 * through read, and both bound each stat to 0..MAX.
 */
package com.example.villagerreplacer.data;

import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerStatsData {
    public static final String STRENGTH = "dmz_stat_strength";
    public static final String STRIKE_POWER = "dmz_stat_strike_power";
    public static final String RESISTANCE = "dmz_stat_resistance";
    public static final String VITALITY = "dmz_stat_vitality";
    public static final String KI_POWER = "dmz_stat_ki_power";
    public static final String ENERGY = "dmz_stat_energy";
    public static final String SPEED = "dmz_stat_speed";
    public static final String DEXTERITY = "dmz_stat_dexterity";
    public static final String ACCURACY = "dmz_stat_accuracy";
    public static final String EVASION = "dmz_stat_evasion";
    public static final String CRIT = "dmz_stat_crit";
    public static final String CRIT_DAMAGE = "dmz_stat_crit_damage";
    public static final String WILLPOWER = "dmz_stat_willpower";
    public static final String FLIGHT = "dmz_stat_flight";
    public static final String KI_CONTROL = "dmz_stat_ki_control";
    public static final String KI_DAMAGE = "dmz_stat_ki_damage";
    public static final String KI_DEFENSE = "dmz_stat_ki_defense";
    /**
     * Flag key set once initializeRandom has written stats, so later calls leave those stats
     * alone.
     */
    public static final String RANDOMIZED = "dmz_stats_randomized";
    /**
     * Fallback for any stat key missing from the tag, and for legacy keys that are absent during
     * carry-over.
     */
    private static final int DEFAULT = 5;
    /**
     * Upper bound applied by clamp and read, so values above it are stored as 9999 and negatives
     * as 0.
     */
    private static final int MAX = 9999;

    private VillagerStatsData() {
    }

    public record Values(int strength, int strikePower, int resistance, int vitality, int kiPower, int energy,
                         int speed, int dexterity, int accuracy, int evasion, int crit, int critDamage,
                         int willpower, int flight, int kiControl, int kiDamage, int kiDefense) {
        /**
         * Returns a new record with each field bounded on its own, e.g. strength -3 becomes 0 and
         * speed 12000 becomes 9999.
         */
        public Values clamp() {
            return new Values(clamp(strength), clamp(strikePower), clamp(resistance), clamp(vitality), clamp(kiPower),
                    clamp(energy), clamp(speed), clamp(dexterity), clamp(accuracy), clamp(evasion), clamp(crit),
                    clamp(critDamage), clamp(willpower), clamp(flight), clamp(kiControl), clamp(kiDamage),
                    clamp(kiDefense));
        }

        private static int clamp(int value) {
            return Math.max(0, Math.min(MAX, value));
        }

        /**
         * Plain int sum of all seventeen fields; for a clamped record the largest possible sum is
         * 17 × 9999 = 169983.
         */
        public int total() {
            return strength + strikePower + resistance + vitality + kiPower + energy + speed + dexterity + accuracy + evasion
                    + crit + critDamage + willpower + flight + kiControl + kiDamage + kiDefense;
        }
    }

    /**
     * Returns true only when it writes stats, and false for null or already-initialized villagers.
     */
    public static boolean initializeRandom(Villager villager) {
        if (villager == null) return false;
        CompoundTag tag = villager.getPersistentData();
        // A villager whose tag reports RANDOMIZED or already holds STRENGTH is left as is, so
        // earlier stats are never re-rolled.
        if (tag.m_128471_(RANDOMIZED) || tag.m_128441_(STRENGTH)) return false;
        // Any one of the four older keys sends the villager down the carry-over path instead of a
        // roll, and each missing one falls back to DEFAULT.
        if (tag.m_128441_("dmz_strength") || tag.m_128441_("dmz_dexterity") || tag.m_128441_("dmz_willpower")
                || tag.m_128441_("dmz_mind")) {
            Values migrated = defaults(
                    tag.m_128441_("dmz_strength") ? tag.m_128451_("dmz_strength") : DEFAULT,
                    tag.m_128441_("dmz_dexterity") ? tag.m_128451_("dmz_dexterity") : DEFAULT,
                    tag.m_128441_("dmz_willpower") ? tag.m_128451_("dmz_willpower") : DEFAULT,
                    tag.m_128441_("dmz_mind") ? tag.m_128451_("dmz_mind") : DEFAULT);
            set(villager, migrated);
            // Setting the flag here keeps the random branch from replacing carried-over values on
            // a later call.
            tag.m_128379_(RANDOMIZED, true);
            return true;
        }
        // The seed mixes the UUID's two 64-bit halves, with the low half rotated 17 bits, so the
        // same villager always rolls the same stats no matter when this runs.
        long seed = villager.m_20148_().getMostSignificantBits() ^ Long.rotateLeft(villager.m_20148_().getLeastSignificantBits(), 17);
        Random random = new Random(seed);
        // Each argument pair is an inclusive range, e.g. vitality 8..55 and critDamage 10..80; the
        // call order decides which random draw each stat gets, so reordering changes every
        // villager's rolls.
        Values rolled = new Values(
                roll(random, 5, 45), roll(random, 5, 45), roll(random, 5, 40), roll(random, 8, 55),
                roll(random, 5, 45), roll(random, 8, 60), roll(random, 5, 45), roll(random, 5, 45),
                roll(random, 5, 45), roll(random, 3, 35), roll(random, 3, 30), roll(random, 10, 80),
                roll(random, 5, 45), roll(random, 5, 45), roll(random, 5, 45), roll(random, 5, 50),
                roll(random, 5, 45));
        set(villager, rolled);
        tag.m_128379_(RANDOMIZED, true);
        return true;
    }

    private static int roll(Random random, int min, int max) {
        // nextInt(max - min + 1) yields 0..max-min, so roll(r, 5, 45) lands in 5..45 inclusive;
        // max below min makes nextInt throw.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Reading also writes: a villager without STRENGTH first gets carried-over or DEFAULT values
     * stored, so the returned record matches what the tag then holds.
     */
    public static Values get(Villager villager) {
        CompoundTag tag = villager.getPersistentData();
        if (!tag.m_128441_(STRENGTH)) {
            Values migrated = defaults(
                    tag.m_128441_("dmz_strength") ? tag.m_128451_("dmz_strength") : DEFAULT,
                    tag.m_128441_("dmz_dexterity") ? tag.m_128451_("dmz_dexterity") : DEFAULT,
                    tag.m_128441_("dmz_willpower") ? tag.m_128451_("dmz_willpower") : DEFAULT,
                    tag.m_128441_("dmz_mind") ? tag.m_128451_("dmz_mind") : DEFAULT);
            set(villager, migrated);
        }
        // Each key is read with DEFAULT as its fallback, so a partly filled tag still yields a
        // full record.
        return new Values(read(tag, STRENGTH), read(tag, STRIKE_POWER), read(tag, RESISTANCE), read(tag, VITALITY),
                read(tag, KI_POWER), read(tag, ENERGY), read(tag, SPEED), read(tag, DEXTERITY), read(tag, ACCURACY),
                read(tag, EVASION), read(tag, CRIT), read(tag, CRIT_DAMAGE), read(tag, WILLPOWER), read(tag, FLIGHT),
                read(tag, KI_CONTROL), read(tag, KI_DAMAGE), read(tag, KI_DEFENSE)).clamp();
    }

    public static void set(Villager villager, Values values) {
        // Clamping before storing means this method never puts a stat outside 0..MAX into the tag.
        Values v = values.clamp();
        CompoundTag tag = villager.getPersistentData();
        tag.m_128405_(STRENGTH, v.strength());
        tag.m_128405_(STRIKE_POWER, v.strikePower());
        tag.m_128405_(RESISTANCE, v.resistance());
        tag.m_128405_(VITALITY, v.vitality());
        tag.m_128405_(KI_POWER, v.kiPower());
        tag.m_128405_(ENERGY, v.energy());
        tag.m_128405_(SPEED, v.speed());
        tag.m_128405_(DEXTERITY, v.dexterity());
        tag.m_128405_(ACCURACY, v.accuracy());
        tag.m_128405_(EVASION, v.evasion());
        tag.m_128405_(CRIT, v.crit());
        tag.m_128405_(CRIT_DAMAGE, v.critDamage());
        tag.m_128405_(WILLPOWER, v.willpower());
        tag.m_128405_(FLIGHT, v.flight());
        tag.m_128405_(KI_CONTROL, v.kiControl());
        tag.m_128405_(KI_DAMAGE, v.kiDamage());
        tag.m_128405_(KI_DEFENSE, v.kiDefense());
    }

    /**
     * Maps the four legacy values onto the new layout: strength to strength, dexterity to both
     * strikePower and dexterity, mind to energy, and willpower to willpower. For example, a legacy
     * dexterity of 12 gives strikePower 12 and dexterity 12, with every other stat at 5.
     */
    private static Values defaults(int strength, int dexterity, int willpower, int mind) {
        return new Values(strength, dexterity, DEFAULT, DEFAULT, DEFAULT, mind, DEFAULT, dexterity, DEFAULT, DEFAULT,
                DEFAULT, DEFAULT, willpower, DEFAULT, DEFAULT, DEFAULT, DEFAULT);
    }

    private static int read(CompoundTag tag, String key) {
        // Missing keys read as DEFAULT, and present ones are bounded to 0..MAX.
        return Math.max(0, Math.min(MAX, tag.m_128441_(key) ? tag.m_128451_(key) : DEFAULT));
    }
}
