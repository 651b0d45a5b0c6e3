// Stand-in for dragonminez (com.dragonminez.client.util.SkinGathererProvider): plain host code for the mod's calls.
package com.dragonminez.client.util;

import com.dragonminez.common.stats.character.Character;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;

/** Lists a character's body skin textures with their tints; each race path gives its base body layer. */
public abstract class SkinGathererProvider {
    public abstract void gather(Character character, BiConsumer<ResourceLocation, float[]> sink);

    protected void resolveBodyHumanSaiyan(Character c, String race, float[] c1, float[] c2, float[] c3, BiConsumer<ResourceLocation, float[]> sink) {
        sink.accept(body("humansaiyan", c.getBodyType()), c1);
    }

    protected void resolveBodyNamekian(Character c, float[] c1, float[] c2, float[] c3, BiConsumer<ResourceLocation, float[]> sink) {
        sink.accept(body("namekian", c.getBodyType()), c1);
    }

    protected void resolveBodyFrostDemon(Character c, String form, float[] c1, float[] c2, float[] c3, float[] hair, BiConsumer<ResourceLocation, float[]> sink) {
        sink.accept(body("frostdemon", c.getBodyType()), c1);
    }

    protected void resolveBodyBioAndroid(Character c, String form, float[] c1, float[] c2, float[] c3, float[] hair, BiConsumer<ResourceLocation, float[]> sink) {
        sink.accept(body("bioandroid", c.getBodyType()), c1);
    }

    protected void resolveBodyMajin(Character c, String form, float[] c1, float[] c2, float[] c3, BiConsumer<ResourceLocation, float[]> sink) {
        sink.accept(body("majin", c.getBodyType()), c1);
    }

    private static ResourceLocation body(String race, int type) {
        return ResourceLocation.fromNamespaceAndPath("dragonminez", "textures/entity/races/" + race + "/bodytype_" + type + ".png");
    }
}
