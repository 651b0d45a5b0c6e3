/*
 * A client-side player entity that stands in for a single villager when GeckoLib renders it.
 * setCurrentEntity copies the villager's character, form, stats, flying flag, pose and clothing
 * into the avatar's own StatsData and Inventory. Three animation controllers then choose clips
 * from that state and from timed melee and ki entries in the villager's persistent data. Melee and
 * ki clips can also be started directly through the dragonminez$ play methods. Both routes record
 * an until tick and a trigger tick, and a clip restarts only while the current tick equals its
 * trigger tick.
 */
package com.example.villagerreplacer.client;

import com.dragonminez.client.animation.AnimationCache;
import com.dragonminez.client.animation.BaseAnimations;
import com.dragonminez.client.animation.IPlayerAnimatable;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.example.villagerreplacer.data.NpcRaceEquipmentRules;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerClothingData;
import com.example.villagerreplacer.data.VillagerStatsData;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import software.bernie.geckolib.animatable.GeoReplacedEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The stats and inventory are owned by this avatar rather than by any villager, so each
 * setCurrentEntity call overwrites them with the next villager's data.
 */
public final class ChildRaceAvatar extends AbstractClientPlayer
        implements GeoReplacedEntity, IPlayerAnimatable {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private final StatsData npcStats;
    private final LazyOptional<StatsData> npcStatsOptional;
    private final Inventory npcInventory;

    private Villager currentVillager;
    /**
     * Last animation name reported to callers; play, the melee and ki branches and the two
     * dragonminez$ play methods all write it, and whichever writes last wins.
     */
    private String currentAnimationName = "base.idle";
    private String activeMeleeAnimation = "";
    private float activeMeleeSpeed = 1.0f;
    /**
     * Until ticks mark when a clip expires, and trigger ticks mark the tick on which it must
     * restart; -1 means no clip.
     */
    private long meleeUntilTick = -1;
    private long meleeTriggerTick = -1;
    private String activeKiAnimation = "";
    private boolean activeKiHold = false;
    private long kiUntilTick = -1;
    private long kiTriggerTick = -1;
    private boolean flyingState = false;
    private long transformationUntilTick = -1;
    /**
     * NaN marks that no position has been sampled yet, so the first updateMovementState call only
     * seeds these values.
     */
    private double lastMotionX = Double.NaN;
    private double lastMotionZ = Double.NaN;
    private int lastMotionTick = -1;
    private int stoppedTicks = 0;
    private boolean movingState = false;
    private double horizontalSpeed = 0.0;

    private static final RawAnimation TAIL =
            RawAnimation.begin().thenLoop("base.tail");

    /**
     * Before any villager is set, the status starts as created and alive; setCurrentEntity later
     * replaces the alive flag from the villager.
     */
    public ChildRaceAvatar() {
        super(clientLevel(), profile());
        this.npcStats = new StatsData(this);
        this.npcStatsOptional = LazyOptional.of(() -> this.npcStats);
        this.npcInventory = new Inventory(this);
        this.npcStats.getStatus().setHasCreatedCharacter(true);
        this.npcStats.getStatus().setAlive(true);
    }

    /**
     * Throws when the client has no level yet, so an avatar can only be built once a client world
     * is loaded.
     */
    private static ClientLevel clientLevel() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            throw new IllegalStateException("Villager Replacer avatar created before the client level exists");
        }
        return mc.f_91073_;
    }

    /**
     * nameUUIDFromBytes is deterministic, so every avatar carries the same UUID and the name
     * DMZ_NPC.
     */
    private static GameProfile profile() {
        return new GameProfile(
                UUID.nameUUIDFromBytes("villager-replacer-dmz-avatar".getBytes()),
                "DMZ_NPC");
    }

    public void setCurrentEntity(Entity entity) {
        this.currentVillager = entity instanceof Villager v ? v : null;
        if (this.currentVillager == null) return;

        // A preview character takes precedence over the stored character data for the villager.
        com.dragonminez.common.stats.character.Character character = VillagerAppearancePreview.getCharacter(currentVillager);
        if (character == null) character = VillagerCharacterData.get(currentVillager);

        npcStats.getCharacter().copyFrom(character);
        // The active form group and form are read as strings from the villager's persistent data
        // and applied on top of the copied character.
        VillagerCharacterData.applyStoredForm(npcStats.getCharacter(),
                currentVillager.getPersistentData().m_128461_("dmz_active_form_group"),
                currentVillager.getPersistentData().m_128461_("dmz_active_form"));
        // The armored flag is cleared whatever the copied character held.
        npcStats.getCharacter().setArmored(false);
        npcStats.getStatus().setHasCreatedCharacter(true);
        npcStats.getStatus().setAlive(!currentVillager.m_21224_());
        // The tail's visibility follows the same Saiyan tail flag that tailController checks when
        // it decides whether to loop the tail clip.
        npcStats.getStatus().setTailVisible(character.isHasSaiyanTail());
        // The fly skill is registered at level 1 and set active to match dmz_flying, which also
        // becomes the local flying flag used by movementController.
        this.flyingState = currentVillager.getPersistentData().m_128471_("dmz_flying");
        npcStats.getSkills().registerDefaultSkill("fly", 1);
        npcStats.getSkills().setSkillLevel("fly", 1);
        npcStats.getSkills().setSkillActive("fly", this.flyingState);
        dragonminez$setFlying(this.flyingState);
        VillagerStatsData.Values stats = VillagerStatsData.get(currentVillager);
        npcStats.getStats().setStrength(stats.strength());
        npcStats.getStats().setStrikePower(stats.strikePower());
        npcStats.getStats().setResistance(stats.resistance());
        npcStats.getStats().setVitality(stats.vitality());
        npcStats.getStats().setKiPower(stats.kiPower());
        npcStats.getStats().setEnergy(stats.energy());

        // Mirror the villager's position, rotation and state so the avatar renders in its place
        this.m_6034_(currentVillager.m_20185_(), currentVillager.m_20186_(), currentVillager.m_20189_());
        this.f_19854_ = currentVillager.f_19854_;
        this.f_19855_ = currentVillager.f_19855_;
        this.f_19856_ = currentVillager.f_19856_;
        this.m_146922_(currentVillager.m_146908_());
        this.m_146926_(currentVillager.m_146909_());
        this.f_19859_ = currentVillager.f_19859_;
        this.f_19860_ = currentVillager.f_19860_;
        this.f_20885_ = currentVillager.m_6080_();
        this.f_20886_ = currentVillager.f_20886_;
        this.f_20883_ = currentVillager.f_20883_;
        this.f_20884_ = currentVillager.f_20884_;
        // The avatar's tick counter is copied before the refresh calls, so kiController and the
        // dragonminez$ play methods compare against the villager's tick.
        this.f_19797_ = currentVillager.f_19797_;
        // Any clip started directly through a dragonminez$ play method is cleared here if the
        // villager's persistent data holds no live entry for it.
        refreshMeleeState(currentVillager);
        refreshKiState(currentVillager);
        this.m_6842_(currentVillager.m_20145_());
        this.m_20260_(currentVillager.m_6144_());
        this.m_6858_(currentVillager.m_20142_());
        this.m_20282_(currentVillager.m_20072_());
        this.m_20256_(currentVillager.m_20184_());
        this.m_6853_(currentVillager.m_20096_());
        this.m_20124_(currentVillager.m_20089_());
        // All four armor slots are refilled on every call, so a villager with no clothing id for a
        // slot leaves an empty stack there rather than the previous villager's item.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            npcInventory.f_35975_.set(slot.m_20749_(), getNpcClothingStack(slot));
        }
    }

    /**
     * The preview id takes precedence over the stored id. A disallowed, blank or unparsable id, an
     * unknown item, or any exception while resolving it all yield an empty stack; an id such as
     * minecraft:leather_boots yields a new stack of that item.
     */
    private ItemStack getNpcClothingStack(EquipmentSlot slot) {
        String id = VillagerClothingPreview.get(currentVillager, slot);
        if (id == null) id = VillagerClothingData.get(currentVillager, slot);
        if (!NpcRaceEquipmentRules.isAllowedClothing(currentVillager, id)) return ItemStack.f_41583_;
        if (id == null || id.isBlank()) {
            return ItemStack.f_41583_;
        }
        try {
            ResourceLocation key = ResourceLocation.m_135820_(id);
            if (key == null) return ItemStack.f_41583_;
            return BuiltInRegistries.f_257033_.m_6612_(key).map(ItemStack::new).orElse(ItemStack.f_41583_);
        } catch (Throwable ignored) {
            return ItemStack.f_41583_;
        }
    }

    public Entity getCurrentEntity() {
        return currentVillager;
    }

    public Villager getVillager() {
        return currentVillager;
    }

    public com.dragonminez.common.stats.character.Character getCharacter() {
        return npcStats.getCharacter();
    }

    public String getRace() {
        com.dragonminez.common.stats.character.Character c = getCharacter();
        return c == null ? "human" : VillagerCharacterData.normalizeRace(c.getRaceName());
    }

    public String getModelVariant() {
        Villager v = getVillager();
        if (v == null) return "default";
        String value = VillagerAppearancePreview.getModelVariant(v);
        if (value == null || value.isBlank()) value = v.getPersistentData().m_128461_("dmz_model");
        return value == null || value.isBlank() ? "default" : value;
    }

    /**
     * Resolves the slot with the same rules as getNpcClothingStack, and also returns an empty
     * stack when no villager is set.
     */
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        Villager v = currentVillager;
        if (v == null) {
            return ItemStack.f_41583_;
        }
        String id = VillagerClothingPreview.get(v, slot);
        if (id == null) id = VillagerClothingData.get(v, slot);
        if (!NpcRaceEquipmentRules.isAllowedClothing(v, id)) {
            return ItemStack.f_41583_;
        }
        if (id == null || id.isBlank()) {
            return ItemStack.f_41583_;
        }
        try {
            ResourceLocation key = ResourceLocation.m_135820_(id);
            if (key == null) return ItemStack.f_41583_;
            return BuiltInRegistries.f_257033_.m_6612_(key)
                    .map(ItemStack::new)
                    .orElse(ItemStack.f_41583_);
        } catch (Throwable ignored) {
            return ItemStack.f_41583_;
        }
    }

    /**
     * During the superclass constructor the final field is still null, so any call made then falls
     * back to the superclass inventory.
     */
    @Override
    public Inventory m_150109_() {
        return npcInventory != null ? npcInventory : super.m_150109_();
    }

    /**
     * Built fresh from m_6844_ on each call, so the list reflects the villager's current clothing
     * ids rather than the contents of npcInventory.
     */
    @Override
    public Iterable<ItemStack> m_6168_() {
        return List.of(
                m_6844_(EquipmentSlot.FEET),
                m_6844_(EquipmentSlot.LEGS),
                m_6844_(EquipmentSlot.CHEST),
                m_6844_(EquipmentSlot.HEAD));
    }

    /**
     * Requests for StatsCapability get this avatar's own StatsData; the null check covers calls
     * made before the constructor assigns the field.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        if (capability == StatsCapability.INSTANCE) {
            if (npcStatsOptional != null) {
                return (LazyOptional<T>) npcStatsOptional;
            }
            return LazyOptional.empty();
        }
        return super.getCapability(capability, side);
    }

    /**
     * The third argument is the transition length in ticks: movement and ki clips blend over 4
     * ticks, and the tail switches instantly.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 4, this::movementController));
        controllers.add(new AnimationController<>(this, "tailcontroller", 0, this::tailController));
        controllers.add(new AnimationController<>(this, "ki_controller", 4, this::kiController));
    }

    /**
     * The branches are checked in a fixed order and the first match wins: melee, m_20072_ for
     * swimming, m_5803_ for sleeping, m_20159_ for sitting, flying, crouching, moving, then idle.
     */
    private PlayState movementController(AnimationState<ChildRaceAvatar> state) {
        Villager entity = currentVillager;
        if (entity == null) {
            currentAnimationName = "base.idle";
            state.getController().setAnimationSpeed(1.0D);
            return state.setAndContinue(BaseAnimations.IDLE);
        }
        // Samples the villager's position at most once per villager tick, however many frames
        // render.
        updateMovementState(entity);
        AnimationController<ChildRaceAvatar> controller = state.getController();

        refreshMeleeState(entity);
        // If the cache has no clip for the melee name, control falls through to the normal
        // movement branches.
        if (isMeleeAnimationActive(entity)) {
            RawAnimation melee = AnimationCache.getPlay(activeMeleeAnimation);
            if (melee != null) {
                // The speed has a floor of 0.15 so that a tiny stored speed cannot freeze the
                // clip.
                controller.setAnimationSpeed(Math.max(0.15D, activeMeleeSpeed));
                // The reset is forced only while the villager's tick equals the trigger tick, so
                // the clip plays through on later ticks instead of restarting.
                if (meleeTriggerTick == entity.f_19797_) {
                    controller.setAnimation(melee);
                    controller.forceAnimationReset();
                }
                currentAnimationName = activeMeleeAnimation;
                return state.setAndContinue(melee);
            }
        }

        if (entity.m_20072_()) {
            controller.setAnimationSpeed(1.0D);
            return play(state, BaseAnimations.SWIMMING, "base.swimming");
        }
        if (entity.m_5803_()) {
            controller.setAnimationSpeed(1.0D);
            // Sleeping reuses the idle clip, but reports the name base.sleeping.
            return play(state, BaseAnimations.IDLE, "base.sleeping");
        }
        if (entity.m_20159_()) {
            controller.setAnimationSpeed(1.0D);
            return play(state, BaseAnimations.SIT, "base.sit");
        }
        // The flying branch is taken when the local flag is set, or when the villager is off the
        // ground and its persistent data holds dmz_flying.
        if (flyingState || (!entity.m_20096_() && entity.getPersistentData().m_128471_("dmz_flying"))) {
            return playFlying(state, controller, entity);
        }
        if (entity.m_6144_()) {
            if (movingState) {
                // 0.2158 is the per-tick distance that plays the clip at normal speed; see
                // movementSpeedFactor.
                controller.setAnimationSpeed(movementSpeedFactor(0.2158D));
                return play(state, BaseAnimations.CROUCHING_WALK, "base.crouching_walk");
            }
            controller.setAnimationSpeed(1.0D);
            return play(state, BaseAnimations.CROUCHING, "base.crouching");
        }
        if (movingState) {
            if (entity.m_20142_()) {
                // Sprinting uses a higher baseline, so 0.2806 blocks per tick gives a speed factor
                // of 1.0.
                controller.setAnimationSpeed(movementSpeedFactor(0.2806D));
                return play(state, BaseAnimations.RUN, "base.run");
            }
            controller.setAnimationSpeed(movementSpeedFactor(0.2158D));
            return play(state, BaseAnimations.WALK, "base.walk");
        }
        controller.setAnimationSpeed(1.0D);
        return play(state, BaseAnimations.IDLE, "base.idle");
    }

    /**
     * Chooses a flying clip from the villager's velocity. Near-zero motion, meaning less than 0.03
     * horizontally and 0.06 vertically, gives the hover clip. Above 0.65 horizontally the fast
     * clip plays. Between those, the dominant axis relative to the body picks front, back, right
     * or left.
     */
    private PlayState playFlying(AnimationState<ChildRaceAvatar> state,
                                 AnimationController<ChildRaceAvatar> controller,
                                 Villager entity) {
        Vec3 motion = entity.m_20184_();
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        if (horizontal < 0.03D && Math.abs(motion.f_82480_) < 0.06D) {
            controller.setAnimationSpeed(1.0D);
            return play(state, BaseAnimations.FLY_IDLE, "base.fly_idle");
        }

        float yaw = (float) Math.toRadians(entity.m_146908_());
        // Projects the horizontal velocity onto the body's facing. At yaw 0, forward equals +z and
        // right equals -x.
        double forward = -Math.sin(yaw) * motion.f_82479_ + Math.cos(yaw) * motion.f_82481_;
        double right = -Math.cos(yaw) * motion.f_82479_ - Math.sin(yaw) * motion.f_82481_;

        if (horizontal > 0.65D) {
            // The speed grows with horizontal velocity and is capped: 0.7 gives 1.6, and 1.0 or
            // more gives 1.8.
            controller.setAnimationSpeed(Math.min(1.8D, 0.9D + horizontal));
            return play(state, BaseAnimations.FLY_FAST, "base.fly_fast");
        }

        controller.setAnimationSpeed(1.0D);
        // Ties go to front or back. For example, at yaw 90 with motion x = -0.2 and z = 0, forward
        // = 0.2 and right = 0, so fly_front plays.
        if (Math.abs(forward) >= Math.abs(right)) {
            if (forward >= 0.0D) return play(state, BaseAnimations.FLY_FRONT, "base.fly_front");
            return play(state, BaseAnimations.FLY_BACK, "base.fly_back");
        }
        if (right >= 0.0D) return play(state, BaseAnimations.FLY_RIGHT, "base.fly_right");
        return play(state, BaseAnimations.FLY_LEFT, "base.fly_left");
    }

    /**
     * Expiry is checked against the avatar's own tick counter, which setCurrentEntity copies from
     * the villager.
     */
    private PlayState kiController(AnimationState<ChildRaceAvatar> state) {
        if (activeKiAnimation == null || activeKiAnimation.isBlank() || kiUntilTick <= f_19797_) {
            return PlayState.STOP;
        }

        AnimationController<ChildRaceAvatar> controller = state.getController();
        // A held clip stays on its last frame instead of ending.
        RawAnimation animation = activeKiHold
                ? AnimationCache.getPlayAndHold(activeKiAnimation)
                : AnimationCache.getPlay(activeKiAnimation);
        controller.setAnimationSpeed(1.0D);
        if (f_19797_ == kiTriggerTick) {
            controller.setAnimation(animation);
            controller.forceAnimationReset();
        }
        currentAnimationName = activeKiAnimation;
        return state.setAndContinue(animation);
    }

    /**
     * Unlike the melee refresh, this one also treats a change of the hold flag as a new entry. For
     * example, an entry with until 120 first seen at tick 100 gets trigger tick 100. Re-reading it
     * at tick 101 changes nothing, and at tick 120 it is cleared.
     */
    private void refreshKiState(Villager entity) {
        String animation = entity.getPersistentData().m_128461_("dmz_npc_ki_animation");
        long until = entity.getPersistentData().m_128454_("dmz_npc_ki_until");
        boolean hold = entity.getPersistentData().m_128471_("dmz_npc_ki_hold");
        // Clearing resets only the name and the until tick; the hold flag and the trigger tick
        // keep their old values until the next entry.
        if (animation == null || animation.isBlank() || until <= entity.f_19797_) {
            activeKiAnimation = "";
            kiUntilTick = -1;
            return;
        }
        if (!animation.equals(activeKiAnimation) || until != kiUntilTick || hold != activeKiHold) {
            activeKiAnimation = animation;
            activeKiHold = hold;
            kiUntilTick = until;
            kiTriggerTick = entity.f_19797_;
        }
    }

    /**
     * Called from both setCurrentEntity and movementController, so the villager's persistent data
     * overrides any melee clip set directly unless a live entry exists there.
     */
    private void refreshMeleeState(Villager entity) {
        long until = entity.getPersistentData().m_128454_("dmz_npc_melee_until");
        String animation = entity.getPersistentData().m_128461_("dmz_npc_melee_animation");
        float speed = entity.getPersistentData().m_128457_("dmz_npc_melee_speed");
        if (animation == null || animation.isBlank() || until <= entity.f_19797_) {
            activeMeleeAnimation = "";
            meleeUntilTick = -1;
            return;
        }
        // The stored speed is taken only when the name or until tick changes, and a speed of zero
        // or less becomes 1.0.
        if (!animation.equals(activeMeleeAnimation) || until != meleeUntilTick) {
            activeMeleeAnimation = animation;
            activeMeleeSpeed = speed <= 0.0f ? 1.0f : speed;
            meleeUntilTick = until;
            meleeTriggerTick = entity.f_19797_;
        }
    }

    private boolean isMeleeAnimationActive(Villager entity) {
        return activeMeleeAnimation != null
                && !activeMeleeAnimation.isBlank()
                && meleeUntilTick > entity.f_19797_;
    }

    /**
     * Marks the villager as moving once it covers more than 0.01 blocks between samples, which is
     * a squared distance above 0.0001. It is marked as stopped only after 3 consecutive still
     * samples, so brief pauses don't flicker back to idle. For example, dx = dz = 0.005 gives
     * 0.00005, which counts as still.
     */
    private void updateMovementState(Villager entity) {
        int tick = entity.f_19797_;
        if (tick == lastMotionTick) return;
        lastMotionTick = tick;

        double x = entity.m_20185_();
        double z = entity.m_20189_();
        if (Double.isNaN(lastMotionX)) {
            lastMotionX = x;
            lastMotionZ = z;
            horizontalSpeed = 0.0D;
            movingState = false;
            stoppedTicks = 0;
            return;
        }

        double dx = x - lastMotionX;
        double dz = z - lastMotionZ;
        double distanceSqr = dx * dx + dz * dz;
        lastMotionX = x;
        lastMotionZ = z;
        horizontalSpeed = Math.sqrt(distanceSqr);
        if (distanceSqr > 0.0001D) {
            movingState = true;
            stoppedTicks = 0;
        } else {
            stoppedTicks++;
            if (stoppedTicks >= 3) {
                movingState = false;
            }
        }
    }

    /**
     * The factor is the speed divided by the baseline, clamped to the range 0.6 to 1.8. With a
     * baseline of 0.2158, a speed of 0.1079 gives 0.6 after clamping, and 0.4316 gives 1.8.
     */
    private double movementSpeedFactor(double baseline) {
        return Math.max(0.6D, Math.min(1.8D, horizontalSpeed / baseline));
    }

    private PlayState play(AnimationState<ChildRaceAvatar> state, RawAnimation animation, String animationName) {
        currentAnimationName = animationName;
        return state.setAndContinue(animation);
    }

    /**
     * The tail clip loops while the character has a Saiyan tail; otherwise the controller stops.
     */
    private PlayState tailController(AnimationState<ChildRaceAvatar> state) {
        com.dragonminez.common.stats.character.Character character = getCharacter();
        if (character != null && character.isHasSaiyanTail()) {
            return state.setAndContinue(TAIL);
        }
        return PlayState.STOP;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void dragonminez$setFlying(boolean flying) {
        this.flyingState = flying;
    }

    @Override
    public boolean dragonminez$isFlying() {
        return flyingState;
    }

    @Override
    public void dragonminez$triggerDash(int direction) {
    }

    @Override
    public void dragonminez$triggerEvasion() {
    }

    @Override
    public void dragonminez$setShootingKi(boolean shooting) {
        // Passing true does nothing, because ki clips start only through playKiAnimation or the
        // villager's persistent data.
        if (!shooting) {
            activeKiAnimation = "";
            kiUntilTick = -1;
        }
    }

    @Override
    public boolean dragonminez$isShootingKi() {
        // Only the name is checked, not the until tick, so an expired clip counts as shooting
        // until something clears the name.
        return activeKiAnimation != null && !activeKiAnimation.isBlank();
    }

    @Override
    public void dragonminez$playMeleeAnimation(String animation, boolean instant, float speed) {
        if (animation == null || animation.isBlank()) return;
        activeMeleeAnimation = animation;
        activeMeleeSpeed = Math.max(0.15f, speed);
        meleeUntilTick = f_19797_ + (instant ? 8L : 12L);
        meleeTriggerTick = f_19797_;
        currentAnimationName = animation;
    }

    @Override
    public boolean dragonminez$isPlayingCombatAnimation() {
        return currentVillager != null && isMeleeAnimationActive(currentVillager);
    }

    @Override
    public boolean dragonminez$isAttackingWithOffhand() {
        return false;
    }

    @Override
    public float dragonminez$getCombatPlacementWeight() {
        return 0.0f;
    }

    @Override
    public void dragonminez$playKiAnimation(String animation, boolean hold) {
        if (animation == null || animation.isBlank()) return;
        activeKiAnimation = animation;
        activeKiHold = hold;
        kiUntilTick = f_19797_ + (hold ? 100000L : 14L);
        kiTriggerTick = f_19797_;
        currentAnimationName = animation;
    }

    @Override
    public void dragonminez$stopKiAnimation() {
        activeKiAnimation = "";
        kiUntilTick = -1;
        activeKiHold = false;
    }

    @Override
    public String dragonminez$getCurrentPlayingAnimation() {
        return currentAnimationName;
    }

    @Override
    public EntityType<?> getReplacingEntityType() {
        return EntityType.f_20492_;
    }
}
