/*
 * Job kinds with display labels, persisted by name(), so a renamed constant makes old stored names
 * parse as CIVILIAN; next() follows declaration order and wraps from KING to CIVILIAN.
 */
package com.example.villagerreplacer.data;

public enum VillagerJob {
    CIVILIAN("Civilian"),
    FARMER("Farmer"),
    FLETCHER("Fletcher"),
    LIBRARIAN("Librarian"),
    CARTOGRAPHER("Cartographer"),
    ARMORER("Armorer"),
    WEAPONSMITH("Weaponsmith"),
    TOOLSMITH("Toolsmith"),
    MASON("Mason"),
    LEATHERWORKER("Leatherworker"),
    BUTCHER("Butcher"),
    SHEPHERD("Shepherd"),
    FISHERMAN("Fisherman"),
    CLERIC("Cleric"),
    MINER("Miner"),
    BUILDER("Builder"),
    LUMBERJACK("Lumberjack"),
    ASSISTANT("Assistant"),
    BLACKSMITH("Blacksmith"),
    FISHER("Fisher"),
    EXPLORER("Explorer"),
    MERCHANT("Merchant"),
    DOCTOR("Doctor"),
    GUARD("Guard"),
    ROYAL_GUARD("Royal Guard"),
    WARRIOR("Warrior"),
    COMMANDER("Commander"),
    KING("King");

    private final String displayName;
    VillagerJob(String displayName) { this.displayName = displayName; }
    public String displayName() { return displayName; }

    public VillagerJob next() {
        VillagerJob[] values = values();
        return values[(ordinal() + 1) % values.length];
    }

    /**
     * Upper-cases the text before lookup, so "farmer" parses as FARMER, while null, blank or
     * unknown text gives CIVILIAN. Only constant names match, not display names such as "Royal
     * Guard".
     */
    public static VillagerJob parse(String value) {
        if (value == null || value.isBlank()) return CIVILIAN;
        try { return VillagerJob.valueOf(value.toUpperCase()); } catch (IllegalArgumentException ignored) { return CIVILIAN; }
    }
}
