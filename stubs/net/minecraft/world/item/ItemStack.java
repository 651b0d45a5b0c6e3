// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.ItemStack): an item and a count; saves as {id, Count}.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0); // EMPTY

    private final Item item;
    private final int count;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean m_41619_() { return item == null || count <= 0; }           // isEmpty
    public int m_41613_() { return m_41619_() ? 0 : count; }                    // getCount
    public Item m_41720_() { return m_41619_() ? null : item; }                 // getItem
    public boolean m_150930_(Item other) { return !m_41619_() && item == other; } // is

    public CompoundTag m_41739_(CompoundTag tag) { // save
        ResourceLocation id = m_41619_() ? null : BuiltInRegistries.f_257033_.m_7981_(item);
        tag.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        // Count is written as an int here; Minecraft writes it as a byte and also saves the
        // stack's tag.
        tag.m_128405_("Count", m_41613_());
        return tag;
    }

    public static ItemStack m_41712_(CompoundTag tag) { // of
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        Item item = id == null ? null : BuiltInRegistries.f_257033_.m_6612_(id).orElse(null);
        return item == null ? f_41583_ : new ItemStack(item, tag.m_128451_("Count"));
    }

    @Override public String toString() { return m_41619_() ? "empty" : count + " " + item; }
}
