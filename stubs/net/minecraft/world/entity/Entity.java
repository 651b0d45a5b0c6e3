// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.Entity): plain host code for the mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final EntityType<?> type;
    private final Level level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private CompoundTag persistentData;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean onGround, noGravity, shiftKeyDown, sprinting, invisible, swimming, removed;
    private Pose pose = Pose.STANDING;
    public double f_19854_, f_19855_, f_19856_; // xo, yo, zo
    public float f_19859_, f_19860_;            // yRotO, xRotO
    public boolean f_19862_;                    // horizontalCollision
    public boolean f_19812_;                    // hasImpulse
    public int f_19797_;                        // tickCount

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public int m_19879_() { return id; }                        // getId
    public void m_20234_(int id) { this.id = id; }              // setId
    public UUID m_20148_() { return uuid; }                     // getUUID
    public void m_20084_(UUID uuid) { this.uuid = uuid; }       // setUUID
    public Level m_9236_() { return level; }                    // level
    public EntityType<?> getType() { return type; }             // host
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    public Component m_7755_() { return Component.m_237113_(type.name()); } // getName
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; } // interact
    /**
     * This stub always gives an empty LazyOptional, while Forge returns capabilities attached to
     * the entity.
     */
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }
    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }

    // position and motion
    public double m_20185_() { return x; }                      // getX
    public double m_20186_() { return y; }                      // getY
    public double m_20189_() { return z; }                      // getZ
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; } // setPos
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { // moveTo
        m_6034_(x, y, z); f_19854_ = x; f_19855_ = y; f_19856_ = z;
        m_146922_(yRot); m_146926_(xRot); f_19859_ = yRot; f_19860_ = xRot;
    }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); } // teleportTo
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); } // blockPosition
    public float m_146908_() { return yRot; }                   // getYRot
    public float m_146909_() { return xRot; }                   // getXRot
    public void m_146922_(float r) { yRot = r; }                // setYRot
    public void m_146926_(float r) { xRot = r; }                // setXRot
    public Vec3 m_20184_() { return deltaMovement; }            // getDeltaMovement
    public void m_20256_(Vec3 v) { deltaMovement = v; }         // setDeltaMovement
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); } // setDeltaMovement
    protected float scale() { return 1.0F; }                    // host: babies are half size
    public float m_20206_() { return type.height() * scale(); } // getBbHeight
    public AABB m_20191_() {                                     // getBoundingBox
        double w = type.width() * scale() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }
    public double m_20275_(double px, double py, double pz) {   // distanceToSqr
        double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz;
    }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); } // distanceToSqr

    // flags
    public boolean m_20096_() { return onGround; }              // onGround
    public void m_6853_(boolean b) { onGround = b; }            // setOnGround
    public boolean m_20068_() { return noGravity; }             // isNoGravity
    public void m_20242_(boolean b) { noGravity = b; }          // setNoGravity
    public Pose m_20089_() { return pose; }                     // getPose
    public void m_20124_(Pose p) { pose = p; }                  // setPose
    public boolean m_6144_() { return shiftKeyDown; }           // isShiftKeyDown
    public void m_20260_(boolean b) { shiftKeyDown = b; }       // setShiftKeyDown
    public boolean m_6047_() { return pose == Pose.CROUCHING || shiftKeyDown; } // isCrouching
    public boolean m_20142_() { return sprinting; }             // isSprinting
    public void m_6858_(boolean b) { sprinting = b; }           // setSprinting
    public boolean m_20145_() { return invisible; }             // isInvisible
    public void m_6842_(boolean b) { invisible = b; }           // setInvisible
    /**
     * This reports the swimming flag, while Minecraft tracks contact with water apart from
     * swimming.
     */
    public boolean m_20072_() { return swimming; }              // isInWater
    public void m_20282_(boolean b) { swimming = b; }           // setSwimming
    public boolean m_20159_() { return false; }                 // isPassenger (no vehicles here)
    public boolean m_5833_() { return false; }                  // isSpectator
    public boolean m_6084_() { return !removed; }               // isAlive
    public boolean isRemoved() { return removed; }              // host
    /**
     * This only sets the removed flag, while Minecraft's discard also has the level drop the
     * entity.
     */
    public void discard() { removed = true; }                   // host

    // tick: one step of motion with gravity, ground and wall checks against the level's height map
    public void m_8119_() {                                     // tick
        f_19854_ = x; f_19855_ = y; f_19856_ = z; f_19859_ = yRot; f_19860_ = xRot;
        f_19797_++;
        move();
    }

    /**
     * Collision here is only against the height-map column at the new spot, and a rise above 0.6
     * blocks sideways motion, while Minecraft collides against block shapes.
     */
    protected void move() { // host
        Vec3 d = deltaMovement;
        double dx = d.f_82479_, dy = d.f_82480_, dz = d.f_82481_;
        if (!noGravity) dy -= 0.08;
        double nx = x + dx, nz = z + dz;
        f_19862_ = (dx != 0 || dz != 0) && ground(nx, nz) > y + 0.6;
        if (f_19862_) { nx = x; nz = z; dx = 0; dz = 0; }
        double ny = y + dy, floor = ground(nx, nz);
        onGround = ny <= floor && dy <= 0;
        if (ny < floor) { ny = floor; dy = 0; }
        m_6034_(nx, ny, nz);
        double f = onGround ? 0.546 : 0.91;
        deltaMovement = new Vec3(dx * f, noGravity ? dy * 0.91 : dy * 0.98, dz * f);
    }

    /**
     * With no level, this gives negative infinity, so there is no floor and gravity never stops.
     */
    private double ground(double px, double pz) {
        return level == null ? Double.NEGATIVE_INFINITY
                : level.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(px), (int) Math.floor(pz));
    }

    // save / load
    public CompoundTag m_20240_(CompoundTag tag) {              // saveWithoutId
        // Position is stored as separate X, Y and Z doubles, while Minecraft writes Pos, Rotation
        // and Motion lists.
        tag.m_128362_("UUID", uuid);
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128350_("YRot", yRot); tag.m_128350_("XRot", xRot);
        tag.m_128379_("NoGravity", noGravity);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {                     // load
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        noGravity = tag.m_128471_("NoGravity");
        persistentData = tag.m_128441_("ForgeData") ? tag.m_128469_("ForgeData").m_6426_() : null;
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}   // host
    protected void readAdditionalSaveData(CompoundTag tag) {}  // host
}
