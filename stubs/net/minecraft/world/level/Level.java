// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.Level): a flat world holding entities, time and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = // OVERWORLD
            ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));

    public final boolean f_46443_;                  // isClientSide
    public final RandomSource f_46441_;             // random
    private final ResourceKey<Level> dimension;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>(); // host: by id
    private final DamageSources damageSources = new DamageSources();
    public long gameTime, dayTime;                  // host: advanced by the server tick
    public boolean raining, thundering;             // host: weather state
    public int surfaceHeight = 64;                  // host: the flat world's motion-blocking height
    public final List<Particle> particles = new ArrayList<>(); // host: what addParticle was asked to add

    public record Particle(ParticleOptions type, double y) {} // host

    protected Level(ResourceKey<Level> dimension, boolean clientSide) { // host
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        // Seeded by dimension name, so repeatable; Minecraft seeds it randomly.
        this.f_46441_ = RandomSource.m_216335_(dimension.toString().hashCode());
    }

    public boolean m_5776_() { return f_46443_; }              // isClientSide
    public ResourceKey<Level> m_46472_() { return dimension; } // dimension
    public long m_46467_() { return gameTime; }                // getGameTime
    public long m_46468_() { return dayTime; }                 // getDayTime
    public boolean m_46471_() { return raining; }              // isRaining
    public MinecraftServer m_7654_() { return null; }          // getServer (none on a client)
    public DamageSources m_269111_() { return damageSources; } // damageSources
    /**
     * Ignores pos and world state; Minecraft derives it from difficulty, time and local inhabited
     * time.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); } // getCurrentDifficultyAt

    /**
     * Same height everywhere, for any type; Minecraft reads the column's height map.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) { return surfaceHeight; } // getHeight

    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) { // addParticle
        particles.add(new Particle(type, y));
    }

    public boolean m_7967_(Entity entity) { return addEntity(entity); } // addFreshEntity

    /** host: posts EntityJoinLevelEvent with this level; adds the entity unless cancelled. */
    public boolean addEntity(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    /** host: the entities in this level (removed ones are dropped). */
    public List<Entity> entities() {
        entities.values().removeIf(Entity::isRemoved);
        return new ArrayList<>(entities.values());
    }

    public Entity m_6815_(int id) { // getEntity
        Entity e = entities.get(id);
        return e == null || e.isRemoved() ? null : e;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); } // getEntitiesOfClass

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) { // getEntitiesOfClass
        List<T> out = new ArrayList<>();
        for (Entity e : entities()) {
            if (cls.isInstance(e) && e.m_20191_().intersects(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        }
        return out;
    }
}
