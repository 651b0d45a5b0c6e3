/*
 * Opens the villager screens the way a player does, by sneaking and using the client copy cv of
 * the server villager sv, then clicks widgets at their centres and reads back what the screen
 * drew. Widgets are found either by position in the screen's child list, using the HUD index
 * constants, or by label prefix. texts() draws the screen into a GuiGraphics that records its
 * strings and joins them with "|". Clicks travel as packets, so results are asserted on sv's data,
 * while the drawn strings show what the client saw after the reply.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerreplacer.client.VillagerAppearancePreview;
import com.example.villagerreplacer.client.VillagerClothingPreview;
import com.example.villagerreplacer.client.gui.*;
import com.example.villagerreplacer.data.*;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The screens: each screen opened as a player opens it and clicked where its buttons are. */
class VillagerScreensTest {
    // HUD hotspots in the order ChildEditMenuScreen adds them.
    private static final int STATS = 0, SKILLS = 1, INVENTORY = 3, BIO = 4, TRANSFORM = 5, BASE = 6, SLOT1 = 8,
            NORMAL = 11, FOLLOW = 13, STAY = 14, PORTRAIT = 15, HEALTH = 16, CLOSE = 25;
    private final TestWorld w = new TestWorld();
    private final Villager sv = w.villager(2, 2);
    private final Villager cv = w.client(sv);
    /**
     * sv's live persistent tag, which shows packet results without a further lookup.
     */
    private final CompoundTag data = sv.getPersistentData();

    /** The client player sneaks and uses the client's villager; the next client tick opens the HUD. */
    private Screen open() {
        w.mc.f_91074_.m_20260_(true);
        w.mc.f_91072_.m_105226_(w.mc.f_91074_, cv, InteractionHand.MAIN_HAND);
        w.mc.tick();
        // Fails unless the HUD opened, and returns it typed.
        return assertInstanceOf(ChildEditMenuScreen.class, w.mc.f_91080_);
    }

    private AbstractWidget widget(String label) {
        // First child whose label starts with the given text, so a short label such as "+" picks
        // the first matching button.
        return w.mc.f_91080_.m_6702_().stream().map(AbstractWidget.class::cast)
                .filter(b -> b.m_6035_().getString().startsWith(label)).findFirst().orElseThrow(() -> new AssertionError(label));
    }

    private void click(AbstractWidget b) {
        // Clicks the exact centre of the widget's bounds with button 0 and asserts that the screen
        // handled the click.
        assertTrue(w.mc.f_91080_.mouseClicked(b.m_252754_() + b.m_5711_() / 2.0, b.m_252907_() + b.m_93694_() / 2.0, 0));
    }

    private void click(int child) { click((AbstractWidget) w.mc.f_91080_.m_6702_().get(child)); }
    private void click(String label) { click(widget(label)); }

    private void type(int child, String text) {
        click(child);
        // Up to 64 characters are erased before the new text is typed.
        for (int i = 0; i < 64; i++) w.mc.f_91080_.keyPressed(259); // backspace
        for (char c : text.toCharArray()) w.mc.f_91080_.charTyped(c);
    }

    /** What the open screen draws with the mouse at (x, y). */
    private String texts(int x, int y) {
        GuiGraphics g = new GuiGraphics();
        // Drawing with the mouse at x, y includes any hover tooltip; texts() passes -1, -1 so the
        // mouse is over no widget.
        w.mc.f_91080_.m_88315_(g, x, y, 0);
        return String.join("|", g.texts);
    }

    private String texts() { return texts(-1, -1); }

