/*
 * Keeps a com.dragonminez Character for each villager in the villager's persistent data, alongside
 * flat keys for race, gender, active form, follow and squad state. get rebuilds the Character from
 * the KEY compound, or creates and saves race defaults, then sanitizes it and re-applies the form
 * held in the flat keys; save writes it back and mirrors race and gender into RACE and GENDER.
 * initializeRandomRace rolls race and appearance once, using AUTO_APPEARANCE_V2 as its done
 * marker. sanitize keeps feature indices and hair within per-race limits and runs on every get,
 * save and createForRace, and race names go through normalizeRace so aliases collapse to one name.
 */
package com.example.villagerreplacer.data;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.RaceCharacterConfig;
import com.dragonminez.common.hair.HairManager;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

public final class VillagerCharacterData {
    /**
     * KEY holds the whole serialized Character; save also copies race and gender into RACE and
     * GENDER, which canBreed and hasRaceData read without loading it.
     */
    public static final String KEY = "dmz_character";
    public static final String CUSTOMIZED = "dmz_customized";
    public static final String RACE = "dmz_race";
    public static final String GENDER = "dmz_gender";
    public static final String MODEL = "dmz_model";
    public static final String ACTIVE_FORM = "dmz_active_form";
    public static final String ACTIVE_FORM_GROUP = "dmz_active_form_group";
    public static final String FOLLOWING = "dmz_following";
    public static final String FOLLOW_OWNER = "dmz_follow_owner";
    public static final String SQUAD_MEMBER = "dmz_squad_member";
    public static final String SQUAD_OWNER = "dmz_squad_owner";
    public static final String HALF_SAIYAN = "dmz_half_saiyan";
    public static final String TAIL_PREFERENCE_SET = "dmz_tail_preference_set";
    public static final String AUTO_APPEARANCE_V2 = "dmz_auto_appearance_v2";
    public static final String PLAYER_APPEARANCE_EDITED = "dmz_player_appearance_edited";
    /**
     * Half-Saiyan is never drawn here; it is set only through markHalfSaiyan.
     */
    private static final String[] RANDOM_RACES = {"human","saiyan","namekian","majin","frostdemon","bioandroid"};

    /**
     * Both the SQUAD_MEMBER flag and the SQUAD_OWNER check must pass; leaveSquad writes false to
     * the first and passes the second to m_128473_.
     */
    public static boolean isSquadMember(Villager villager) {
        return villager != null && villager.getPersistentData().m_128471_(SQUAD_MEMBER) && villager.getPersistentData().m_128403_(SQUAD_OWNER);
    }

    /**
     * A null playerId always gives false.
     */
    public static boolean isSquadMemberOf(Villager villager, UUID playerId) {
        return isSquadMember(villager) && playerId != null && playerId.equals(villager.getPersistentData().m_128342_(SQUAD_OWNER));
    }

    /**
     * Joining also starts following the same owner, and leaveSquad undoes both pairs together; the
     * villager must not be null here.
     */
    public static void joinSquad(Villager villager, UUID owner) {
        CompoundTag tag = villager.getPersistentData();
        tag.m_128379_(SQUAD_MEMBER, true);
        tag.m_128362_(SQUAD_OWNER, owner);
        tag.m_128379_(FOLLOWING, true);
        tag.m_128362_(FOLLOW_OWNER, owner);
    }

    public static void leaveSquad(Villager villager) {
        CompoundTag tag = villager.getPersistentData();
        tag.m_128379_(SQUAD_MEMBER, false);
        tag.m_128473_(SQUAD_OWNER);
        tag.m_128379_(FOLLOWING, false);
        tag.m_128473_(FOLLOW_OWNER);
    }

    public static String displayRace(Villager villager) {
        // The HALF_SAIYAN flag is checked before the stored race and is returned without
        // normalizing; callers that normalize it get "saiyan".
        if (villager != null && villager.getPersistentData().m_128471_(HALF_SAIYAN)) return "half_saiyan";
        return normalizeRace(get(villager).getRaceName());
    }

    public static void markHalfSaiyan(Villager villager, boolean half) {
        if (villager != null) villager.getPersistentData().m_128379_(HALF_SAIYAN, half);
    }

    /**
     * Aliases are resolved first, so null or blank counts as human and "half_saiyan" as saiyan;
     * for example, childRace(null, "half_saiyan") gives "saiyan". Any pairing that involves
     * another race gives an empty string.
     */
    public static String childRace(String parentA, String parentB) {
        String a = normalizeRace(parentA), b = normalizeRace(parentB);
        if ("human".equals(a) && "human".equals(b)) return "human";
        if ("saiyan".equals(a) && "saiyan".equals(b)) return "saiyan";
        if (("human".equals(a) && "saiyan".equals(b)) || ("saiyan".equals(a) && "human".equals(b))) return "saiyan";
        return "";
    }

