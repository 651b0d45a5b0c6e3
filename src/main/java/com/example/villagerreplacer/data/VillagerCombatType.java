/*
 * Combat roles with their display labels; next() steps through declaration order and wraps, so
 * SUPPORT goes back to NONE.
 */
package com.example.villagerreplacer.data;

public enum VillagerCombatType {
    NONE("Civilian"),
    WARRIOR("Warrior"),
    GUARD("Guard"),
    SUPPORT("Support");

    private final String displayName;

    VillagerCombatType(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() { return displayName; }

    public VillagerCombatType next() {
        VillagerCombatType[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