    @Test
    void hudShowsSyncedVillagerAndRunsOrders() {
        open();
        String gender = VillagerCharacterData.get(sv).getGender();
        // The header runs name, race, gender with its first letter upper-cased ("female" shows as
        // "Female"), age, form and the three slot markers.
        assertTrue(texts().startsWith("Villager|Human|" + Character.toUpperCase(gender.charAt(0)) + gender.substring(1) + "|Adult|BASE|+|+|+"), texts());
        AbstractWidget health = (AbstractWidget) w.mc.f_91080_.m_6702_().get(HEALTH);
        int max = (int) sv.m_21233_();
        assertTrue(max > 20);
        // With a max of 46, for example, the tooltip ends "Max: 46|Base: 20|Bonus: +26".
        assertTrue(texts(health.m_252754_() + 1, health.m_252907_() + 1)
                .endsWith("|Health|Current: 20 / " + max + "|Max: " + max + "|Base: 20|Bonus: +" + (max - 20)));

        click(FOLLOW);
        assertTrue(data.m_128471_("dmz_following"));
        click(STAY);
        assertFalse(data.m_128471_("dmz_following"));
        // STAY also closes the HUD, which FOLLOW did not, since STAY was clicked on the same
        // screen.
        assertNull(w.mc.f_91080_);

        open();
        click(NORMAL); // the villager's own interaction: the sneak was released when the HUD opened
        w.mc.tick();
        assertNull(w.mc.f_91080_);
        open();
        // CLOSE shuts the HUD directly, with no extra tick.
        click(CLOSE);
        assertNull(w.mc.f_91080_);
    }

    @Test
    void statsSavedForTrainingPoints() {
        Screen hud = open();
        VillagerStatsData.Values before = VillagerStatsData.get(sv);
        click(STATS);
        assertTrue(texts().contains("TP: 100|STR|Strength|" + before.strength() + "|"));
        click("+");
        click("+");
        click(2); // ATK's "−"
        // Two "+" on strength and one "−" on ATK: 100 − 2 + 1 = 99, so lowering a stat refunds its
        // point.
        assertTrue(texts().contains("TP: 99|STR|Strength|" + (before.strength() + 2) + "|"), texts());
        click("SAVE");
        // SAVE returns to the same HUD instance rather than a new one.
        assertSame(hud, w.mc.f_91080_);
        assertEquals(before.strength() + 2, VillagerStatsData.get(sv).strength());
        assertEquals(before.strikePower() - 1, VillagerStatsData.get(sv).strikePower());
        assertEquals(99, VillagerTPData.get(sv));
    }

    @Test
    void skillTaughtAndCustomSkillCreated() {
        open();
        click(SKILLS);
        assertTrue(texts().contains("|TP 100|Ki Blast|"));
        click("TEACH - 5 TP");
        assertTrue(VillagerTrainingData.hasSkill(sv, "ki_blast"));
        // Ki Blast cost 5 (100 → 95); the list now shows LEARNED next to a teach button priced 8
        // TP.
        assertTrue(texts().contains("|TP 95|") && texts().contains("|LEARNED|TEACH - 8 TP|"), texts());

        Screen skills = w.mc.f_91080_;
        click("CUSTOM SKILL");
        // A name of only spaces is refused: the screen stays open and no skill is added.
        type(0, "  ");
        click("CREATE");
        assertInstanceOf(CustomSkillScreen.class, w.mc.f_91080_);
        assertEquals(1, VillagerTrainingData.skills(sv).size());
        type(0, "Solar Flare");
        // Even with "x9" typed in this field, the created skill keeps power 25, ki cost 10 and
        // cooldown 40.
        type(2, "x9");
        click("CREATE");
        assertSame(skills, w.mc.f_91080_);
        VillagerTrainingData.Skill custom = VillagerTrainingData.skills(sv).get(1);
        assertTrue(custom.id().startsWith("custom_"));
        assertEquals("Solar Flare|Custom DMZ technique|25|10|40", custom.name() + "|" + custom.description() + "|"
                + custom.power() + "|" + custom.kiCost() + "|" + custom.cooldown());
        // The custom skill cost 5 more TP: 95 → 90.
        assertEquals(90, VillagerTPData.get(sv));
    }

