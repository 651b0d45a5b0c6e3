/*
 * Supplies GeckoLib with the geometry, texture and animation locations for rendering a
 * ChildRaceAvatar. The geometry is chosen on each call from the avatar's normalized race, its
 * character's body type and its model variant string, and maps to fixed geometry files in the
 * dragonminez namespace. Texture and animation never vary: every avatar gets the same blank
 * texture and the same movement animation file.
 */
package com.example.villagerreplacer.client;

import com.example.villagerreplacer.data.VillagerCharacterData;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class ChildDMZModel extends GeoModel<ChildRaceAvatar> {
    /**
     * All locations are built once when the class loads and shared by every avatar this model
     * renders.
     */
    private static final ResourceLocation HUMAN = dragonminezAsset("geo/entity/races/human.geo.json");
    private static final ResourceLocation HUMAN_SLIM = dragonminezAsset("geo/entity/races/human_slim.geo.json");
    private static final ResourceLocation MAJIN = dragonminezAsset("geo/entity/races/majin.geo.json");
    private static final ResourceLocation MAJIN_SLIM = dragonminezAsset("geo/entity/races/majin_slim.geo.json");
    private static final ResourceLocation FROST = dragonminezAsset("geo/entity/races/frostdemon.geo.json");
    private static final ResourceLocation FROST_SECOND = dragonminezAsset("geo/entity/races/frostdemon_second.geo.json");
    private static final ResourceLocation FROST_THIRD = dragonminezAsset("geo/entity/races/frostdemon_third.geo.json");
    private static final ResourceLocation FROST_FIFTH = dragonminezAsset("geo/entity/races/frostdemon_fifth.geo.json");
    private static final ResourceLocation FROST_METAL = dragonminezAsset("geo/entity/races/frostdemon_metalcore.geo.json");
    private static final ResourceLocation BIO = dragonminezAsset("geo/entity/races/bioandroid.geo.json");
    private static final ResourceLocation BIO_SEMI = dragonminezAsset("geo/entity/races/bioandroid_semi.geo.json");
    private static final ResourceLocation BIO_PERFECT = dragonminezAsset("geo/entity/races/bioandroid_perfect.geo.json");
    private static final ResourceLocation BIO_ULTRA = dragonminezAsset("geo/entity/races/bioandroid_ultra.geo.json");
    private static final ResourceLocation BIO_XENO = dragonminezAsset("geo/entity/races/bioandroid_xeno.geo.json");
    /**
     * Unlike the other assets, this texture lives in the villager_replacer namespace.
     */
    private static final ResourceLocation BLANK = ResourceLocation.fromNamespaceAndPath("villager_replacer", "textures/blank.png");
    private static final ResourceLocation ANIMATION = dragonminezAsset("animations/entity/races/movement.animation.json");

    /**
     * An asset location under the "dragonminez" namespace, geometry and animation files included.
     */
    private static ResourceLocation dragonminezAsset(String path) {
        return ResourceLocation.fromNamespaceAndPath("dragonminez", path);
    }

    @Override
    public ResourceLocation getModelResource(ChildRaceAvatar animatable) {
        // Races the outer switch does not list fall through to the plain human geometry.
        String race = VillagerCharacterData.normalizeRace(animatable.getRace());
        // With no character the body type defaults to 1, which makes a majin slim but leaves a
        // human or saiyan on the regular geometry.
        int body = animatable.getCharacter() == null ? 1 : animatable.getCharacter().getBodyType();
        String variant = animatable.getModelVariant();
        return switch (race) {
            // Variants are matched by exact string, so any unlisted one, such as "first", gets the
            // base frost demon geometry.
            case "frostdemon" -> switch (variant) {
                case "second" -> FROST_SECOND;
                case "third" -> FROST_THIRD;
                case "fifth" -> FROST_FIFTH;
                case "metalcore" -> FROST_METAL;
                default -> FROST;
            };
            case "bioandroid" -> switch (variant) {
                case "semi" -> BIO_SEMI;
                case "perfect" -> BIO_PERFECT;
                case "ultra" -> BIO_ULTRA;
                case "xeno" -> BIO_XENO;
                default -> BIO;
            };
            // Either condition selects slim: a majin with body 1 is slim even with an empty
            // variant, while body 2 with variant "slim" is also slim.
            case "majin" -> "slim".equals(variant) || body == 1 ? MAJIN_SLIM : MAJIN;
            // The slim body here is 2, not 1 as for majin: a saiyan with body 2 gets HUMAN_SLIM,
            // and one with body 1 and variant "" gets HUMAN.
            case "human", "saiyan" -> body == 2 || "slim".equals(variant) ? HUMAN_SLIM : HUMAN;
            default -> HUMAN;
        };
    }

    @Override
    public ResourceLocation getTextureResource(ChildRaceAvatar animatable) {
        // Always the blank texture, whatever the race or variant.
        return BLANK;
    }

    @Override
    public ResourceLocation getAnimationResource(ChildRaceAvatar animatable) {
        // All races and variants share this one movement animation file.
        return ANIMATION;
    }
}