    public static String randomRace(RandomSource random) {
        return RANDOM_RACES[random.m_188503_(RANDOM_RACES.length)];
    }

    public static boolean canBreed(Villager villager) {
        if (villager == null || villager.m_6162_()) return false;
        // The flat RACE key is preferred; the stored Character, which get may create and save, is
        // consulted only when that key is blank.
        String race = normalizeRace(villager.getPersistentData().m_128461_(RACE));
        if (race.isBlank()) race = normalizeRace(get(villager).getRaceName());
        return "human".equals(race) || "saiyan".equals(race);
    }

    public static boolean hasRaceData(Villager villager) {
        CompoundTag data = villager.getPersistentData();
        // RACE must pass m_128425_ with 8 and also hold non-blank text.
        return data.m_128425_(RACE, 8) && !data.m_128461_(RACE).isBlank();
    }

    public static void initializeRandomRace(Villager villager) { initializeRandomRace(villager, false); }

    /**
     * A villager that already has a race keeps it but gets a fresh appearance, unless
     * AUTO_APPEARANCE_V2 or PLAYER_APPEARANCE_EDITED is already set. A villager without race data
     * gets a new race and appearance. Both paths set AUTO_APPEARANCE_V2, so later calls on the
     * same villager change nothing.
     */
    public static void initializeRandomRace(Villager villager, boolean playerSpawned) {
        if (villager == null) return;
        CompoundTag tag = villager.getPersistentData();
        if (hasRaceData(villager)) {
            if (!tag.m_128471_(AUTO_APPEARANCE_V2) && !tag.m_128471_(PLAYER_APPEARANCE_EDITED)) {
                com.dragonminez.common.stats.character.Character existing = get(villager);
                String race = normalizeRace(existing.getRaceName());
                randomizeAppearance(existing, race, villager.m_217043_());
                save(villager, existing);
            }
            tag.m_128379_(AUTO_APPEARANCE_V2, true);
            return;
        }
        String gender = tag.m_128461_(GENDER);
        // A stored gender is kept; otherwise m_188499_ picks male or female.
        if (gender.isBlank()) gender = villager.m_217043_().m_188499_() ? "male" : "female";
        String race;
        // Naturally spawned villagers in the overworld stay human.
        if (villager.m_9236_().m_46472_() == Level.f_46428_) race = playerSpawned ? randomRace(villager.m_217043_()) : "human";
        else race = randomRace(villager.m_217043_());
        // Race defaults come first, then randomizeAppearance overwrites hair, colors and features,
        // and save sanitizes the result.
        com.dragonminez.common.stats.character.Character character = createForRace(race, gender);
        randomizeAppearance(character, race, villager.m_217043_());
        save(villager, character);
        tag.m_128379_(AUTO_APPEARANCE_V2, true);
    }

    /**
     * Races outside the five listed, after normalizing, keep their default feature indices and
     * only get random hair and colors. Hair ids rolled for male majins, frost demons and
     * bio-androids are reset to -1 by sanitize when the character is saved.
     */
    private static void randomizeAppearance(com.dragonminez.common.stats.character.Character character, String race, RandomSource random) {
        race = normalizeRace(race);
        // Math.max keeps the bound at least 1 when HairManager reports no presets.
        character.setHairId(random.m_188503_(Math.max(1, HairManager.getPresetCount())));
        character.setHairColor(randomHex(random));
        character.setEye1Color(randomHex(random));
        character.setEye2Color(randomHex(random));
        String bodyColor = randomBodyColor(race, random);
        character.setBodyColor(bodyColor);
        // All three body color slots share one palette color.
        character.setBodyColor2(bodyColor);
        character.setBodyColor3(bodyColor);
        if ("human".equals(race) || "saiyan".equals(race)) {
            // Each feature bound in these branches is one above sanitize's clamp for the race, for
            // example 13, 6 and 9 against 12, 5 and 8. Body type is 1 plus a bound of 2, to pair
            // with the human and saiyan range of 1 to 2.
            character.setEyesType(random.m_188503_(13)); character.setNoseType(random.m_188503_(6)); character.setMouthType(random.m_188503_(9));
            character.setBodyType(1 + random.m_188503_(2)); character.setTattooType(random.m_188503_(4));
        } else if ("namekian".equals(race)) {
            character.setEyesType(random.m_188503_(5)); character.setNoseType(random.m_188503_(2)); character.setMouthType(random.m_188503_(2)); character.setBodyType(random.m_188503_(3));
        } else if ("majin".equals(race)) {
            character.setEyesType(random.m_188503_(3)); character.setNoseType(random.m_188503_(2)); character.setMouthType(random.m_188503_(2)); character.setBodyType(random.m_188503_(3));
        } else if ("frostdemon".equals(race)) {
            character.setEyesType(random.m_188503_(7)); character.setNoseType(random.m_188503_(2)); character.setMouthType(random.m_188503_(2)); character.setBodyType(random.m_188503_(3));
        } else if ("bioandroid".equals(race)) {
            character.setEyesType(random.m_188503_(3)); character.setNoseType(0); character.setMouthType(0); character.setBodyType(random.m_188503_(3));
        }
        character.setHasSaiyanTail(true);
    }