    @Test
    void formBoughtIntoSlotOneAndTransformed() {
        VillagerTPData.set(sv, 300);
        Screen hud = open();
        click(SLOT1); // an empty slot opens the Forms screen for it
        click("BASE FORM"); // its answer syncs the new TP
        assertTrue(texts().startsWith("HUMAN FORM ARCHIVE|RACE FORMS ONLY / DMZ REGISTRY|CONFIGURING HUD SLOT S1|TP 300|Full power|"), texts());
        // Buying and slotting in one click costs 110: 300 → 190.
        click("BUY + S1  110 TP");
        assertTrue(VillagerTrainingData.hasForm(sv, "humanforms", "potential_unleashed"));
        assertEquals("potential_unleashed", VillagerTrainingData.hudForm(sv, 1));
        assertEquals(190, VillagerTPData.get(sv));
        assertTrue(texts().contains("|TP 190|") && texts().endsWith("|ASSIGN S1|S1|S2|S3|<|>|BASE FORM|BACK"), texts());

        click("BACK");
        assertSame(hud, w.mc.f_91080_);
        // Back on the HUD, slot 1 now shows the bought form's name.
        assertTrue(texts().contains("|BASE|Potential unleashed|+|+|"), texts());
        // TRANSFORM activates the form held in slot 1, and BASE then clears it.
        click(TRANSFORM);
        assertEquals("potential_unleashed", VillagerTrainingData.activeForm(sv));
        click(BASE);
        assertEquals("", VillagerTrainingData.activeForm(sv));
    }

    @Test
    void inventoryShowsItemsAndClothingSaved() {
        // Five of one item in the villager's first inventory slot.
        sv.m_35311_().setItem(0, new ItemStack(Items.f_42406_, 5));
        open();
        click(INVENTORY); // asks for a sync on opening
        assertTrue(texts().contains("|5|") && texts().contains("|Storage: 5 items|"), texts());
        sv.m_35311_().setItem(1, new ItemStack(Items.f_42406_, 3));
        // After 19 ticks the screen still shows 5; the 20th tick brings the new count, 5 + 3 = 8.
        for (int i = 0; i < 19; i++) w.mc.tick();
        assertTrue(texts().contains("|Storage: 5 items|"));
        w.mc.tick(); // and again every 20 ticks
        assertTrue(texts().contains("|Storage: 8 items|"));

        Screen inventory = w.mc.f_91080_;
        click("CLOTHING");
        // Picks the clothing the villager is not wearing, so the save is a real change.
        String pick = VillagerClothingData.get(sv, EquipmentSlot.CHEST).contains("fighter") ? "Capsule Corp" : "Fighter";
        String id = pick.equals("Fighter") ? "dragonminez:fighter_armor_chestplate" : "dragonminez:capsule_corp_armor_chestplate";
        assertTrue(texts().contains("DragonMineZ clothing  •  CHEST|"), texts());
        click(pick);
        // Choosing only updates the client preview; the server slot changes on SAVE, which also
        // clears the preview.
        assertEquals(id, VillagerClothingPreview.get(cv, EquipmentSlot.CHEST));
        click("SAVE");
        assertSame(inventory, w.mc.f_91080_);
        assertNull(VillagerClothingPreview.get(cv, EquipmentSlot.CHEST));
        assertEquals(id, VillagerClothingData.get(sv, EquipmentSlot.CHEST));
        w.tick(1);
        // The panel is 266 by 190 and centred; the chest slot sits 19 right and 86 down from its
        // corner.
        String tooltip = texts((w.mc.f_91080_.f_96543_ - 266) / 2 + 19, (w.mc.f_91080_.f_96544_ - 190) / 2 + 86); // over the chest slot
        assertTrue(tooltip.endsWith("|" + pick + " Armor Chestplate"), tooltip);

        click("CLOTHING");
        // NONE / REMOVE previews an empty id; BACK drops the preview, and the saved chestplate
        // remains.
        click("NONE / REMOVE");
        assertEquals("", VillagerClothingPreview.get(cv, EquipmentSlot.CHEST));
        click("BACK");
        assertNull(VillagerClothingPreview.get(cv, EquipmentSlot.CHEST));
        assertEquals(id, VillagerClothingData.get(sv, EquipmentSlot.CHEST));
    }

