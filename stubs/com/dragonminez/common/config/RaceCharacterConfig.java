// Stand-in for dragonminez (com.dragonminez.common.config.RaceCharacterConfig): plain host code for the mod's calls.
package com.dragonminez.common.config;

/** A race's character defaults, as read from races.json (null = not set). */
public class RaceCharacterConfig {
    private Boolean hasGender, hasSaiyanTail;
    private Integer defaultBodyType, defaultHairType, defaultEyesType, defaultNoseType, defaultMouthType, defaultTattooType;
    private String defaultBodyColor, defaultBodyColor2, defaultBodyColor3, defaultHairColor, defaultEye1Color, defaultEye2Color, defaultAuraColor;
    private String[] headBones;

    public Boolean getHasGender() { return hasGender; }
    public Boolean getHasSaiyanTail() { return hasSaiyanTail; }
    public Integer getDefaultBodyType() { return defaultBodyType; }
    public Integer getDefaultHairType() { return defaultHairType; }
    public Integer getDefaultEyesType() { return defaultEyesType; }
    public Integer getDefaultNoseType() { return defaultNoseType; }
    public Integer getDefaultMouthType() { return defaultMouthType; }
    public Integer getDefaultTattooType() { return defaultTattooType; }
    public String getDefaultBodyColor() { return defaultBodyColor; }
    public String getDefaultBodyColor2() { return defaultBodyColor2; }
    public String getDefaultBodyColor3() { return defaultBodyColor3; }
    public String getDefaultHairColor() { return defaultHairColor; }
    public String getDefaultEye1Color() { return defaultEye1Color; }
    public String getDefaultEye2Color() { return defaultEye2Color; }
    public String getDefaultAuraColor() { return defaultAuraColor; }
    public String[] getHeadBones() { return headBones; }
}