    private static String randomHex(RandomSource random) {
        // Each value is formatted as two uppercase hex digits, so 255, 0 and 16 give "#FF0010".
        return String.format("#%02X%02X%02X", random.m_188503_(256), random.m_188503_(256), random.m_188503_(256));
    }

    private static String randomBodyColor(String race, RandomSource random) {
        if ("namekian".equals(race)) return new String[]{"#72C96B","#4FAF58","#8AD66F","#5BC46B","#9BE57C"}[random.m_188503_(5)];
        if ("majin".equals(race)) return new String[]{"#F2A2C7","#D77BAA","#C96E9C","#F5B4D0"}[random.m_188503_(4)];
        if ("frostdemon".equals(race)) return new String[]{"#F4F7FF","#D9E8FF","#E7D5FF","#BFD9FF"}[random.m_188503_(4)];
        if ("bioandroid".equals(race)) return new String[]{"#9FD46D","#7CC65C","#B2E07E","#5FAF55"}[random.m_188503_(4)];
        // Human, saiyan and any race without its own palette use this six-entry list; each array's
        // length matches the bound used to index it.
        return new String[]{"#F1C7A5","#D9A477","#B9794F","#8D5A3A","#F0B58D","#C98B68"}[random.m_188503_(6)];
    }
    private VillagerCharacterData() { }

    /**
     * When the KEY check fails, defaults built from RACE and GENDER, with human and male filling
     * empty values, are saved at once. A load that throws rebuilds from the same keys without
     * saving.
     */
    public static com.dragonminez.common.stats.character.Character get(Villager villager) {
        CompoundTag data = villager.getPersistentData();
        com.dragonminez.common.stats.character.Character character = new com.dragonminez.common.stats.character.Character();
        if (data.m_128425_(KEY, 10)) {
            try {
                character.load(data.m_128469_(KEY).m_6426_());
            } catch (Throwable ignored) {
                character = createForRace(data.m_128461_(RACE), data.m_128461_(GENDER));
            }
        } else {
            String race = data.m_128461_(RACE);
            if (race.isEmpty()) race = "human";
            String gender = data.m_128461_(GENDER);
            if (gender.isEmpty()) gender = "male";
            character = createForRace(race, gender);
            save(villager, character);
        }
        sanitize(character);
        // Only the first get on a villager without TAIL_PREFERENCE_SET forces the tail on. save
        // always sets the flag, so a tail choice saved later is not overridden, and this step
        // writes to persistent data even when nothing else changes.
        if (!data.m_128471_(TAIL_PREFERENCE_SET)) {
            character.setHasSaiyanTail(true);
            data.m_128379_(TAIL_PREFERENCE_SET, true);
        }
        // Applied on every read, so the flat ACTIVE_FORM keys win over any form stored inside the
        // compound.
        applyStoredForm(character, data.m_128461_(ACTIVE_FORM_GROUP), data.m_128461_(ACTIVE_FORM));
        return character;
    }

    /**
     * Sanitizes first, so the stored race is the normalized name; CUSTOMIZED is set on every save,
     * including the automatic one inside get.
     */
    public static void save(Villager villager, com.dragonminez.common.stats.character.Character character) {
        sanitize(character);
        villager.getPersistentData().m_128365_(KEY, character.save());
        villager.getPersistentData().m_128359_(RACE, character.getRaceName());
        villager.getPersistentData().m_128359_(GENDER, character.getGender());
        villager.getPersistentData().m_128379_(CUSTOMIZED, true);
        villager.getPersistentData().m_128379_(TAIL_PREFERENCE_SET, true);
    }

