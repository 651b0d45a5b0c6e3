// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.LivingEntity): health, attributes, equipment, hurt and tick events.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_, f_20884_, f_20885_, f_20886_; // yBodyRot, yBodyRotO, yHeadRot, yHeadRotO
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final RandomSource random;
    private float health;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, deathTime;
    private boolean sleeping;
    private Direction bedDirection;
    public boolean swinging;          // host

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // The random is seeded from the entity id here, so runs repeat, while Minecraft creates an
        // unseeded random.
        random = RandomSource.m_216335_(m_19879_() * 0x9E3779B97F4A7C15L);
        // Only max health and movement speed exist here, while Minecraft fills attributes from the
        // type's registered defaults.
        attributes.put(Attributes.f_22276_, new AttributeInstance(Attributes.f_22276_));
        attributes.put(Attributes.f_22279_, new AttributeInstance(Attributes.f_22279_));
        health = m_21233_();
    }

    public RandomSource m_217043_() { return random; }                           // getRandom
    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); } // getAttribute
    public float m_21223_() { return health; }                                   // getHealth
    public void m_21153_(float h) { health = Math.max(0.0F, Math.min(h, m_21233_())); } // setHealth
    public float m_21233_() { return (float) m_21051_(Attributes.f_22276_).m_22135_(); } // getMaxHealth
    public boolean m_21224_() { return health <= 0.0F; }                         // isDeadOrDying
    @Override public boolean m_6084_() { return super.m_6084_() && !m_21224_(); } // isAlive
    public boolean m_6162_() { return false; }                                   // isBaby
    public float m_6080_() { return f_20885_; }                                  // getYHeadRot
    @Override protected float scale() { return m_6162_() ? 0.5F : 1.0F; }

    // equipment and effects
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); } // getItemBySlot
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }                  // setItemSlot
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }    // getMainHandItem
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }     // getOffhandItem
    public Iterable<ItemStack> m_6168_() {                                      // getArmorSlots
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }
    public Collection<MobEffectInstance> m_21220_() { return effects; }        // getActiveEffects
    public void m_6674_(InteractionHand hand) { swinging = true; } // swing

    // sleeping
    public boolean m_5803_() { return sleeping; }                              // isSleeping
    public Direction m_21259_() { return sleeping ? bedDirection : null; }     // getBedOrientation
    public void m_5796_() { if (sleeping) { sleeping = false; m_20124_(Pose.STANDING); } } // stopSleeping

    // combat memory
    public LivingEntity m_21188_() { return lastHurtByMob; }                   // getLastHurtByMob
    public LivingEntity m_21214_() { return lastHurtMob; }                     // getLastHurtMob
    public int lastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }     // host

    /**
     * There are no invulnerability ticks, armour, absorption or knockback here, and no
     * LivingAttackEvent is posted before LivingHurtEvent as Forge does.
     */
    public boolean m_6469_(DamageSource source, float amount) {                // hurt
        if (m_9236_() != null && m_9236_().m_5776_() || m_21224_()) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        float dealt = event.getAmount();
        if (dealt <= 0.0F) return false;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker; lastHurtByMobTimestamp = f_19797_;
            attacker.lastHurtMob = this;
        }
        health = Math.max(0.0F, health - dealt);
        return true;
    }

    @Override
    public void m_8119_() {                                                    // tick
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        f_20884_ = f_20883_; f_20886_ = f_20885_;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (m_21224_() && ++deathTime >= 20) { discard(); return; }
        if (swinging) swinging = false;
        if (m_9236_() != null && !m_9236_().m_5776_() && !m_21224_()) serverAiStep();
        super.m_8119_();
        f_20883_ = m_146908_();
    }

    protected void serverAiStep() {} // host: Mob runs goals, navigation and look control here

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.m_128350_("Health", health);
        ListTag list = new ListTag();
        for (AttributeInstance a : attributes.values()) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Name", a.attribute().name());
            t.m_128347_("Base", a.m_22115_());
            ListTag mods = new ListTag();
            for (AttributeModifier m : a.modifiers()) {
                CompoundTag mt = new CompoundTag();
                mt.m_128362_("UUID", m.id()); mt.m_128359_("Name", m.name());
                mt.m_128347_("Amount", m.m_22218_()); mt.m_128405_("Operation", m.operation().ordinal());
                mods.add(mt);
            }
            t.m_128365_("Modifiers", mods);
            list.add(t);
        }
        tag.m_128365_("Attributes", list);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        ListTag list = tag.m_128437_("Attributes", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            AttributeInstance a = m_21051_(Attributes.byName(t.m_128461_("Name")));
            if (a == null) continue;
            a.setBaseValue(t.m_128459_("Base"));
            ListTag mods = t.m_128437_("Modifiers", 10);
            for (int j = 0; j < mods.size(); j++) {
                CompoundTag mt = mods.m_128728_(j);
                UUID id = mt.m_128342_("UUID");
                a.m_22120_(id);
                a.m_22125_(new AttributeModifier(id, mt.m_128461_("Name"), mt.m_128459_("Amount"),
                        AttributeModifier.Operation.values()[mt.m_128451_("Operation")]));
            }
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}
