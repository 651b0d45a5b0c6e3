// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.attributes.Attributes): the attributes the mod reads.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20.0, 1.0, 1024.0);    // MAX_HEALTH
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.7, 0.0, 1024.0); // MOVEMENT_SPEED

    public static Attribute byName(String name) { // host
        return f_22276_.name().equals(name) ? f_22276_ : f_22279_.name().equals(name) ? f_22279_ : null;
    }
}