    public static com.dragonminez.common.stats.character.Character createForRace(String race, String gender) {
        com.dragonminez.common.stats.character.Character character = new com.dragonminez.common.stats.character.Character();
        applyRaceDefaults(character, normalizeRace(race), gender);
        sanitize(character);
        return character;
    }

    /**
     * Lowercases, then trims, before matching aliases: " Bio-Android " becomes "bio-android" and
     * then "bioandroid". Unknown names pass through lowercased, and null or blank becomes "human".
     */
    public static String normalizeRace(String race) {
        if (race == null || race.isBlank()) return "human";
        String r = race.toLowerCase().trim();
        return switch (r) {
            case "saiyan", "human_saiyan", "half_saiyan" -> "saiyan";
            case "arcosian", "frostdemon", "frost_demon" -> "frostdemon";
            case "bioandroid", "bio-android", "bio_android" -> "bioandroid";
            default -> r;
        };
    }

    /**
     * A null config leaves gender selectable and skips every default.
     */
    public static void applyRaceDefaults(com.dragonminez.common.stats.character.Character character, String race, String gender) {
        race = normalizeRace(race);
        character.setRace(race);
        RaceCharacterConfig config = ConfigManager.getRaceCharacter(race);

        // Boolean.FALSE.equals treats a null getHasGender as allowing gender; only an explicit
        // false forces male.
        boolean canGender = config == null || !Boolean.FALSE.equals(config.getHasGender());
        character.setGender(canGender && "female".equalsIgnoreCase(gender) ? "female" : "male");
        character.setCharacterClass("warrior");

        if (config != null) {
            if (config.getDefaultBodyType() != null) character.setBodyType(config.getDefaultBodyType());
            if (config.getDefaultHairType() != null) character.setHairId(config.getDefaultHairType());
            if (config.getDefaultEyesType() != null) character.setEyesType(config.getDefaultEyesType());
            if (config.getDefaultNoseType() != null) character.setNoseType(config.getDefaultNoseType());
            if (config.getDefaultMouthType() != null) character.setMouthType(config.getDefaultMouthType());
            if (config.getDefaultTattooType() != null) character.setTattooType(config.getDefaultTattooType());
            if (config.getDefaultBodyColor() != null) character.setBodyColor(config.getDefaultBodyColor());
            if (config.getDefaultBodyColor2() != null) character.setBodyColor2(config.getDefaultBodyColor2());
            if (config.getDefaultBodyColor3() != null) character.setBodyColor3(config.getDefaultBodyColor3());
            if (config.getDefaultHairColor() != null) character.setHairColor(config.getDefaultHairColor());
            if (config.getDefaultEye1Color() != null) character.setEye1Color(config.getDefaultEye1Color());
            if (config.getDefaultEye2Color() != null) character.setEye2Color(config.getDefaultEye2Color());
            if (config.getDefaultAuraColor() != null) character.setAuraColor(config.getDefaultAuraColor());
            if (config.getHasSaiyanTail() != null) character.setHasSaiyanTail(config.getHasSaiyanTail());
            // Only the first head bone is used.
            if (config.getHeadBones() != null && config.getHeadBones().length > 0) character.setActiveHeadBone(config.getHeadBones()[0]);
        }

        // Overrides any tail setting from the config, so every race starts with a tail.
        character.setHasSaiyanTail(true);

        // Human and saiyan body types outside 1 to 2 reset to 1, so 0 becomes 1; other races are
        // clamped to 0 to 2, so 5 becomes 2.
        if ("human".equals(race) || "saiyan".equals(race)) {
            if (character.getBodyType() < 1 || character.getBodyType() > 2) character.setBodyType(1);
        } else {
            character.setBodyType(Math.max(0, Math.min(2, character.getBodyType())));
        }
    }

