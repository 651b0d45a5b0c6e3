// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.Mob): goals, target, navigation, look control, finalizeSpawn.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public PathNavigation m_21573_() { return navigation; }     // getNavigation
    public LookControl m_21563_() { return lookControl; }       // getLookControl
    public LivingEntity m_5448_() { return target; }            // getTarget
    public void m_6710_(LivingEntity t) { target = t; }         // setTarget

    public SpawnGroupData m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType type, // finalizeSpawn
                                  SpawnGroupData data, CompoundTag tag) {
        MinecraftForge.EVENT_BUS.post(new MobSpawnEvent.FinalizeSpawn(this, level, type));
        return data;
    }

    /**
     * Both selectors are fully re-evaluated each tick here, while Minecraft does so every other
     * tick and adds sensing, move and jump control.
     */
    @Override
    protected void serverAiStep() {
        if (target != null && !target.m_6084_()) target = null;
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        navigation.tick();
        lookControl.tick();
    }
}
