// Stand-in for Minecraft 1.20.1 (net.minecraft.world.SimpleContainer): a fixed list of item stacks.
package net.minecraft.world;

import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer {
    private final ItemStack[] items;

    public SimpleContainer(int size) { items = new ItemStack[size]; Arrays.fill(items, ItemStack.f_41583_); }

    public int m_6643_() { return items.length; }                       // getContainerSize
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; } // getItem
    public void setItem(int slot, ItemStack stack) { items[slot] = stack == null ? ItemStack.f_41583_ : stack; } // host

    public ListTag m_7927_() {                                          // createTag: the non-empty stacks
        ListTag list = new ListTag();
        for (ItemStack s : items) if (!s.m_41619_()) list.add(s.m_41739_(new CompoundTag()));
        return list;
    }

    /**
     * Each non-empty stack takes the next slot here, while Minecraft's fromTag uses addItem, which
     * first merges a stack into matching stacks already placed.
     */
    public void m_7797_(ListTag list) {                                 // fromTag: clears, then fills from the front
        Arrays.fill(items, ItemStack.f_41583_);
        int slot = 0;
        for (int i = 0; i < list.size() && slot < items.length; i++) {
            ItemStack s = ItemStack.m_41712_(list.m_128728_(i));
            if (!s.m_41619_()) items[slot++] = s;
        }
    }
}