    @Test
    void bioShowsTaskAndOrders() {
        w.tick(20); // the daily-life pass writes the task
        String task = data.m_128461_("dmz_current_task");
        assertFalse(task.isBlank());
        open();
        click(FOLLOW);
        click(BIO);
        String bio = texts();
        // The task keeps its first character and shows underscores as spaces, so GO_HOME reads "GO
        // HOME".
        assertTrue(bio.contains("|Current activity:|" + task.charAt(0) + task.substring(1).replace('_', ' ') + "|"), bio);
        assertTrue(bio.contains("|Orders:|Following player|"), bio);
        // Once sv is discarded, a tick later the open bio screen reports the NPC gone.
        sv.discard();
        w.tick(1);
        assertTrue(texts().startsWith("NPC is no longer available|"));
    }

    @Test
    void appearanceSaved() {
        Screen hud = open();
        click(PORTRAIT);
        assertTrue(texts().contains("|Race: Human|Gender: "));
        // Clicking the race button steps the preview from human to saiyan.
        click("Race: Human");
        assertEquals("saiyan", VillagerAppearancePreview.getCharacter(cv).getRaceName());
        type(10, "zz12ab34"); // the first colour field takes hex only
        click("SAVE");
        assertSame(hud, w.mc.f_91080_);
        assertEquals("saiyan", data.m_128461_("dmz_race"));
        // The kept hex digits are saved upper-case with a leading "#".
        assertEquals("#12AB34", VillagerCharacterData.get(sv).getBodyColor());
        assertTrue(data.m_128471_("dmz_player_appearance_edited"));
        click(PORTRAIT);
        assertTrue(texts().contains("|Race: Saiyan|"));
        click("BACK");
        // BACK clears the appearance preview.
        assertNull(VillagerAppearancePreview.getCharacter(cv));
    }

    @Test
    void raceAndTrainingScreensActWhenOpenedDirectly() {
        VillagerTPData.set(sv, 300);
        Screen hud = open();
        // Screens built directly with the HUD as parent and cv's id, instead of reached through
        // HUD buttons.
        w.mc.m_91152_(new VillagerTrainingScreen(hud, cv.m_19879_()));
        click("FOLLOW ME"); // its answer syncs the new TP
        assertTrue(data.m_128471_("dmz_following"));
        click("STAY HERE");
        assertFalse(data.m_128471_("dmz_following"));
        assertTrue(texts().contains("|TP: 300|Ki Blast|"), texts());
        click("Teach • 5 TP");
        assertTrue(VillagerTrainingData.hasSkill(sv, "ki_blast"));
        assertTrue(texts().contains("|LEARNED|"));
        click("FORMS");
        click("Buy • 110 TP");
        assertTrue(VillagerTrainingData.hasForm(sv, "humanforms", "potential_unleashed"));
        click("USE");
        // USE activates full_power, the form a human has from join, not the one just bought.
        assertEquals("full_power", VillagerTrainingData.activeForm(sv));
        click("FORM DOWN");
        assertEquals("", VillagerTrainingData.activeForm(sv));
        click("FORCE");
        assertEquals("full_power", VillagerTrainingData.activeForm(sv));
        click("S1");
        // S1 puts full_power in HUD slot 1.
        assertEquals("full_power", VillagerTrainingData.hudForm(sv, 1));

        w.mc.m_91152_(new ChildRaceScreen(hud, cv.m_19879_()));
        // As in the appearance screen, one click steps the race from human to saiyan, and Save
        // returns to the HUD.
        click("Race: human");
        click("Save");
        assertSame(hud, w.mc.f_91080_);
        assertEquals("saiyan", data.m_128461_("dmz_race"));
    }
}
