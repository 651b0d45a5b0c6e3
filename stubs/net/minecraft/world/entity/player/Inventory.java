// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Inventory): a player's armour slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35975_; // armor: FEET, LEGS, CHEST, HEAD by slot index (fixed size)

    public Inventory(Player player) { // the owner is not kept: nothing reads it
        ItemStack[] armor = new ItemStack[4];
        Arrays.fill(armor, ItemStack.f_41583_);
        this.f_35975_ = Arrays.asList(armor);
    }
}
