// Stand-in for dragonminez (com.dragonminez.common.stats.StatsData): plain host code for the mod's calls.
package com.dragonminez.common.stats;

import com.dragonminez.common.stats.character.Character;
import net.minecraft.world.entity.player.Player;

/** A player's dragonminez data: stats, status, skills, resources (training points) and character. */
public class StatsData {
    private final Stats stats = new Stats();
    private final Status status = new Status();
    private final Skills skills = new Skills();
    private final Resources resources = new Resources();
    private final Character character = new Character();

    public StatsData(Player player) { }

    public Stats getStats() { return stats; }
    public Status getStatus() { return status; }
    public Skills getSkills() { return skills; }
    public Resources getResources() { return resources; }
    public Character getCharacter() { return character; }

    public static class Stats {
        private int strength, strikePower, kiPower;
        public int getStrength() { return strength; }
        public int getStrikePower() { return strikePower; }
        public int getKiPower() { return kiPower; }
        public void setStrength(int v) { strength = v; }
        public void setStrikePower(int v) { strikePower = v; }
        /**
         * These three setters are empty in this stub, so resistance, vitality and energy are
         * dropped; dragonminez stores them.
         */
        public void setResistance(int v) { }
        public void setVitality(int v) { }
        public void setKiPower(int v) { kiPower = v; }
        public void setEnergy(int v) { }
    }

    public static class Status {
        /**
         * Status and Skills setters are empty here and keep nothing, unlike in dragonminez.
         */
        public void setHasCreatedCharacter(boolean v) { }
        public void setAlive(boolean v) { }
        public void setTailVisible(boolean v) { }
    }

    public static class Skills {
        public void registerDefaultSkill(String id, int level) { }
        public void setSkillLevel(String id, int level) { }
        public void setSkillActive(String id, boolean on) { }
    }

    public static class Resources {
        private float trainingPoints;
        public float getTrainingPoints() { return trainingPoints; }
        public void setTrainingPoints(float v) { trainingPoints = v; }
    }
}