    /**
     * Feature indices are brought into the race's range; for example, human eyes 20 become 12 and
     * -3 becomes 0. Majin hair depends on gender: females keep a hair id of at least 0 and always
     * get color "#FF69B4", while males get -1. Races without a branch only get the blank-field
     * defaults below.
     */
    public static void sanitize(com.dragonminez.common.stats.character.Character character) {
        String race = normalizeRace(character.getRaceName());
        // Writes back only when normalizing changed the name, for example "arcosian" becomes
        // "frostdemon".
        if (!race.equals(character.getRaceName())) character.setRace(race);

        if ("human".equals(race) || "saiyan".equals(race)) {
            if (character.getBodyType() < 1 || character.getBodyType() > 2) character.setBodyType(1);
            character.setEyesType(clamp(character.getEyesType(), 0, 12));
            character.setNoseType(clamp(character.getNoseType(), 0, 5));
            character.setMouthType(clamp(character.getMouthType(), 0, 8));
        } else if ("namekian".equals(race)) {
            character.setBodyType(clamp(character.getBodyType(), 0, 2));
            character.setEyesType(clamp(character.getEyesType(), 0, 4));
            character.setNoseType(clamp(character.getNoseType(), 0, 1));
            character.setMouthType(clamp(character.getMouthType(), 0, 1));
        } else if ("majin".equals(race)) {
            if ("female".equals(character.getGender())) {
                if (character.getHairId() < 0) character.setHairId(0);
                character.setHairColor("#FF69B4");
            } else {
                character.setHairId(-1);
            }
            character.setBodyType(clamp(character.getBodyType(), 0, 2));
            character.setEyesType(clamp(character.getEyesType(), 0, 2));
            character.setNoseType(clamp(character.getNoseType(), 0, 1));
            character.setMouthType(clamp(character.getMouthType(), 0, 1));
        } else if ("frostdemon".equals(race)) {
            character.setHairId(-1);
            character.setBodyType(clamp(character.getBodyType(), 0, 2));
            character.setEyesType(clamp(character.getEyesType(), 0, 6));
            character.setNoseType(clamp(character.getNoseType(), 0, 1));
            character.setMouthType(clamp(character.getMouthType(), 0, 1));
        } else if ("bioandroid".equals(race)) {
            character.setHairId(-1);
            character.setBodyType(clamp(character.getBodyType(), 0, 2));
            character.setEyesType(clamp(character.getEyesType(), 0, 2));
            character.setNoseType(0);
            character.setMouthType(0);
        }

        // Body color is filled before the second and third slots copy it, and eye 1 before eye 2
        // copies it, so this order matters.
        if (character.getGender() == null || character.getGender().isBlank()) character.setGender("male");
        if (character.getBodyColor() == null || character.getBodyColor().isBlank()) character.setBodyColor("#FFFFFF");
        if (character.getBodyColor2() == null || character.getBodyColor2().isBlank()) character.setBodyColor2(character.getBodyColor());
        if (character.getBodyColor3() == null || character.getBodyColor3().isBlank()) character.setBodyColor3(character.getBodyColor());
        if (character.getHairColor() == null || character.getHairColor().isBlank()) character.setHairColor("#222629");
        if (character.getEye1Color() == null || character.getEye1Color().isBlank()) character.setEye1Color("#222629");
        if (character.getEye2Color() == null || character.getEye2Color().isBlank()) character.setEye2Color(character.getEye1Color());
    }

    /**
     * The flat keys are removed after saving because get re-applies whatever they hold; leaving
     * them would bring the form back on the next get.
     */
    public static void clearActiveForm(Villager villager) {
        if (villager == null) return;
        CompoundTag tag = villager.getPersistentData();
        com.dragonminez.common.stats.character.Character character = get(villager);
        character.clearActiveForm();
        save(villager, character);
        tag.m_128473_(ACTIVE_FORM_GROUP);
        tag.m_128473_(ACTIVE_FORM);
    }

    /**
     * Trimmed values go both into the Character and into the flat keys that get re-applies, so the
     * two agree. A blank group or form is stored, but it reads back as no active form.
     */
    public static void setActiveForm(Villager villager, String group, String form) {
        if (villager == null) return;
        String safeGroup = group == null ? "" : group.trim();
        String safeForm = form == null ? "" : form.trim();
        com.dragonminez.common.stats.character.Character character = get(villager);
        character.setActiveForm(safeGroup, safeForm);
        save(villager, character);
        villager.getPersistentData().m_128359_(ACTIVE_FORM_GROUP, safeGroup);
        villager.getPersistentData().m_128359_(ACTIVE_FORM, safeForm);
    }

    public static void applyStoredForm(com.dragonminez.common.stats.character.Character character, String group, String form) {
        if (character == null) return;
        String safeGroup = group == null ? "" : group.trim();
        String safeForm = form == null ? "" : form.trim();
        // Either part blank clears the form, so a group with an empty form leaves no active form.
        if (safeGroup.isBlank() || safeForm.isBlank()) character.clearActiveForm();
        else character.setActiveForm(safeGroup, safeForm);
    }

    private static int clamp(int value, int min, int max) {
        // For example, clamp(9, 0, 8) gives 8 and clamp(-1, 0, 8) gives 0.
        return Math.max(min, Math.min(max, value));
    }
}
