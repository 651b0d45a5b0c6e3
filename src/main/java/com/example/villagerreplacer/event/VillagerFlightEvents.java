/*
 * Gives adult villagers flight on the server side. At the end of each level tick, it decides for
 * each villager whether it should fly, steers it by setting its motion with gravity off, and lands
 * it when flight is no longer wanted. Flight state, stuck tracking and impact recovery live in the
 * villager's persistent NBT, next to keys such as dmz_following and the squad and follow owners. A
 * hurt handler at HIGH priority grounds a flying villager and starts a 15-tick recovery, which the
 * tick handler counts down before any new decision. After all decisions, a second pass sends a
 * sync packet to tracking clients whenever a villager's flying flag differs from the last value
 * sent.
 */
package com.example.villagerreplacer.event;

import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerCivilizationData;
import com.example.villagerreplacer.data.VillagerJob;
import com.example.villagerreplacer.data.VillagerStatsData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.VillagerReplacerClientSync;
import com.example.villagerreplacer.network.VillagerSyncPayload;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "villager_replacer", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerFlightEvents {

    /**
     * A persistent boolean, set on takeoff and cleared on landing or impact; the sync pass sends
     * its changes.
     */
    private static final String FLYING = "dmz_flying";
    /**
     * Counts consecutive stuck checks; the stored value is capped at 100.
     */
    private static final String STUCK_TICKS = "dmz_flight_stuck_ticks";
    /**
     * The position at the previous isStuck check, used to measure how far the villager moved since
     * then.
     */
    private static final String LAST_X = "dmz_flight_last_x";
    private static final String LAST_Y = "dmz_flight_last_y";
    private static final String LAST_Z = "dmz_flight_last_z";
    /**
     * Ticks left during which the villager is forced to stay grounded after being hurt.
     */
    private static final String IMPACT_RECOVERY_TICKS = "dmz_flight_impact_recovery";
    private static final String FORM_DOWN_COOLDOWN = "dmz_form_down_cooldown";
    // The flying flag each villager's tracking clients were last sent from here; a new villager's
    // client copy starts with the flag off.
    private static final Map<Villager, Boolean> SENT_FLYING = new WeakHashMap<>();

    private VillagerFlightEvents() {
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Villager villager) || villager.m_6162_()) {
            return;
        }

        CompoundTag tag = villager.getPersistentData();
        // Only villagers flagged as flying, or with gravity off, are knocked down.
        if (!tag.m_128471_(FLYING) && !villager.m_20068_()) {
            return;
        }

        // Getting hit knocks a flying villager out of the air for a short recovery period
        villager.m_5796_();
        villager.m_20124_(Pose.STANDING);
        villager.m_146926_(0.0F);
        // Each of these 15 ticks re-grounds the villager in the tick handler, before any flight
        // decision.
        tag.m_128405_(IMPACT_RECOVERY_TICKS, 15);
        tag.m_128379_(FLYING, false);
        villager.m_20242_(false);
        villager.m_146926_(0.0F);
        Vec3 motion = villager.m_20184_();
        // Upward speed is capped at 0.35 while downward and horizontal motion are kept. For
        // example, a y of 0.8 becomes 0.35, and -0.2 stays -0.2.
        villager.m_20334_(motion.f_82479_, Math.min(motion.f_82480_, 0.35D), motion.f_82481_);
        // Flags the changed motion so that it is sent to clients.
        villager.f_19812_ = true;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }

        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof Villager villager) || villager.m_6162_()) {
                continue;
            }

            CompoundTag tag = villager.getPersistentData();
            int impactRecovery = tag.m_128451_(IMPACT_RECOVERY_TICKS);
            // During recovery, the villager is grounded again every tick and skips the decision. A
            // value of 15 takes 15 ticks, and the decision resumes on the 16th.
            if (impactRecovery > 0) {
                tag.m_128405_(IMPACT_RECOVERY_TICKS, impactRecovery - 1);
                tag.m_128379_(FLYING, false);
                villager.m_20242_(false);
                villager.m_5796_();
                villager.m_20124_(Pose.STANDING);
                villager.m_146926_(0.0F);
                continue;
            }

            if (tag.m_128471_(FLYING) || villager.m_20068_()) {
                villager.m_5796_();
                villager.m_20124_(Pose.STANDING);
            }

            boolean currentlyFlying = tag.m_128471_(FLYING);
            // Without a positive flight stat, wantsFlight is false, so an airborne villager lands.
            boolean capable = VillagerStatsData.get(villager).flight() > 0;
            LivingEntity target = villager.m_5448_();
            ServerPlayer owner = getOwner(villager, level);
            // Squad members and villagers flagged as following both count as following their
            // owner.
            boolean followsOwner = VillagerCharacterData.isSquadMember(villager)
                || villager.getPersistentData().m_128471_("dmz_following");
            boolean wantsFlight = capable && shouldAutoFly(villager, target, owner, followsOwner);

            // Landing only happens for villagers that carry the flying flag.
            if (!wantsFlight && currentlyFlying) {
                land(villager);
                continue;
            }
            if (!wantsFlight) {
                continue;
            }

            villager.getPersistentData().m_128379_(FLYING, true);
            villager.m_5796_();
            villager.m_20124_(Pose.STANDING);
            villager.m_20242_(true);

            // Take over from ground navigation but keep its destination, read before the stop
            BlockPos navigationTarget = villager.m_21573_().m_26571_() ? null : villager.m_21573_().m_26567_();
            // Ground navigation is stopped on every flying tick so it does not fight the motion
            // set below.
            villager.m_21573_().m_26573_();

            // Steering priority is a living target in this level first, then the stopped path's
            // destination, then the owner while following, and otherwise hovering.
            if (target != null && target.m_6084_() && target.m_9236_() == level) {
                flyToward(villager, target, 0.18D, 1.35D);
            } else if (navigationTarget != null) {
                flyTowardBlock(villager, navigationTarget, 0.16D, 1.25D);
            } else if (owner != null && owner.m_9236_() == level && followsOwner) {
                double distance = villager.m_20280_(owner);
                // Past this threshold the villager closes on the owner; within it, it holds
                // position.
                if (distance > 5.0D) {
                    flyToward(villager, owner, 0.16D, 1.20D);
                } else {
                    hover(villager);
                }
            } else {
                hover(villager);
            }
        }

        // After the goals and the flight decision, a changed flag reaches the tracking clients.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Villager villager) {
                boolean flying = villager.getPersistentData().m_128471_(FLYING);
                // Villagers missing from the map count as having been sent false, so only those
                // that take off get a first packet.
                if (SENT_FLYING.getOrDefault(villager, false) != flying) {
                    SENT_FLYING.put(villager, flying);
                    // The payload is built from the villager's current state and sent to the
                    // players tracking it.
                    NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> villager),
                        new VillagerReplacerClientSync(villager.m_19879_(), VillagerSyncPayload.create(villager)));
                }
            }
        }
    }

    /**
     * Flight is wanted when a living target is more than 2.5 blocks above or below, more than 14
     * blocks away horizontally, or while blocked by a wall. It is also wanted when the villager
     * has been stuck for 20 checks, or when a royal guard's path ends more than 24 blocks away.
     * isStuck is only reached when the target test fails, so its counters skip the ticks on which
     * that test returns true.
     */
    private static boolean shouldAutoFly(Villager villager, LivingEntity target, ServerPlayer owner, boolean followsOwner) {
        VillagerJob job = VillagerCivilizationData.getJob(villager);
        if (target != null && target.m_6084_()) {
            double dy = target.m_20186_() - villager.m_20186_();
            double horizontal = Math.sqrt(
                Math.pow(target.m_20185_() - villager.m_20185_(), 2.0D)
                    + Math.pow(target.m_20189_() - villager.m_20189_(), 2.0D)
            );
            if (Math.abs(dy) > 2.5D || horizontal > 14.0D || villager.f_19862_) {
                return true;
            }
        }
        if (isStuck(villager)) {
            return true;
        }
        if (job == VillagerJob.ROYAL_GUARD) {
            // A guard with no active path has no reason to fly.
            if (villager.m_21573_().m_26571_()) {
                return false;
            }
            BlockPos targetPos = villager.m_21573_().m_26567_();
            if (targetPos != null) {
                double distance = villager.m_20275_(
                    targetPos.m_123341_() + 0.5D,
                    targetPos.m_123342_(),
                    targetPos.m_123343_() + 0.5D
                );
                // Squared distance: farther than 24 blocks
                return distance > 576.0D;
            }
        }
        return false;
    }

    /**
     * Counts consecutive low-movement checks while the villager has an active path and either a
     * target or a guard's travel; any other call resets the count to 0. On the first call the
     * stored position reads as 0, 0, 0, so moved is usually large and the count starts at 0.
     */
    private static boolean isStuck(Villager villager) {
        CompoundTag tag = villager.getPersistentData();
        if (!villager.m_21573_().m_26571_() && (villager.m_5448_() != null || isTraveling(villager))) {
            double lastX = tag.m_128459_(LAST_X);
            double lastY = tag.m_128459_(LAST_Y);
            double lastZ = tag.m_128459_(LAST_Z);
            double moved = Math.sqrt(
                Math.pow(villager.m_20185_() - lastX, 2.0D)
                    + Math.pow(villager.m_20186_() - lastY, 2.0D)
                    + Math.pow(villager.m_20189_() - lastZ, 2.0D)
            );

            int ticks = tag.m_128451_(STUCK_TICKS);
            // Under 0.05 blocks moved since the last tick (a walk covers more), or a horizontal
            // collision, counts as a stuck tick.
            if (moved < 0.05D || villager.f_19862_) {
                ticks++;
            } else {
                ticks = 0;
            }

            tag.m_128347_(LAST_X, villager.m_20185_());
            tag.m_128347_(LAST_Y, villager.m_20186_());
            tag.m_128347_(LAST_Z, villager.m_20189_());
            // The stored count is capped, but the returned test uses the uncapped value. For
            // example, 20 still checks in a row return true.
            tag.m_128405_(STUCK_TICKS, Math.min(ticks, 100));
            return ticks >= 20;
        }

        tag.m_128405_(STUCK_TICKS, 0);
        return false;
    }

    private static boolean isTraveling(Villager villager) {
        return VillagerCivilizationData.getJob(villager) == VillagerJob.ROYAL_GUARD
            && !villager.m_21573_().m_26571_();
    }

    /**
     * The squad owner takes precedence over the follow owner. Returns null when neither UUID is
     * stored, the level has no server, or that player is not online.
     */
    private static ServerPlayer getOwner(Villager villager, ServerLevel level) {
        UUID ownerId = null;
        if (villager.getPersistentData().m_128403_("dmz_squad_owner")) {
            ownerId = villager.getPersistentData().m_128342_("dmz_squad_owner");
        } else if (villager.getPersistentData().m_128403_("dmz_follow_owner")) {
            ownerId = villager.getPersistentData().m_128342_("dmz_follow_owner");
        }
        return ownerId == null || level.m_7654_() == null ? null : level.m_7654_().m_6846_().m_11259_(ownerId);
    }

    private static void flyToward(Villager villager, Entity target, double acceleration, double maxSpeed) {
        double dx = target.m_20185_() - villager.m_20185_();
        // Aims at a point 0.45 of the target's height above its feet, and at least 0.45 up. For
        // example, a target 1.8 tall gives 0.81.
        double dy = target.m_20186_() + Math.max(0.45D, target.m_20206_() * 0.45D) - villager.m_20186_();
        double dz = target.m_20189_() - villager.m_20189_();
        flyVector(villager, dx, dy, dz, acceleration, maxSpeed, target);
    }

    private static void flyTowardBlock(Villager villager, BlockPos target, double acceleration, double maxSpeed) {
        // Aims at the block's horizontal centre and 0.8 above its base.
        double dx = target.m_123341_() + 0.5D - villager.m_20185_();
        double dy = target.m_123342_() + 0.8D - villager.m_20186_();
        double dz = target.m_123343_() + 0.5D - villager.m_20189_();
        flyVector(villager, dx, dy, dz, acceleration, maxSpeed, null);
    }

    /**
     * Blends the current motion with the unit direction. Each axis keeps 0.78 of its old speed,
     * adds direction times acceleration, and is clamped to plus or minus maxSpeed. For example, an
     * old vx of 0.5, nx of 1 and acceleration of 0.18 give 0.39 + 0.18 = 0.57.
     */
    private static void flyVector(
        Villager villager,
        double dx,
        double dy,
        double dz,
        double acceleration,
        double maxSpeed,
        Entity lookTarget
    ) {
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Dividing by a near-zero length would blow up the direction, so the villager hovers
        // instead.
        if (len < 0.001D) {
            hover(villager);
            return;
        }

        double nx = dx / len;
        double ny = dy / len;
        double nz = dz / len;
        Vec3 current = villager.m_20184_();
        double vx = clamp(current.f_82479_ * 0.78D + nx * acceleration, -maxSpeed, maxSpeed);
        double vy = clamp(current.f_82480_ * 0.78D + ny * acceleration, -maxSpeed, maxSpeed);
        double vz = clamp(current.f_82481_ * 0.78D + nz * acceleration, -maxSpeed, maxSpeed);
        // On the ground or against a wall, vertical speed is raised to at least 0.10 so the
        // villager lifts off or climbs.
        if (villager.m_20096_() || villager.f_19862_) {
            vy = Math.max(vy, 0.10D);
        }
        villager.m_20334_(vx, vy, vz);
        villager.f_19812_ = true;

        if (lookTarget != null) {
            villager.m_21563_().m_24960_(lookTarget, 20.0F, 20.0F);
        }
        // The horizontal floor of 0.001 keeps the angle defined when the target is straight up or
        // down. A target above gives a negative pitch; for example, dy 1 and horizontal 1 give -45
        // degrees, within the 55-degree clamp.
        double horizontal = Math.max(0.001D, Math.sqrt(dx * dx + dz * dz));
        float pitch = (float)Math.toDegrees(Math.atan2(-dy, horizontal));
        villager.m_146926_(clampFloat(pitch, -55.0F, 55.0F));
    }

    /**
     * Damps motion on each call. For example, a vertical speed of 0.1 goes 0.072, 0.052, 0.037,
     * 0.027, and then snaps to 0 on the fifth call because 0.019 is below 0.02.
     */
    private static void hover(Villager villager) {
        Vec3 motion = villager.m_20184_();
        double y = motion.f_82480_ * 0.72D;
        if (Math.abs(y) < 0.02D) {
            y = 0.0D;
        }
        villager.m_20334_(motion.f_82479_ * 0.80D, y, motion.f_82481_ * 0.80D);
        villager.f_19812_ = true;
        villager.m_146926_(villager.m_146909_() * 0.82F);
    }

    private static void land(Villager villager) {
        villager.getPersistentData().m_128379_(FLYING, false);
        villager.m_20242_(false);
        villager.m_5796_();
        villager.m_20124_(Pose.STANDING);
        villager.m_146926_(0.0F);
        // Keeps 0.65 of horizontal speed and zeroes vertical speed, so the fall starts from rest
        // now that gravity is back.
        villager.m_20256_(villager.m_20184_().m_82542_(0.65D, 0.0D, 0.65D));
        villager.f_19812_ = true;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
