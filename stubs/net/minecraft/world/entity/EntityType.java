// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.EntityType): a named factory with a size.
package net.minecraft.world.entity;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); } // host

    public static final EntityType<Villager> f_20492_ = new EntityType<>(Villager::new, "Villager", 0.6F, 1.95F); // VILLAGER
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = new EntityType<>(null, "Player", 0.6F, 1.8F); // host

    private final EntityFactory<T> factory;
    private final String name;
    private final float width, height;

    public EntityType(EntityFactory<T> factory, String name, float width, float height) { // host
        this.factory = factory; this.name = name; this.width = width; this.height = height;
    }

    /**
     * This skips the feature-flag check that Minecraft makes, which gives null for a disabled
     * type.
     */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); } // create
    public String name() { return name; }     // host
    public float width() { return width; }    // host
    public float height() { return height; }  // host
    @Override public String toString() { return "EntityType[" + name + "]"; }
}
