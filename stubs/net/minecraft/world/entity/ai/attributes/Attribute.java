// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.attributes.Attribute): a named ranged value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String name;
    private final double defaultValue, min, max;

    public Attribute(String name, double defaultValue, double min, double max) { // host
        this.name = name; this.defaultValue = defaultValue; this.min = min; this.max = max;
    }

    public String name() { return name; }                   // host
    public double defaultValue() { return defaultValue; }   // host
    public double sanitize(double v) { return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v)); } // host
}
