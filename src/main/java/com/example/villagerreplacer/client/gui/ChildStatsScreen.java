/*
 * Lets the player move a villager's seventeen stats up and down with training points on the
 * client, then sends the result to the server. The constructor copies the villager's stats and
 * effective TP into values, trainingPoints, originalTotal and originalTP, and every later edit
 * works only on these copies. m_7856_ lays out two stat cards' +/- buttons per page plus paging,
 * RESET, SAVE and BACK buttons, and each click that changes state calls m_7856_ again so the
 * widgets match the new page or values. m_88315_ recomputes the same panel geometry to draw the
 * cards under those buttons, and save() is the only path that sends data.
 */
package com.example.villagerreplacer.client.gui;

import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerStatsData;
import com.example.villagerreplacer.data.VillagerTPData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.UpdateChildDataPacket;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

public final class ChildStatsScreen extends Screen {
    private final Screen parent;
    private final int entityId;
    /**
     * One entry per stat, in the same order as NAMES, SHORT, DESC and the packet arguments in
     * save(), so index 0 is Strength and 16 is Ki Defense.
     */
    private final int[] values = new int[17];
    private int page = 0;
    private int trainingPoints;
    /**
     * Snapshots taken in the constructor and never changed afterwards; RESET rebuilds
     * trainingPoints from these rather than from the current edits.
     */
    private int originalTotal;
    private int originalTP;

    private static final int MAX = 9999;
    private static final int DEFAULT = 5;

    private static final String[] NAMES = {"Strength","Strike Power","Resistance","Vitality","Ki Power","Energy","Speed","Dexterity","Accuracy","Evasion","Crit","Crit Damage","Willpower","Flight","Ki Control","Ki Damage","Ki Defense"};
    private static final String[] SHORT = {"STR","ATK","RES","VIT","KI","ENG","SPD","DEX","ACC","EVA","CRT","CRD","WIL","FLY","KIC","KID","KDF"};
    private static final String[] DESC = {"Physical force and melee damage.","Martial attack and combo power.","Reduces incoming physical damage.","Health and survivability.","Raw power behind Ki techniques.","Ki capacity and sustain.","Ground movement and chase speed.","Reaction and attack timing.","Hit consistency and ranged aim.","Chance to avoid attacks.","Critical-hit chance.","Critical-hit damage bonus.","Stagger, knockback and focus resistance.","Air movement and flight speed.","Ki efficiency and cooldown control.","Ki technique damage.","Reduces incoming Ki damage."};

    public ChildStatsScreen(Screen parent, int entityId) {
        super(Component.m_237113_("NPC Statistics"));
        this.parent = parent;
        this.entityId = entityId;

        // If the entity can't be resolved, every stat falls back to DEFAULT and the total becomes
        // 5 × 17 = 85, so RESET later yields exactly VillagerTPData.DEFAULT points.
        Villager villager = villager();
        if (villager != null) {
            VillagerStatsData.Values stats = VillagerStatsData.get(villager);

            values[0] = stats.strength();
            values[1] = stats.strikePower();
            values[2] = stats.resistance();
            values[3] = stats.vitality();
            values[4] = stats.kiPower();
            values[5] = stats.energy();
            values[6] = stats.speed();
            values[7] = stats.dexterity();
            values[8] = stats.accuracy();
            values[9] = stats.evasion();
            values[10] = stats.crit();
            values[11] = stats.critDamage();
            values[12] = stats.willpower();
            values[13] = stats.flight();
            values[14] = stats.kiControl();
            values[15] = stats.kiDamage();
            values[16] = stats.kiDefense();

            trainingPoints = VillagerTPData.getEffective(villager, Minecraft.m_91087_().f_91074_);
            // originalTotal is the total reported when the screen opened; RESET relies on it to
            // work out how many points the stored stats held.
            originalTotal = stats.total();
            originalTP = trainingPoints;
        } else {
            Arrays.fill(values, DEFAULT);
            trainingPoints = VillagerTPData.DEFAULT;
            originalTotal = DEFAULT * values.length;
            originalTP = trainingPoints;
        }
    }

