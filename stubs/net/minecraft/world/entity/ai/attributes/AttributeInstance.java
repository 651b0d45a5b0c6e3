// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.attributes.AttributeInstance): base value plus modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) { this.attribute = attribute; this.base = attribute.defaultValue(); } // host

    public Attribute attribute() { return attribute; }                       // host
    public double m_22115_() { return base; }                                // getBaseValue
    public void setBaseValue(double v) { base = v; }                         // host
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); } // getModifier
    public void m_22120_(UUID id) { modifiers.remove(id); }                  // removeModifier
    public Collection<AttributeModifier> modifiers() { return modifiers.values(); } // host

    /**
     * Every modifier is permanent here and all are saved; Minecraft also has transient modifiers
     * it does not save.
     */
    public void m_22125_(AttributeModifier m) {                              // addPermanentModifier
        if (modifiers.containsKey(m.id())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(m.id(), m);
    }

    public double m_22135_() {                                               // getValue
        double v = base;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADDITION) v += m.m_22218_();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1.0 + m.m_22218_();
        return attribute.sanitize(r);
    }
}
