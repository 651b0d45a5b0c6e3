/*
 * Lists the villager's race forms, leaving out stacking forms, four to a page as two-by-two cards.
 * The player can buy a form with TP or bind a learned form to slots S1–S3, and each action is a
 * packet sent to the server. The villager is looked up by entityId in the client level on every
 * call, so labels, colours and TP follow the latest synced data, and a missing villager yields an
 * empty list. Each action that sends a packet calls rebuild, which swaps in a fresh copy of this
 * screen on the same page so the buttons are rebuilt from current state.
 */
package com.example.villagerreplacer.client.gui;

import com.example.villagerreplacer.data.DmzFormCatalog;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerTPData;
import com.example.villagerreplacer.data.VillagerTrainingData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.TrainVillagerPacket;
import com.example.villagerreplacer.network.VillagerCommandPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerFormsScreen extends Screen {
    /**
     * Screen restored by BACK and by m_7379_, and passed on to each rebuilt copy.
     */
    private final Screen parent;
    private final int entityId;
    /**
     * 0 means plain buying; 1 to 3 turn each card's main button into assign or buy-and-assign for
     * that slot. The constructor clamps it, so 7 becomes 3 and -2 becomes 0.
     */
    private final int targetSlot;
    /**
     * Zero-based page of four forms; rebuild copies it into the new screen.
     */
    private int page;
    private int panelX, panelY, panelW, panelH;

    public VillagerFormsScreen(Screen parent, int entityId) { this(parent, entityId, 0); }

    public VillagerFormsScreen(Screen parent, int entityId, int targetSlot) {
        super(Component.m_237113_("NPC Forms"));
        this.parent = parent;
        this.entityId = entityId;
        this.targetSlot = Math.max(0, Math.min(3, targetSlot));
    }

    @Override
    protected void m_7856_() {
        // The panel is capped at 650 by 400 but keeps 12 px side and 15 px top/bottom margins,
        // e.g. f_96543_ 480 gives panelW 456 and panelX 12.
        panelW = Math.min(650, f_96543_ - 24);
        panelH = Math.min(400, f_96544_ - 30);
        panelX = (f_96543_ - panelW) / 2;
        panelY = (f_96544_ - panelH) / 2;
        List<DmzFormCatalog.Entry> forms = raceForms();
        // Pulls page back if the list shrank: 9 forms allow pages 0 to (9-1)/4 = 2, and an empty
        // list allows only 0.
        page = Math.min(page, Math.max(0, (forms.size() - 1) / 4));
        int start = page * 4;
        int end = Math.min(forms.size(), start + 4);
        for (int i = start; i < end; i++) {
            DmzFormCatalog.Entry form = forms.get(i);
            int local = i - start;
            int col = local % 2;
            int row = local / 2;
            // Two columns, 18 px outer margin and 12 px gap: panelW 650 gives cardW 301, so the
            // second column starts at panelX + 331. This must match the card maths in m_88315_ or
            // buttons drift off their cards.
            int cardW = (panelW - 48) / 2;
            int cardX = panelX + 18 + col * (cardW + 12);
            int cardY = panelY + 80 + row * 105;
            boolean owned = learned(form);
            // Mirrors primaryAction: with a target slot, an owned form is assigned and an unowned
            // one bought and assigned; without one, an owned form's button does nothing.
            String action = targetSlot > 0 ? (owned ? "ASSIGN S" + targetSlot : "BUY + S" + targetSlot + "  " + form.cost() + " TP")
                    : (owned ? "UNLOCKED" : "BUY " + form.cost() + " TP");
            this.m_142416_(NpcGuiTheme.builder(Component.m_237113_(action), b -> primaryAction(form))
                    .bounds(cardX + 10, cardY + 66, 124, 19).build());
            for (int slot = 1; slot <= 3; slot++) {
                // Copies the counter into a final local so each lambda keeps its own slot number.
                int target = slot;
                this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("S" + slot), b -> assign(target, form))
                        .bounds(cardX + 140 + (slot - 1) * 35, cardY + 66, 31, 19).build());
            }
        }
        int toolbarY = panelY + 48;
        // Both arrows ignore clicks past either end; with 8 forms, ">" stops at page 1 because 2*4
        // is not below 8. The forms list used here is the one read when the buttons were built.
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("<"), b -> { if (page > 0) { page--; rebuild(); } })
                .bounds(panelX + 18, toolbarY, 30, 18).build());
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_(">"), b -> { if ((page + 1) * 4 < forms.size()) { page++; rebuild(); } })
                .bounds(panelX + 54, toolbarY, 30, 18).build());
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("BASE FORM"), b -> baseForm())
                .bounds(panelX + 96, toolbarY, 92, 18).build());
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("BACK"), b -> Minecraft.m_91087_().m_91152_(parent))
                .bounds(panelX + panelW - 98, toolbarY, 80, 18).build());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        if (f_96541_ == null || f_96547_ == null) return;
        NpcGuiTheme.background(g, f_96543_, f_96544_);
        drawFrame(g);
        Villager v = villager();
        String race = v == null ? "Unknown" : pretty(VillagerCharacterData.displayRace(v));
        List<DmzFormCatalog.Entry> forms = raceForms();
        g.m_280137_(f_96547_, race.toUpperCase() + " FORM ARCHIVE", f_96543_ / 2, panelY + 14, 0xFF8CF7FF);
        g.m_280137_(f_96547_, "RACE FORMS ONLY / DMZ REGISTRY", f_96543_ / 2, panelY + 29, 0xFFCA8CFF);
        if (targetSlot > 0) g.m_280056_(f_96547_, "CONFIGURING HUD SLOT S" + targetSlot, panelX + 16, panelY + 15, 0xFFFFD75C, false);
        g.m_280056_(f_96547_, "TP " + tp(), panelX + panelW - 64, panelY + 15, 0xFFFFD24A, false);
        if (forms.isEmpty())
            g.m_280137_(f_96547_, "NO FORMS ARE REGISTERED FOR THIS RACE", f_96543_ / 2, panelY + panelH / 2, 0xFFFF7799);
        // Same paging and card positions as the button layout, so text sits under the matching
        // buttons.
        int start = page * 4, end = Math.min(forms.size(), start + 4);
        for (int i = start; i < end; i++) {
            DmzFormCatalog.Entry form = forms.get(i);
            int local = i - start, col = local % 2, row = local / 2;
            int cardW = (panelW - 48) / 2, cardX = panelX + 18 + col * (cardW + 12), cardY = panelY + 80 + row * 105;
            // Active beats owned: active is green, owned cyan, otherwise purple.
            int accent = active(form) ? 0xFF70FF94 : learned(form) ? 0xFF55E9FF : 0xFFB45CFF;
            drawFormCard(g, cardX, cardY, cardW, 92, accent);
            g.m_280056_(f_96547_, form.name(), cardX + 12, cardY + 10, 0xFFFFFFFF, false);
            g.m_280056_(f_96547_, "GROUP  " + pretty(form.group()), cardX + 12, cardY + 27, 0xFF9BA7B7, false);
            g.m_280056_(f_96547_, learned(form) ? "UNLOCKED" : "COST  " + form.cost() + " TP", cardX + 12, cardY + 44, accent, false);
        }
        // Page count rounds up, 5 forms giving (5+3)/4 = 2, and never shows fewer than 1.
        g.m_280056_(f_96547_, "PAGE " + (page + 1) + " / " + Math.max(1, (forms.size() + 3) / 4), panelX + 198, panelY + 53, 0xFF9BA7B7, false);
        // Widgets are drawn after the cards so buttons sit on top.
        super.m_88315_(g, mouseX, mouseY, partialTicks);
    }

    // Stacking forms are excluded; only the race's own forms are listed.
    private List<DmzFormCatalog.Entry> raceForms() {
        Villager v = villager();
        if (v == null) return List.of();
        // The display race is normalized before the catalog lookup.
        String race = VillagerCharacterData.normalizeRace(VillagerCharacterData.displayRace(v));
        return DmzFormCatalog.forRace(race).stream().filter(form -> !form.stack()).toList();
    }

    private void formAction(DmzFormCatalog.Entry form) {
        // Owned or unaffordable forms are ignored here, with affordability judged by tp().
        if (learned(form) || tp() < form.cost()) return;
        NetworkHandler.CHANNEL.sendToServer(new TrainVillagerPacket(entityId, "form", form.group(), form.id(), form.name(), "DMZ race form", 0, 0, 0, form.cost()));
        rebuild();
    }

    private void primaryAction(DmzFormCatalog.Entry form) {
        if (targetSlot <= 0) { formAction(form); return; }
        if (learned(form)) { assign(targetSlot, form); return; }
        if (tp() < form.cost()) return;
        // Buying into a slot is one packet whose kind carries the slot number, e.g.
        // "form_assign_slot_2".
        NetworkHandler.CHANNEL.sendToServer(new TrainVillagerPacket(entityId, "form_assign_slot_" + targetSlot, form.group(), form.id(), form.name(), "DMZ race form", 0, 0, 0, form.cost()));
        rebuild();
    }

    private void assign(int slot, DmzFormCatalog.Entry form) {
        // Unowned forms cannot be assigned, so the S buttons on locked cards do nothing.
        if (!learned(form)) return;
        NetworkHandler.CHANNEL.sendToServer(new VillagerCommandPacket(entityId, "assign_form_slot_" + slot, form.id(), form.group()));
        rebuild();
    }

    private void baseForm() {
        NetworkHandler.CHANNEL.sendToServer(new VillagerCommandPacket(entityId, "base_form", "", ""));
        rebuild();
    }

    private boolean learned(DmzFormCatalog.Entry form) {
        Villager v = villager();
        return v != null && VillagerTrainingData.hasForm(v, form.group(), form.id());
    }

    /**
     * Both id and group must match case-insensitively, so a form with the same id in another group
     * is not shown as active.
     */
    private boolean active(DmzFormCatalog.Entry form) {
        Villager v = villager();
        return v != null
                && form.id().equalsIgnoreCase(VillagerTrainingData.activeForm(v))
                && form.group().equalsIgnoreCase(VillagerTrainingData.activeFormGroup(v));
    }

    private int tp() {
        Villager v = villager();
        // 0 when the villager is absent, which blocks every purchase; the local player f_91074_ is
        // passed for the effective value.
        return v == null ? 0 : VillagerTPData.getEffective(v, Minecraft.m_91087_().f_91074_);
    }

    private Villager villager() {
        // Null when there is no client level, and also when the entity is gone or is not a
        // Villager.
        if (Minecraft.m_91087_().f_91073_ == null) return null;
        Entity e = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
        return e instanceof Villager v ? v : null;
    }

    // Reopens the screen on the same page so the buttons reflect the new state.
    private void rebuild() {
        VillagerFormsScreen next = new VillagerFormsScreen(parent, entityId, targetSlot);
        // Page is copied before the new screen is set so it reopens in place; layout then clamps
        // it if needed.
        next.page = page;
        Minecraft.m_91087_().m_91152_(next);
    }

    private void drawFrame(GuiGraphics g) {
        // Layers: translucent fill, outer and inner outline, two header rules, faint lines every
        // 12 px ending 34 px above the bottom, then two corner tabs.
        g.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, 0xE407111D);
        g.m_280637_(panelX, panelY, panelW, panelH, 0xFF55E9FF);
        g.m_280637_(panelX + 2, panelY + 2, panelW - 4, panelH - 4, 0xB0B55CFF);
        g.m_280509_(panelX + 16, panelY + 43, panelX + panelW - 16, panelY + 45, 0xFF55E9FF);
        g.m_280509_(panelX + 90, panelY + 46, panelX + panelW - 90, panelY + 48, 0x88B55CFF);
        for (int y = panelY + 50; y < panelY + panelH - 34; y += 12)
            g.m_280509_(panelX + 7, y, panelX + panelW - 7, y + 1, 0x1012DFFF);
        g.m_280509_(panelX, panelY, panelX + 22, panelY + 3, 0xFF55E9FF);
        g.m_280509_(panelX + panelW - 22, panelY, panelX + panelW, panelY + 3, 0xFFB55CFF);
    }

    private void drawFormCard(GuiGraphics g, int x, int y, int w, int h, int accent) {
        // Drops the accent's alpha so each layer below can apply its own alpha to the same colour.
        int rgb = accent & 0x00FFFFFF;
        g.m_280509_(x, y, x + w, y + h, 0xC20A1725);
        g.m_280637_(x, y, w, h, 0xE0000000 | rgb);
        g.m_280637_(x + 2, y + 2, w - 4, h - 4, 0x55000000 | rgb);
        g.m_280509_(x, y, x + 4, y + h, 0xF0000000 | rgb);
        g.m_280509_(x + 4, y, x + 58, y + 2, 0xDD000000 | rgb);
    }

    private static String pretty(String value) {
        // Null or blank gives "Unknown"; otherwise underscores and hyphens become spaces and the
        // first letter is upper-cased, so "ice_demon" becomes "Ice demon".
        if (value == null || value.isBlank()) return "Unknown";
        String text = value.replace('_', ' ').replace('-', ' ');
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    @Override public boolean m_7043_() { return false; }
    /**
     * Returns to the parent screen.
     */
    @Override public void m_7379_() { Minecraft.m_91087_().m_91152_(parent); }
}
