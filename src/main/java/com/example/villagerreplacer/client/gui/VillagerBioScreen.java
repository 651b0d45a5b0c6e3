/*
 * Shows a read-only biography of one villager, looked up by its entity id on every frame so the
 * values stay live. m_7856_ works out the centred panel geometry, keeps it in the panel fields
 * that m_88315_ reuses, and adds the APPEARANCE and BACK buttons. m_88315_ reads character,
 * civilization, combat and squad data plus persistent-data keys. It formats them into two
 * label/value columns and a wrapped description paragraph. Closing or BACK returns to the parent
 * screen rather than leaving no screen open.
 */
package com.example.villagerreplacer.client.gui;

import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerCivilizationData;
import com.example.villagerreplacer.data.VillagerCombatData;
import com.example.villagerreplacer.data.VillagerSquadData;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerBioScreen extends Screen {
    private final Screen parent;
    /**
     * Only the id is kept, not the Villager, so a villager that is no longer in the client level
     * resolves to null and the unavailable message is shown instead.
     */
    private final int entityId;
    private int panelX, panelY, panelW, panelH;

    public VillagerBioScreen(Screen parent, int entityId) {
        super(Component.m_237113_("NPC Biography"));
        this.parent = parent;
        this.entityId = entityId;
    }

    @Override protected void m_7856_() {
        // The panel is capped at 620x390 and otherwise shrinks to leave margins; for example, with
        // f_96543_ at 480, panelW is 450 and panelX is 15.
        panelW = Math.min(620, f_96543_ - 30); panelH = Math.min(390, f_96544_ - 42);
        panelX = (f_96543_ - panelW) / 2; panelY = (f_96544_ - panelH) / 2;
        int y = panelY + 39;
        // Both buttons are right-aligned on one row: APPEARANCE spans panelW-218 to panelW-118, a
        // 10 px gap follows, and BACK ends 18 px inside the right edge. APPEARANCE passes this
        // screen as its parent so the player can come back here.
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("APPEARANCE"), b -> Minecraft.m_91087_().m_91152_(new VillagerAppearanceScreen(this, entityId)))
                .bounds(panelX + panelW - 218, y, 100, 18).build());
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("BACK"), b -> Minecraft.m_91087_().m_91152_(parent))
                .bounds(panelX + panelW - 108, y, 90, 18).build());
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (f_96541_ == null || f_96547_ == null) return;
        NpcGuiTheme.background(g, f_96543_, f_96544_);

        int px = panelX, py = panelY;
        drawFuturisticFrame(g, px, py, panelW, panelH);

        Villager v = villager();
        // When the villager is missing, only the frame, the message and the buttons are drawn.
        if (v == null) {
            g.m_280137_(f_96547_, "NPC is no longer available", f_96543_ / 2, py + 28, 0xFFFF7777);
            super.m_88315_(g, mouseX, mouseY, partialTick); return;
        }

        // The right column starts just past the panel's middle; with panelW 620 that is px+322.
        int left = px + 18, top = py + 14, right = px + panelW / 2 + 12;
        String race = pretty(VillagerCharacterData.displayRace(v));
        String gender = pretty(VillagerCharacterData.get(v).getGender());
        String age = v.m_6162_() ? "Child" : "Adult";
        String job = VillagerCivilizationData.getJob(v).displayName();
        String activity = activity(v);
        String combatRole = VillagerCombatData.getType(v).displayName();
        // A blank active-form value falls back to "Base Form" before it goes through pretty.
        String form = v.getPersistentData().m_128461_("dmz_active_form"); if (form.isBlank()) form = "Base Form";
        String orders = v.getPersistentData().m_128471_("dmz_following") ? "Following player" : "Independent / staying";
        String squad = VillagerSquadData.isMember(v) ? "Squad member" : "No squad";
        BlockPos home = VillagerCivilizationData.getHome(v);

        g.m_280137_(f_96547_, v.m_7755_().getString(), f_96543_ / 2, top, 0xFFFFD24A);
        g.m_280137_(f_96547_, "LIVE NPC BIO", f_96543_ / 2, top + 14, 0xFF9BA7B7);

        // Both columns start at top+66, with rows 15 px apart. That places them inside the two
        // tech panels that drawFuturisticFrame draws at y+65 with a height of 103.
        int y = top + 66;
        line(g, left, y, "Race", race); y += 15;
        line(g, left, y, "Gender", gender); y += 15;
        line(g, left, y, "Age", age); y += 15;
        line(g, left, y, "Occupation", job); y += 15;
        line(g, left, y, "Current activity", activity); y += 15;
        line(g, left, y, "Combat role", combatRole);

        y = top + 66;
        line(g, right, y, "Current form", pretty(form)); y += 15;
        line(g, right, y, "Orders", orders); y += 15;
        line(g, right, y, "Squad", squad); y += 15;
        line(g, right, y, "Health", number(v.m_21223_()) + " / " + number(v.m_21233_())); y += 15;
        // This row shows the components of the home position from
        // VillagerCivilizationData.getHome, not the entity's current position.
        line(g, right, y, "Cords", home.m_123341_() + ", " + home.m_123342_() + ", " + home.m_123343_());

        int descriptionTop = top + 170;
        g.m_280056_(f_96547_, "DESCRIPTION", left, descriptionTop, 0xFF77E9FF, false);
        // The description box is at least 70 px tall and otherwise fills the panel down to 205 px
        // less than its full height.
        drawTechPanel(g, left, descriptionTop + 13, panelW - 36, Math.max(70, panelH - 205), 0xFF55E9FF);
        String description = description(v, race, age, job, activity, combatRole, orders, squad);
        // Wrapping width is panelW-60, narrower than the box width panelW-36, so the text,
        // indented by 10, keeps a margin on the right.
        List<FormattedCharSequence> lines = f_96547_.m_92923_(Component.m_237113_(description), panelW - 60);
        int textY = descriptionTop + 24;
        int maxY = py + panelH - 44;
        for (FormattedCharSequence line : lines) {
            // Lines stop as soon as the next one would pass maxY. Text that does not fit is
            // dropped silently rather than scrolled.
            if (textY + f_96547_.f_92710_ > maxY) break;
            g.m_280649_(f_96547_, line, left + 10, textY, 0xFFF1F4F8, false);
            textY += f_96547_.f_92710_ + 2;
        }

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * Values start 8 px after the label's width, but never more than 105 px from x, so longer
     * labels do not push their values further right.
     */
    private void line(GuiGraphics g, int x, int y, String label, String value) {
        g.m_280056_(f_96547_, label + ":", x, y, 0xFF9BA7B7, false);
        g.m_280056_(f_96547_, value, x + Math.min(105, f_96547_.m_92895_(label + ":") + 8), y, 0xFFF1F4F8, false);
    }


    private void drawFuturisticFrame(GuiGraphics g, int x, int y, int w, int h) {
        int cyan = 0xFF55E9FF, magenta = 0xFFB75CFF;
        g.m_280509_(x, y, x + w, y + h, 0xE407111D);
        g.m_280509_(x + 4, y + 4, x + w - 4, y + h - 4, 0xC9101E2C);
        g.m_280637_(x, y, w, h, 0xFF22DFFF);
        g.m_280637_(x + 2, y + 2, w - 4, h - 4, 0xAA5678FF);
        g.m_280637_(x + 5, y + 5, w - 10, h - 10, 0x5555E9FF);
        g.m_280509_(x + 16, y + 8, x + w - 16, y + 10, 0xFF35E8FF);
        g.m_280509_(x + 70, y + 10, x + w - 70, y + 12, 0x883B5CFF);

        // The title plate is 176x29 and centred on the panel, with a magenta bar inside its left
        // end and a cyan bar inside its right end.
        int tw = 176, th = 29;
        g.m_280509_(x + w / 2 - tw / 2, y + 5, x + w / 2 + tw / 2, y + 34, 0xD00B1827);
        g.m_280637_(x + w / 2 - tw / 2, y + 5, tw, th, 0xFF77F2FF);
        g.m_280509_(x + w / 2 - tw / 2 + 4, y + 8, x + w / 2 - tw / 2 + 8, y + 31, 0xFFBD55FF);
        g.m_280509_(x + w / 2 + tw / 2 - 8, y + 8, x + w / 2 + tw / 2 - 4, y + 31, cyan);

        drawTechPanel(g, x + 13, y + 65, w / 2 - 20, 103, cyan);
        drawTechPanel(g, x + w / 2 + 7, y + 65, w / 2 - 20, 103, magenta);

        int bracket = 20;
        // Magenta/cyan corner brackets.
        g.m_280509_(x, y, x + bracket, y + 3, cyan); g.m_280509_(x, y, x + 3, y + bracket, cyan);
        g.m_280509_(x + w - bracket, y, x + w, y + 3, magenta); g.m_280509_(x + w - 3, y, x + w, y + bracket, magenta);
        g.m_280509_(x, y + h - 3, x + bracket, y + h, magenta); g.m_280509_(x + w - bracket, y + h - 3, x + w, y + h, cyan);

        // Decorative data lights at the bottom.
        for (int i = 0; i < 5; i++) {
            int lx = x + 18 + i * 9;
            g.m_280509_(lx, y + h - 10, lx + 5, y + h - 6, (i % 2 == 0 ? cyan : magenta));
        }
        // Faint horizontal scan lines run every 12 px from y+38 down to 6 px above the bottom
        // edge.
        for (int yy = y + 38; yy < y + h - 6; yy += 12) g.m_280509_(x + 7, yy, x + w - 7, yy + 1, 0x1012DFFF);
    }

    private void drawTechPanel(GuiGraphics g, int x, int y, int w, int h, int accent) {
        // The accent's alpha is dropped so that each layer below can apply its own alpha to the
        // same colour.
        int rgb = accent & 0x00FFFFFF;
        g.m_280509_(x, y, x + w, y + h, 0xB6091725);
        g.m_280509_(x + 3, y + 3, x + w - 3, y + h - 3, 0x74142636);
        g.m_280637_(x, y, w, h, 0xB0000000 | rgb);
        g.m_280637_(x + 2, y + 2, w - 4, h - 4, 0x55000000 | rgb);
        g.m_280509_(x, y, x + 4, y + h, 0xE0000000 | rgb);
        // The top accent strip is 48 px long, or the panel width if that is narrower.
        g.m_280509_(x + 4, y, x + Math.min(w, 48), y + 2, 0xE0000000 | rgb);
        g.m_280509_(x + w - 22, y + h - 2, x + w, y + h, 0xA0000000 | rgb);
    }

    private String description(Villager v, String race, String age, String job, String activity, String combatRole, String orders, String squad) {
        // It is built from the already formatted strings. Age, activity, orders and squad are
        // lowercased so they read naturally mid-sentence.
        return v.m_7755_().getString() + " is a " + age.toLowerCase() + " " + race
                + " whose occupation is " + job + ". They are currently " + activity.toLowerCase()
                + ". Their combat role is " + combatRole + ", their current orders are "
                + orders.toLowerCase() + ", and they are listed as " + squad.toLowerCase()
                + ". This biography updates live as their work, orders, form, health, and squad status change.";
    }

    /**
     * Checks run in priority order: an explicit task string wins, then sleeping, then having a
     * target (Fighting), then the flying flag, and otherwise Idle.
     */
    private String activity(Villager v) {
        String task = v.getPersistentData().m_128461_("dmz_current_task");
        if (!task.isBlank()) return pretty(task);
        if (v.m_5803_()) return "Sleeping";
        if (v.m_5448_() != null) return "Fighting";
        if (v.getPersistentData().m_128471_("dmz_flying")) return "Flying";
        return "Idle";
    }

    private Villager villager() {
        if (Minecraft.m_91087_().f_91073_ == null) return null;
        Entity e = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
        return e instanceof Villager v ? v : null;
    }

    /**
     * Null or blank values become "Unknown". Underscores and hyphens turn into spaces and only the
     * first character is uppercased, so "base_form" becomes "Base form".
     */
    private static String pretty(String value) {
        if (value == null || value.isBlank()) return "Unknown";
        String s = value.replace('_', ' ').replace('-', ' ');
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static String number(double value) {
        // Whole numbers print without a decimal point, and others print with one decimal using
        // Locale.ROOT so the separator is always '.'; 20.0 gives "20" and 17.5 gives "17.5".
        return value == Math.rint(value) ? Long.toString(Math.round(value)) : String.format(Locale.ROOT, "%.1f", value);
    }

    @Override public void m_7379_() { Minecraft.m_91087_().m_91152_(parent); }
    @Override public boolean m_7043_() { return false; }
}
