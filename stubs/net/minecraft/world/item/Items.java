// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.Items): the vanilla items the mod names (foods).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these foods are registered here, while Minecraft's Items holds every vanilla item.
 */
public final class Items {
    private Items() {}

    public static final Item f_42406_ = reg("bread");
    public static final Item f_42619_ = reg("carrot");
    public static final Item f_42620_ = reg("potato");
    public static final Item f_42674_ = reg("baked_potato");
    public static final Item f_42732_ = reg("beetroot");
    public static final Item f_42410_ = reg("apple");
    public static final Item f_42580_ = reg("cooked_beef");
    public static final Item f_42486_ = reg("cooked_porkchop");
    public static final Item f_42582_ = reg("cooked_chicken");
    public static final Item f_42659_ = reg("cooked_mutton");
    public static final Item f_42698_ = reg("cooked_rabbit");
    public static final Item f_42530_ = reg("cooked_cod");
    public static final Item f_42531_ = reg("cooked_salmon");

    private static Item reg(String path) {
        return BuiltInRegistries.f_257033_.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), new Item());
    }
}
