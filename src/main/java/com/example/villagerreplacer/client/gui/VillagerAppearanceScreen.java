/*
 * Lets the player edit one villager's character appearance (race, gender, body, face, hair, tail,
 * model variant, head detail and six colours) and shows the result live on that villager. Setup
 * copies the villager's stored character into plain fields and colour boxes, each button changes
 * one field and then calls refreshButtons, which relabels the controls, reapplies the hair rules
 * and rebuilds the preview. Rendering also rebuilds the preview every frame, so edits in the
 * colour boxes show without a button press. Saving builds a full character from the same fields,
 * sets it as the local preview and sends it with the model variant to the server; leaving through
 * BACK or close clears the preview instead.
 */
package com.example.villagerreplacer.client.gui;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.RaceCharacterConfig;
import com.dragonminez.common.hair.HairManager;
import com.example.villagerreplacer.client.VillagerAppearancePreview;
import com.example.villagerreplacer.data.NpcRaceEquipmentRules;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.UpdateVillagerAppearancePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerAppearanceScreen extends Screen {
    /**
     * The order sets the cycle nextRace walks through, and index 0 ("human") is the fallback when
     * a stored race is not in the list.
     */
    private static final String[] RACES = {"human","saiyan","namekian","majin","frostdemon","bioandroid"};
    private final Screen parent;
    private final int entityId;
    private int raceIndex;
    /**
     * Working copy of the edited values; nothing is written to a character until updatePreview or
     * save builds one from these fields.
     */
    private String gender; private int bodyType; private int eyes; private int nose; private int mouth;
    private int hairId; private boolean tail; private String modelVariant; private String headBone;
    private EditBox bodyColor, bodyColor2, bodyColor3, hairColor, eyeColor, eyeColor2;
    private Button raceButton, genderButton, bodyButton, modelButton, hairButton, headButton, tailButton;
    private Button eyesButton, noseButton, mouthButton;

    public VillagerAppearanceScreen(Screen parent, int entityId) {
        super(Component.m_237113_("NPC Appearance")); this.parent = parent; this.entityId = entityId;
    }

    @Override
    protected void m_7856_() {
        Villager villager = villager();
        // Without a loaded villager, the screen starts from a default male human so every field
        // still gets a value.
        com.dragonminez.common.stats.character.Character c = villager == null ? VillagerCharacterData.createForRace("human", "male") : VillagerCharacterData.get(villager);
        String race = VillagerCharacterData.normalizeRace(c.getRaceName());
        // The loop keeps the last match; a race not in RACES leaves index 0.
        raceIndex = 0; for (int i=0;i<RACES.length;i++) if (RACES[i].equals(race)) raceIndex = i;
        gender = c.getGender(); bodyType = c.getBodyType(); eyes = c.getEyesType(); nose = c.getNoseType();
        mouth = c.getMouthType(); hairId = Math.max(0, c.getHairId()); tail = c.isHasSaiyanTail();
        // The model variant is not part of the character and is read from the villager's own data
        // instead.
        modelVariant = villager == null ? "default" : modelVariant(villager); headBone = c.getRenderableHeadBone();

        // The left column is centred for a 500-wide layout but never closer than 18 to the edge;
        // at width 854 it is (854-500)/2 = 177, and the right column starts at 427+90 = 517.
        int left = Math.max(18, (this.f_96543_ - 500) / 2);
        int right = this.f_96543_ / 2 + 90;
        raceButton = button(left, 48, 150, 18, "Race: " + pretty(RACES[raceIndex]), b -> nextRace());
        genderButton = button(left, 70, 150, 18, "Gender: " + pretty(gender), b -> toggleGender());
        bodyButton = button(left, 90, 150, 18, "Body type: " + bodyType, b -> nextBodyType());
        modelButton = button(left, 111, 150, 18, "Model: " + pretty(modelVariant), b -> nextModel());
        hairButton = button(left, 132, 150, 18, "Hair preset: " + hairId, b -> nextHair());
        headButton = button(left, 153, 150, 18, "Head detail: " + pretty(headBone), b -> nextHeadBone());
        tailButton = button(left, 174, 150, 18, "Tail: " + (tail ? "ON" : "OFF"), b -> { tail = !tail; tailButton.m_93666_(Component.m_237113_("Tail: " + (tail ? "ON" : "OFF"))); });

        eyesButton = button(right, 48, 150, 18, "Eyes: " + eyes, b -> nextEyes());
        noseButton = button(right, 70, 150, 18, "Nose: " + nose, b -> nextNose());
        mouthButton = button(right, 92, 150, 18, "Mouth: " + mouth, b -> nextMouth());
        bodyColor = colorBox(right, 111, "Body", c.getBodyColor());
        bodyColor2 = colorBox(right, 132, "Body 2", c.getBodyColor2());
        bodyColor3 = colorBox(right, 153, "Body 3", c.getBodyColor3());
        hairColor = colorBox(right, 174, "Hair color", c.getHairColor());
        eyeColor = colorBox(right, 195, "Eye color", c.getEye1Color());
        eyeColor2 = colorBox(right, 216, "Eye 2 color", c.getEye2Color());
        // Runs only after the hair button and hair colour box exist, so the hair rules for the
        // starting race and gender take effect before the first preview.
        applyRaceControls();
        updatePreview();
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("SAVE"), b -> save()).bounds(this.f_96543_ / 2 - 85, this.f_96544_ - 28, 80, 18).build());
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("BACK"), b -> { VillagerAppearancePreview.clear(entityId); Minecraft.m_91087_().m_91152_(parent); }).bounds(this.f_96543_ / 2 + 5, this.f_96544_ - 28, 80, 18).build());
    }

    private Button button(int x, int y, int w, int h, String text, Button.OnPress press) {
        return this.m_142416_(NpcGuiTheme.builder(Component.m_237113_(text), press).bounds(x,y,w,h).build());
    }
    private EditBox colorBox(int x,int y,String label,String value){
        EditBox box=new EditBox(this.f_96547_,x,y,150,18,Component.m_237113_(label));
        box.m_94144_(normalizeColor(value));
        // The filter accepts partial input such as "#A1" so typing can proceed; such values become
        // white through normalizeColor until six digits are entered.
        box.m_94153_(s->s.matches("#?[0-9a-fA-F]{0,6}"));
        return this.m_142416_(box);
    }

    /**
     * Moving to the next race replaces every field with that race's defaults, including the colour
     * boxes, and resets the model to "default"; the current gender is only a request and the
     * defaults may change it.
     */
    private void nextRace(){
        raceIndex=(raceIndex+1)%RACES.length;
        com.dragonminez.common.stats.character.Character fresh=VillagerCharacterData.createForRace(RACES[raceIndex],gender);
        gender=fresh.getGender(); bodyType=fresh.getBodyType(); eyes=fresh.getEyesType(); nose=fresh.getNoseType();
        mouth=fresh.getMouthType(); hairId=Math.max(0,fresh.getHairId()); tail=fresh.isHasSaiyanTail();
        headBone=fresh.getRenderableHeadBone(); modelVariant="default"; copyColors(fresh); refreshButtons();
    }
    private void toggleGender(){
        this.character();
        RaceCharacterConfig config=ConfigManager.getRaceCharacter(RACES[raceIndex]);
        // Races whose config says they have no gender keep the current value.
        if(config != null && Boolean.FALSE.equals(config.getHasGender())) return;
        // Any value other than "female", null included, becomes "female".
        gender="female".equals(gender)?"male":"female"; refreshButtons();
    }
    private void nextBodyType(){
        int max=2;
        // Other races wrap through 0, 1, 2; human and saiyan stay in 1..2, so 1 goes to 2 and 2
        // goes to 3, which is out of range and resets to 1.
        bodyType=bodyType+1; if(!VillagerCharacterData.normalizeRace(RACES[raceIndex]).equals("human")&&!VillagerCharacterData.normalizeRace(RACES[raceIndex]).equals("saiyan")) bodyType%=3; else if(bodyType<1||bodyType>max) bodyType=1; refreshButtons();
    }
    private void nextModel(){
        String race=VillagerCharacterData.normalizeRace(RACES[raceIndex]);
        String[] options=switch(race){case "frostdemon"->new String[]{"default","second","third","fifth","metalcore"};case "bioandroid"->new String[]{"default","semi","perfect","ultra","xeno"};case "majin"->new String[]{"default","slim"};default->new String[]{"default","slim"};};
        // A variant missing from the race's list leaves i at 0, so the next press picks the second
        // option; for a frost demon "metalcore" wraps to "default".
        int i=0; for(int n=0;n<options.length;n++) if(options[n].equals(modelVariant)) i=n; modelVariant=options[(i+1)%options.length]; refreshButtons();
    }
    private void nextHair(){
        // The count is at least 1 so the modulo never divides by zero; a hairId of -1 from a
        // hairless race steps to 0.
        int count=Math.max(1,HairManager.getPresetCount()); hairId=(hairId+1)%count; refreshButtons();
    }
    private void nextHeadBone(){
        RaceCharacterConfig config=ConfigManager.getRaceCharacter(RACES[raceIndex]);
        String[] bones=config==null?new String[0]:config.getHeadBones();
        // An unmatched bone leaves i at -1, so the first bone is chosen; a race with no configured
        // bones gets an empty head bone, shown as "None".
        if(bones==null||bones.length==0) {headBone="";} else { int i=-1; for(int n=0;n<bones.length;n++) if(bones[n].equals(headBone)) i=n; headBone=bones[(i+1)%bones.length]; }
        refreshButtons();
    }
    /**
     * Each face part cycles from 0 up to one below its race's maximum, so a human's eyes run 0 to
     * 12 before wrapping.
     */
    private void nextEyes(){eyes=(eyes+1)%maxEyes();refreshButtons();}
    private void nextNose(){nose=(nose+1)%maxNose();refreshButtons();}
    private void nextMouth(){mouth=(mouth+1)%maxMouth();refreshButtons();}
    private int maxEyes(){
        return switch(VillagerCharacterData.normalizeRace(RACES[raceIndex])){case "human","saiyan"->13;case "namekian"->5;case "majin"->3;case "frostdemon"->7;default->3;};
    }
    private int maxNose(){
        return switch(VillagerCharacterData.normalizeRace(RACES[raceIndex])){case "human","saiyan"->6;default->2;};
    }
    private int maxMouth(){
        return switch(VillagerCharacterData.normalizeRace(RACES[raceIndex])){case "human","saiyan"->9;default->2;};
    }
    private void copyColors(com.dragonminez.common.stats.character.Character c){bodyColor.m_94144_(normalizeColor(c.getBodyColor()));bodyColor2.m_94144_(normalizeColor(c.getBodyColor2()));bodyColor3.m_94144_(normalizeColor(c.getBodyColor3()));hairColor.m_94144_(normalizeColor(c.getHairColor()));eyeColor.m_94144_(normalizeColor(c.getEye1Color()));eyeColor2.m_94144_(normalizeColor(c.getEye2Color()));}
    /**
     * applyRaceControls runs before the hair label would otherwise be stale, since it owns the
     * hair button's text and may set hairId to -1 or 0.
     */
    private void refreshButtons(){
        raceButton.m_93666_(Component.m_237113_("Race: " + pretty(RACES[raceIndex]))); genderButton.m_93666_(Component.m_237113_("Gender: " + pretty(gender)));
        bodyButton.m_93666_(Component.m_237113_("Body type: " + bodyType)); modelButton.m_93666_(Component.m_237113_("Model: " + pretty(modelVariant)));
        applyRaceControls();
        headButton.m_93666_(Component.m_237113_("Head detail: " + pretty(headBone))); tailButton.m_93666_(Component.m_237113_("Tail: " + (tail?"ON":"OFF")));
        eyesButton.m_93666_(Component.m_237113_("Eyes: "+eyes)); noseButton.m_93666_(Component.m_237113_("Nose: "+nose)); mouthButton.m_93666_(Component.m_237113_("Mouth: "+mouth));
        updatePreview();
    }
    private void applyRaceControls(){
        // Guards calls made before the widgets are built.
        if(hairButton==null || hairColor==null) return;
        String race=VillagerCharacterData.normalizeRace(RACES[raceIndex]);
        boolean allowed=NpcRaceEquipmentRules.canUseHair(race,gender);
        // Majin hair is always pink, so its color box is locked
        boolean pinkMajinHair=allowed && "majin".equals(race);
        hairButton.f_93623_=allowed; hairColor.f_93623_=allowed&&!pinkMajinHair; hairColor.m_94186_(allowed&&!pinkMajinHair);
        // A race that regains hair after being hairless starts at preset 0 rather than -1.
        if(allowed&&hairId<0) hairId=0; if(pinkMajinHair) hairColor.m_94144_("#FF69B4");
        hairButton.m_93666_(Component.m_237113_(allowed?"Hair preset: "+hairId:"Hair: Natural head model"));
        // Hairless combinations store -1, which save and the preview pass on as the hair id.
        if(!allowed) hairId=-1;
    }
    /**
     * Returns the live villager's character, or defaults for the selected race and gender when the
     * villager is not loaded.
     */
    private com.dragonminez.common.stats.character.Character character(){Villager v=villager(); return v==null?VillagerCharacterData.createForRace(RACES[raceIndex],gender):VillagerCharacterData.get(v);}
    /**
     * Null when no world is loaded or the id no longer belongs to a villager.
     */
    private Villager villager(){if(Minecraft.m_91087_().f_91073_==null)return null; Entity e=Minecraft.m_91087_().f_91073_.m_6815_(entityId); return e instanceof Villager v?v:null;}
    private String modelVariant(Villager v){ String s=v.getPersistentData().m_128461_("dmz_model"); return s==null||s.isBlank()?"default":s;}
    /**
     * Without the villager there is nothing to save, so the screen closes through the same path as
     * BACK.
     */
    private void save(){Villager v=villager(); if(v==null){this.m_7379_();return;}
        com.dragonminez.common.stats.character.Character existing=VillagerCharacterData.get(v); com.dragonminez.common.stats.character.Character fresh;
        // Keeping the same race copies the stored character so fields this screen does not edit
        // survive; a race change starts from that race's defaults.
        if(RACES[raceIndex].equals(VillagerCharacterData.normalizeRace(existing.getRaceName()))){fresh=new com.dragonminez.common.stats.character.Character();fresh.copyFrom(existing);}else{fresh=VillagerCharacterData.createForRace(RACES[raceIndex],gender);}
        fresh.setGender(gender); fresh.setRace(RACES[raceIndex]); fresh.setBodyType(bodyType); fresh.setEyesType(eyes); fresh.setNoseType(nose); fresh.setMouthType(mouth);
        fresh.setHairId(hairId); fresh.setHasSaiyanTail(tail); fresh.setActiveHeadBone(headBone==null?"":headBone);
        fresh.setBodyColor(normalizeColor(bodyColor.m_94155_())); fresh.setBodyColor2(normalizeColor(bodyColor2.m_94155_())); fresh.setBodyColor3(normalizeColor(bodyColor3.m_94155_())); fresh.setHairColor(normalizeColor(hairColor.m_94155_())); fresh.setEye1Color(normalizeColor(eyeColor.m_94155_())); fresh.setEye2Color(normalizeColor(eyeColor2.m_94155_()));
        VillagerCharacterData.sanitize(fresh);
        // The model variant travels in the tag under "NPCModel" because the character has no field
        // for it.
        CompoundTag tag=fresh.save(); tag.m_128359_("NPCModel",modelVariant);
        // The local preview is set to the saved result before the packet is sent, and unlike
        // closing, this path leaves the preview in place.
        VillagerAppearancePreview.set(v, fresh, modelVariant);
        NetworkHandler.CHANNEL.sendToServer(new UpdateVillagerAppearancePacket(entityId, tag));
        Minecraft.m_91087_().m_91152_(parent);
    }
    /**
     * Mirrors save without sending anything; the null check on bodyColor covers calls made before
     * the colour boxes exist.
     */
    private void updatePreview(){
        Villager v=villager();
        if(v==null||bodyColor==null)return;
        com.dragonminez.common.stats.character.Character existing=VillagerCharacterData.get(v), preview;
        if(RACES[raceIndex].equals(VillagerCharacterData.normalizeRace(existing.getRaceName()))){preview=new com.dragonminez.common.stats.character.Character();preview.copyFrom(existing);}else{preview=VillagerCharacterData.createForRace(RACES[raceIndex],gender);}
        preview.setGender(gender);preview.setRace(RACES[raceIndex]);preview.setBodyType(bodyType);preview.setEyesType(eyes);preview.setNoseType(nose);preview.setMouthType(mouth);
        preview.setHairId(hairId);preview.setHasSaiyanTail(tail);preview.setActiveHeadBone(headBone==null?"":headBone);
        preview.setBodyColor(normalizeColor(bodyColor.m_94155_()));preview.setBodyColor2(normalizeColor(bodyColor2.m_94155_()));preview.setBodyColor3(normalizeColor(bodyColor3.m_94155_()));
        preview.setHairColor(normalizeColor(hairColor.m_94155_()));preview.setEye1Color(normalizeColor(eyeColor.m_94155_()));preview.setEye2Color(normalizeColor(eyeColor2.m_94155_()));
        VillagerCharacterData.sanitize(preview);
        VillagerAppearancePreview.set(v, preview, modelVariant);
    }
    /**
     * Adds a missing "#", upper-cases and accepts only seven characters: "a1b2c3" becomes
     * "#A1B2C3", while "#12", null or blank become "#FFFFFF".
     */
    private static String normalizeColor(String value){if(value==null||value.isBlank())return "#FFFFFF";String v=value.startsWith("#")?value:"#"+value;return v.length()==7?v.toUpperCase():"#FFFFFF";}
    /**
     * Swaps underscores for spaces and capitalises only the first letter, so "metal_core" reads
     * "Metal core"; null or blank reads "None".
     */
    private static String pretty(String value){if(value==null||value.isBlank())return "None";String s=value.replace('_',' ');return Character.toUpperCase(s.charAt(0))+s.substring(1);}

    @Override public void m_88315_(GuiGraphics graphics,int mouseX,int mouseY,float partialTick){
        if(this.f_96541_ == null || this.f_96547_ == null) return;
        // The preview is rebuilt every frame so typing in a colour box shows at once.
        updatePreview();
        VillagerAppearancePreview.clearIfRemoved();
        this.m_280273_(graphics);
        // The panel is up to 520 wide and centred, with at least 12 pixels of margin on each side.
        int left=Math.max(12,(this.f_96543_-520)/2), top=12, right=Math.min(this.f_96543_-12,left+520), bottom=this.f_96544_-12;
        NpcGuiTheme.background(graphics,this.f_96543_,this.f_96544_);
        NpcGuiTheme.panel(graphics,left,top,right-left,bottom-top);
        graphics.m_280509_(20,20,this.f_96543_-20,48,0xD0181F2A);
        drawCloud(graphics,this.f_96543_/2,27);
        graphics.m_280137_(this.f_96547_,"NPC CHARACTER",this.f_96543_/2,25,0xFFF5E7A0);
        graphics.m_280137_(this.f_96547_,"DMZ Appearance Workshop",this.f_96543_/2,37,0xFFB7C8FF);
        NpcGuiTheme.section(graphics,left+8,48,172,this.f_96544_-94,0xFF5E9EFF);
        NpcGuiTheme.section(graphics,right-180,48,172,this.f_96544_-94,0xFF7EDC8B);
        graphics.m_280488_(this.f_96547_,"BODY & RACE",left+18,54,0xFFFFD24A);
        graphics.m_280488_(this.f_96547_,"FACE & COLORS",right-170,54,0xFFFFD24A);
        // Draws the villager at the screen centre, turned by the mouse's offset from the model's
        // head area.
        Villager v=villager(); if(v!=null) InventoryScreen.m_274545_(graphics,this.f_96543_/2,185,55,this.f_96543_/2-mouseX,185-50-mouseY,v);
        graphics.m_280137_(this.f_96547_,"Live NPC preview",this.f_96543_/2,194,0xFF9BA7B7);
        graphics.m_280137_(this.f_96547_,"Changes belong to this villager only",this.f_96543_/2,207,0xFF9BA7B7);
        // Drawn last so the buttons and boxes sit on top of the panels and text.
        super.m_88315_(graphics,mouseX,mouseY,partialTick);
    }
    /**
     * Six overlapping filled rectangles in one colour, all positioned relative to (cx, cy), form
     * the cloud behind the title.
     */
    private static void drawCloud(GuiGraphics g,int cx,int cy){
        int c=0xFFEAD36A;
        g.m_280509_(cx-72,cy-4,cx+72,cy+7,c); g.m_280509_(cx-55,cy-10,cx+50,cy+5,c); g.m_280509_(cx-38,cy-15,cx-8,cy+4,c); g.m_280509_(cx-12,cy-19,cx+23,cy+4,c); g.m_280509_(cx+12,cy-14,cx+45,cy+5,c); g.m_280509_(cx+52,cy-7,cx+78,cy+3,c);
    }

    /**
     * Closing drops this villager's preview and returns to the screen that opened this one.
     */
    @Override public void m_7379_(){VillagerAppearancePreview.clear(entityId);Minecraft.m_91087_().m_91152_(parent);}
    /**
     * Reports false, so the screen is not treated as one that pauses the game.
     */
    @Override public boolean m_7043_(){return false;}
}