    @Override
    protected void m_7856_() {
        this.m_169413_();

        // Width is at most 600 and keeps a 12 px margin on each side, e.g. a 400-wide screen gives
        // panelW 376 and px 12. m_88315_ repeats this arithmetic, so both must change together or
        // the buttons drift off their cards.
        int panelW = Math.min(600, f_96543_ - 24);
        int panelH = Math.min(f_96544_ - 24, 260);
        int px = (f_96543_ - panelW) / 2;
        int py = (f_96544_ - panelH) / 2;
        int leftX = px + 16;
        int rightX = px + panelW / 2 + 2;
        int cardW = panelW / 2 - 24;
        int cardH = 88;
        // Page n shows indexes 2n and 2n+1; on the last page (8) only index 16 exists, so the
        // second card is skipped.
        int first = page * 2;

        if (first < values.length) addStatButtons(first, leftX, py + 58, cardW, cardH);
        if (first + 1 < values.length) addStatButtons(first + 1, rightX, py + 58, cardW, cardH);

        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("◀"), button -> {
            // Paging stops at 0 and pageCount() − 1, and the rebuild rewires the +/- buttons to
            // the new page's indexes.
            if (page > 0) { page--; this.m_7856_(); }
        }).bounds(px + 14, py + panelH - 28, 30, 20).build());

        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("▶"), button -> {
            if (page < pageCount() - 1) { page++; this.m_7856_(); }
        }).bounds(px + 48, py + panelH - 28, 30, 20).build());

        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("RESET"), button -> {
            Arrays.fill(values, DEFAULT);
            // Refund every point allocated above the default stat values.
            trainingPoints = Math.max(0, Math.min(VillagerTPData.MAX, originalTP + originalTotal - DEFAULT * values.length));
            this.m_7856_();
        }).bounds(px + 84, py + panelH - 28, 72, 20).build());

        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("SAVE"), button -> save()).bounds(f_96543_ / 2 - 36, py + panelH - 28, 72, 20).build());
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("BACK"), button -> Minecraft.m_91087_().m_91152_(parent)).bounds(px + panelW - 76, py + panelH - 28, 62, 20).build());
    }

    /**
     * Rounds up for the odd stat count: (17 + 1) / 2 = 9 pages.
     */
    private int pageCount() { return (values.length + 1) / 2; }

    /**
     * The lambdas capture index, so each pair keeps editing the stat it was built for until the
     * next rebuild.
     */
    private void addStatButtons(int index, int x, int y, int w, int h) {
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("−"), button -> change(index, -1)).bounds(x + w - 48, y + h - 28, 20, 20).build());
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("+"), button -> change(index, 1)).bounds(x + w - 24, y + h - 28, 20, 20).build());
    }

    /**
     * One point per click. A plus needs a TP and does nothing at MAX. A minus refunds only while
     * the value is above 0, so a stat can drop below DEFAULT.
     */
    private void change(int index, int delta) {
        if (delta > 0) {
            if (trainingPoints <= 0 || values[index] >= MAX) return;
            values[index] = Math.min(MAX, values[index] + 1);
            trainingPoints--;
        } else if (values[index] > 0) {
            values[index]--;
            trainingPoints++;
        }
        this.m_7856_();
    }

    private void save() {
        Villager villager = villager();
        // Without a resolvable villager nothing is sent and the screen just returns to parent.
        if (villager == null) { Minecraft.m_91087_().m_91152_(parent); return; }

        // Race comes from the persistent tag first, then VillagerCharacterData, and finally
        // "human" when both are blank or null.
        String race = villager.getPersistentData().m_128461_("dmz_race");
        if (race.isBlank()) race = VillagerCharacterData.get(villager).getRaceName();
        if (race == null || race.isBlank()) race = "human";

        // The packet carries the entity id, the race and the seventeen values in index order;
        // trainingPoints is not passed to it.
        NetworkHandler.CHANNEL.sendToServer(new UpdateChildDataPacket(entityId, race, values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8], values[9], values[10], values[11], values[12], values[13], values[14], values[15], values[16]));
        Minecraft.m_91087_().m_91152_(parent);
    }

    /**
     * Resolves entityId against f_91073_ on each call and returns null when f_91073_ is null or
     * the entity is absent or not a Villager.
     */
    private Villager villager() {
        if (Minecraft.m_91087_().f_91073_ == null) return null;
        Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
        return entity instanceof Villager villager ? villager : null;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        NpcGuiTheme.background(graphics, f_96543_, f_96544_);
        int panelW = Math.min(600, f_96543_ - 24);
        int panelH = Math.min(f_96544_ - 24, 260);
        int px = (f_96543_ - panelW) / 2;
        int py = (f_96544_ - panelH) / 2;
        NpcGuiTheme.panel(graphics, px, py, panelW, panelH);

        graphics.m_280137_(this.f_96547_, "NPC STATISTICS", f_96543_ / 2, py + 12, NpcGuiTheme.TEXT);
        graphics.m_280137_(this.f_96547_, "Page " + (page + 1) + " / " + pageCount() + "  •  Two stats per page", f_96543_ / 2, py + 30, NpcGuiTheme.MUTED);
        graphics.m_280488_(this.f_96547_, "TP: " + trainingPoints, px + panelW - 58, py + 12, NpcGuiTheme.GOLD);

        int first = page * 2;
        if (first < values.length) drawCard(graphics, px + 16, py + 58, panelW / 2 - 24, 88, first);
        if (first + 1 < values.length) drawCard(graphics, px + panelW / 2 + 2, py + 58, panelW / 2 - 24, 88, first + 1);

        // Widgets are drawn after the cards so the buttons appear on top of them.
        for (Renderable widget : this.f_169369_) widget.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawCard(GuiGraphics graphics, int x, int y, int w, int h, int index) {
        int accent = accent(index);
        NpcGuiTheme.section(graphics, x, y, w, h, accent);
        graphics.m_280488_(this.f_96547_, SHORT[index], x + 12, y + 10, accent);
        graphics.m_280488_(this.f_96547_, NAMES[index], x + 54, y + 9, NpcGuiTheme.TEXT);
        graphics.m_280488_(this.f_96547_, Integer.toString(values[index]), x + 54, y + 28, NpcGuiTheme.GOLD);
        graphics.m_280488_(this.f_96547_, "/ " + MAX, x + 88, y + 28, NpcGuiTheme.MUTED);
        graphics.m_280488_(this.f_96547_, DESC[index], x + 12, y + 49, NpcGuiTheme.MUTED);
        // Fill ratio is value / MAX; e.g. DEFAULT 5 on a bar 100 px wide gives round(98 × 5 /
        // 9999) = 0, so low stats show an empty track.
        drawBar(graphics, x + 12, y + h - 15, w - 24, 6, values[index] / (double) MAX, accent);
    }

    private int accent(int index) {
        // Seventeen colors, one per stat, so the modulo only matters for an index of 17 or more.
        int[] accents = {0xFFFF6B6B,0xFFFFB34D,0xFF7ED6FF,0xFF7CFFB2,0xFFB99CFF,0xFF55D6FF,0xFFFFFF66,0xFFFF8FB3,0xFF7FAAFF,0xFFB8A7FF,0xFFFFD24A,0xFFFFA15C,0xFF8CE0C4,0xFF6BE7FF,0xFF8CC8FF,0xFFFF72D2,0xFF7BC7FF};
        return accents[index % accents.length];
    }

    private void drawBar(GuiGraphics graphics, int x, int y, int w, int h, double ratio, int color) {
        // Clamping keeps a ratio outside 0..1 from drawing past the track; the fill sits 1 px
        // inside the track on every side.
        ratio = Math.max(0.0, Math.min(1.0, ratio));
        graphics.m_280509_(x, y, x + w, y + h, 0xFF292F39);
        int fill = (int) Math.round((w - 2) * ratio);
        if (fill > 0) graphics.m_280509_(x + 1, y + 1, x + 1 + fill, y + h - 1, color);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
