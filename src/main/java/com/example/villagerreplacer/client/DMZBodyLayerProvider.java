/*
 * Chooses the body skin layers for a character by race. gather lowercases the race name and
 * normalizes it through VillagerCharacterData. It then passes the three body colours, plus the
 * form and hair colour for some races, to a race-specific resolver that feeds texture and colour
 * pairs into the sink.
 */
package com.example.villagerreplacer.client;

import com.dragonminez.client.render.layer.DMZSkinLayer;
import com.dragonminez.client.util.SkinGathererProvider;
import com.example.villagerreplacer.data.VillagerCharacterData;

import java.util.Locale;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;

public final class DMZBodyLayerProvider extends SkinGathererProvider {

    @Override
    public void gather(com.dragonminez.common.stats.character.Character character,
                       BiConsumer<ResourceLocation, float[]> sink) {
        String race = character.getRaceName().toLowerCase(Locale.ROOT);
        String form = character.getActiveForm();
        float[] c1 = character.getRgbBodyColor();
        float[] c2 = character.getRgbBodyColor2();
        float[] c3 = character.getRgbBodyColor3();
        float[] hair = character.getRgbHairColor();

        // Any race that doesn't normalize to namekian, frostdemon, bioandroid or majin falls to
        // the human and Saiyan resolver, which receives the lowercased but unnormalized race
        // string.
        switch (VillagerCharacterData.normalizeRace(race)) {
            case "namekian" -> resolveBodyNamekian(character, c1, c2, c3, sink);
            case "frostdemon" -> resolveBodyFrostDemon(character, form, c1, c2, c3, hair, sink);
            case "bioandroid" -> resolveBodyBioAndroid(character, form, c1, c2, c3, hair, sink);
            case "majin" -> resolveBodyMajin(character, form, c1, c2, c3, sink);
            default -> resolveBodyHumanSaiyan(character, race, c1, c2, c3, sink);
        }
    }

    /**
     * A static pass-through to DMZSkinLayer.getSafeTexture.
     */
    public static ResourceLocation safe(ResourceLocation texture) {
        return DMZSkinLayer.getSafeTexture(texture);
    }
}
