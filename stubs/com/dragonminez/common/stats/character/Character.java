// Stand-in for dragonminez (com.dragonminez.common.stats.character.Character): plain host code for the mod's calls.
package com.dragonminez.common.stats.character;

import net.minecraft.nbt.CompoundTag;

/** A character's race, gender and look, with its active form; saved to and loaded from a tag. */
public class Character {
    private String race = "human", gender = "male", characterClass = "warrior";
    private int bodyType, hairId, eyesType, noseType, mouthType, tattooType;
    private String bodyColor = "", bodyColor2 = "", bodyColor3 = "", hairColor = "", eye1Color = "", eye2Color = "", auraColor = "";
    private boolean hasSaiyanTail, armored = true;
    private String activeHeadBone = "", activeFormGroup = "", activeForm = "";

    public String getRaceName() { return race; }
    public void setRace(String race) { this.race = race; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public void setCharacterClass(String characterClass) { this.characterClass = characterClass; }
    public int getBodyType() { return bodyType; }
    public void setBodyType(int v) { bodyType = v; }
    public int getHairId() { return hairId; }
    public void setHairId(int v) { hairId = v; }
    public int getEyesType() { return eyesType; }
    public void setEyesType(int v) { eyesType = v; }
    public int getNoseType() { return noseType; }
    public void setNoseType(int v) { noseType = v; }
    public int getMouthType() { return mouthType; }
    public void setMouthType(int v) { mouthType = v; }
    public void setTattooType(int v) { tattooType = v; }
    public String getBodyColor() { return bodyColor; }
    public void setBodyColor(String v) { bodyColor = v; }
    public String getBodyColor2() { return bodyColor2; }
    public void setBodyColor2(String v) { bodyColor2 = v; }
    public String getBodyColor3() { return bodyColor3; }
    public void setBodyColor3(String v) { bodyColor3 = v; }
    public String getHairColor() { return hairColor; }
    public void setHairColor(String v) { hairColor = v; }
    public String getEye1Color() { return eye1Color; }
    public void setEye1Color(String v) { eye1Color = v; }
    public String getEye2Color() { return eye2Color; }
    public void setEye2Color(String v) { eye2Color = v; }
    public void setAuraColor(String v) { auraColor = v; }
    public boolean isHasSaiyanTail() { return hasSaiyanTail; }
    public void setHasSaiyanTail(boolean v) { hasSaiyanTail = v; }
    public void setArmored(boolean v) { armored = v; }
    public void setActiveHeadBone(String v) { activeHeadBone = v == null ? "" : v; }
    /** The head bone to draw; "" for none. */
    public String getRenderableHeadBone() { return activeHeadBone; }
    public String getActiveForm() { return activeForm; }
    public void setActiveForm(String group, String form) { activeFormGroup = group; activeForm = form; }
    public void clearActiveForm() { activeFormGroup = ""; activeForm = ""; }

    public float[] getRgbBodyColor() { return rgb(bodyColor); }
    public float[] getRgbBodyColor2() { return rgb(bodyColor2); }
    public float[] getRgbBodyColor3() { return rgb(bodyColor3); }
    public float[] getRgbHairColor() { return rgb(hairColor); }
    public float[] getRgbEye1Color() { return rgb(eye1Color); }
    public float[] getRgbEye2Color() { return rgb(eye2Color); }

    /** "#RRGGBB" as three 0..1 floats; anything unreadable is white. */
    private static float[] rgb(String hex) {
        try {
            int c = Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
            return new float[]{(c >> 16 & 255) / 255f, (c >> 8 & 255) / 255f, (c & 255) / 255f};
        } catch (RuntimeException e) {
            return new float[]{1f, 1f, 1f};
        }
    }

    public void copyFrom(Character o) { load(o.save()); }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128359_("Race", race); t.m_128359_("Gender", gender); t.m_128359_("Class", characterClass);
        t.m_128405_("BodyType", bodyType); t.m_128405_("HairId", hairId); t.m_128405_("EyesType", eyesType);
        t.m_128405_("NoseType", noseType); t.m_128405_("MouthType", mouthType); t.m_128405_("TattooType", tattooType);
        t.m_128359_("BodyColor", bodyColor); t.m_128359_("BodyColor2", bodyColor2); t.m_128359_("BodyColor3", bodyColor3);
        t.m_128359_("HairColor", hairColor); t.m_128359_("Eye1Color", eye1Color); t.m_128359_("Eye2Color", eye2Color);
        t.m_128359_("AuraColor", auraColor); t.m_128379_("HasSaiyanTail", hasSaiyanTail); t.m_128379_("Armored", armored);
        t.m_128359_("HeadBone", activeHeadBone); t.m_128359_("FormGroup", activeFormGroup); t.m_128359_("Form", activeForm);
        return t;
    }

    public void load(CompoundTag t) {
        race = t.m_128461_("Race"); gender = t.m_128461_("Gender"); characterClass = t.m_128461_("Class");
        bodyType = t.m_128451_("BodyType"); hairId = t.m_128451_("HairId"); eyesType = t.m_128451_("EyesType");
        noseType = t.m_128451_("NoseType"); mouthType = t.m_128451_("MouthType"); tattooType = t.m_128451_("TattooType");
        bodyColor = t.m_128461_("BodyColor"); bodyColor2 = t.m_128461_("BodyColor2"); bodyColor3 = t.m_128461_("BodyColor3");
        hairColor = t.m_128461_("HairColor"); eye1Color = t.m_128461_("Eye1Color"); eye2Color = t.m_128461_("Eye2Color");
        auraColor = t.m_128461_("AuraColor"); hasSaiyanTail = t.m_128471_("HasSaiyanTail"); armored = t.m_128471_("Armored");
        activeHeadBone = t.m_128461_("HeadBone"); activeFormGroup = t.m_128461_("FormGroup"); activeForm = t.m_128461_("Form");
    }
}
