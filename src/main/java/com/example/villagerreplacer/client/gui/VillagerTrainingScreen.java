/*
 * Shows one of two lists for a villager: preset ki skills, or the forms DmzFormCatalog offers for
 * the villager's stored dmz_race, three entries per page. Row buttons buy, use, force or
 * slot-assign entries. Row, form-down and command buttons send a TrainVillagerPacket or
 * VillagerCommandPacket tagged with entityId, and all of them except follow and stay then call
 * rebuild. m_7856_ builds the buttons and m_88315_ draws the text, each slicing the same list by
 * listPage on its own, so both must keep three per page. Learned, active and TP values come from
 * the client-side villager, looked up on each call.
 */
package com.example.villagerreplacer.client.gui;

import com.example.villagerreplacer.data.DmzFormCatalog;
import com.example.villagerreplacer.data.VillagerTPData;
import com.example.villagerreplacer.data.VillagerTrainingData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.TrainVillagerPacket;
import com.example.villagerreplacer.network.VillagerCommandPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

/**
 * Combined skills and forms view. The showForms flag and listPage choose which list is shown and
 * which page of it.
 */
public final class VillagerTrainingScreen extends Screen {

    private final Screen parent;
    private final int entityId;
    /**
     * false shows the skills list and true the forms list. Only the tab buttons change it, and
     * each also resets listPage.
     */
    private boolean showForms;
    /**
     * Zero-based page of three entries. It is kept across rebuilds but reset to 0 on a tab switch.
     */
    private int listPage;

    // id, name, description, power, ki, cooldown, TP cost
    private static final String[][] SKILLS = {
            {"ki_blast", "Ki Blast", "Basic ranged ki attack", "10", "5", "20", "5"},
            {"ki_wave", "Ki Wave", "Focused beam technique", "30", "15", "60", "8"},
            {"galick_gun", "Galick Gun", "Heavy purple beam", "42", "22", "75", "12"},
            {"masenko", "Masenko", "Fast focused beam", "38", "18", "65", "10"},
            {"kamehameha", "Kamehameha", "Signature full-power wave", "55", "28", "95", "15"},
            {"final_flash", "Final Flash", "Massive piercing wave", "70", "36", "120", "20"},
            {"big_bang_attack", "Big Bang Attack", "Dense explosive blast", "48", "24", "85", "14"},
            {"special_beam_cannon", "Special Beam Cannon", "High-power precision shot", "60", "30", "105", "18"},
            {"destructo_disc", "Destructo Disc", "Sharp high-speed ki projectile", "45", "22", "80", "13"},
            {"spirit_bomb", "Spirit Bomb", "Slow devastating energy attack", "90", "50", "150", "25"},
            {"afterimage", "Afterimage", "Quick movement technique", "0", "10", "80", "6"},
            {"guard", "Ki Guard", "Reinforces the body with ki", "15", "8", "50", "6"}
    };

    public VillagerTrainingScreen(Screen parent, int entityId) {
        // Opens on the skills list.
        this(parent, entityId, false);
    }

    public VillagerTrainingScreen(Screen parent, int entityId, boolean showForms) {
        super(Component.m_237113_("Skills & Forms"));
        this.parent = parent;
        this.entityId = entityId;
        this.showForms = showForms;
    }

    @Override
    protected void m_7856_() {
        m_169413_();
        int center = this.f_96543_ / 2;

        // Switching tabs resets listPage, so the new list starts at its first page rather than at
        // an index taken from the other list, whose length can differ.
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("SKILLS"), b -> {
            showForms = false;
            listPage = 0;
            rebuild();
        }).bounds(center - 135, 34, 125, 20).build());
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("FORMS"), b -> {
            showForms = true;
            listPage = 0;
            rebuild();
        }).bounds(center + 10, 34, 125, 20).build());
        // FOLLOW ME and STAY HERE send a bare command through command() and do not rebuild.
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("FOLLOW ME"), b -> command("follow"))
                .bounds(center - 240, 34, 90, 18).build());
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("STAY HERE"), b -> command("stay"))
                .bounds(center + 150, 34, 90, 18).build());

        if (!showForms) {
            buildSkills(center);
        } else {
            buildForms(center);
        }

        m_142416_(NpcGuiTheme.builder(Component.m_237113_("BACK"), b -> Minecraft.m_91087_().m_91152_(parent))
                .bounds(center - 45, this.f_96544_ - 22, 90, 18).build());
    }

    private void buildSkills(int center) {
        // Takes a slice of three: listPage 3 covers indexes 9 to 11. Each row's button sits 52
        // pixels below the one before, starting at y 68.
        int start = listPage * 3;
        int end = Math.min(SKILLS.length, start + 3);
        for (int i = start; i < end; i++) {
            int y = 68 + (i - start) * 52;
            String[] s = SKILLS[i];
            m_142416_(NpcGuiTheme.builder(Component.m_237113_(
                    learnedSkill(s[0]) ? "LEARNED" : "Teach • " + s[6] + " TP"), b -> teachPreset(s))
                    .bounds(center + 45, y, 150, 20).build());
        }
        // The pager gets the full list length, so its next button knows where the last page ends.
        addPager(center, SKILLS.length);
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("Create Custom Skill"),
                b -> Minecraft.m_91087_().m_91152_(new CustomSkillScreen(this, entityId)))
                .bounds(center - 65, this.f_96544_ - 42, 150, 20).build());
    }

    private void buildForms(int center) {
        // Fetched once per build. With no villager the list is empty, so no rows are added and
        // only the pager and FORM DOWN appear.
        List<DmzFormCatalog.Entry> entries = formsForNpc();
        int start = listPage * 3;
        int end = Math.min(entries.size(), start + 3);
        for (int i = start; i < end; i++) {
            DmzFormCatalog.Entry f = entries.get(i);
            int y = 68 + (i - start) * 52;
            boolean owned = learnedForm(f);
            boolean active = activeForm(f);
            // ACTIVE is tested before ownership, so an active form reads ACTIVE even when
            // learnedForm is false. The label is text only: every click goes to formAction, which
            // decides by learnedForm alone.
            String action = active ? "ACTIVE" : owned ? "USE" : "Buy • " + f.cost() + " TP";
            m_142416_(NpcGuiTheme.builder(Component.m_237113_(action), b -> formAction(f))
                    .bounds(center + 15, y, 105, 20).build());
            // FORCE appears on every row, owned or not, and sends its request with no TP or
            // ownership check.
            m_142416_(NpcGuiTheme.builder(Component.m_237113_("FORCE"), b -> forceForm(f))
                    .bounds(center + 125, y, 78, 20).build());
            // Slot buttons S1 to S3 sit 24 below the action button at x offsets 0, 38 and 76.
            // targetSlot captures each loop value for its own lambda.
            for (int slot = 1; slot <= 3; slot++) {
                final int targetSlot = slot;
                m_142416_(NpcGuiTheme.builder(Component.m_237113_("S" + slot), b -> assignHudSlot(targetSlot, f))
                        .bounds(center + 15 + (slot - 1) * 38, y + 24, 34, 18).build());
            }
        }
        addPager(center, entries.size());
        // Sends base_form with an empty id and group, then rebuilds.
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("FORM DOWN"), b -> {
            NetworkHandler.CHANNEL.sendToServer(new VillagerCommandPacket(entityId, "base_form", "", ""));
            rebuild();
        }).bounds(center - 45, this.f_96544_ - 42, 90, 18).build());
    }

    private void addPager(int center, int count) {
        // Shared by both lists. Previous stops at 0, and next only advances while the following
        // page would start below count. For example, count 7 allows pages 0 to 2, since (2+1)*3 =
        // 9 is not below 7.
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("◀"), b -> {
            if (listPage > 0) {
                listPage--;
                rebuild();
            }
        }).bounds(center - 135, this.f_96544_ - 42, 28, 18).build());
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("▶"), b -> {
            if ((listPage + 1) * 3 < count) {
                listPage++;
                rebuild();
            }
        }).bounds(center - 102, this.f_96544_ - 42, 28, 18).build());
    }

    private List<DmzFormCatalog.Entry> formsForNpc() {
        Villager v = villager();
        if (v == null) {
            return List.of();
        }
        // Reads the race from the villager's persistent data as a string and passes it unchanged
        // to forRace.
        return DmzFormCatalog.forRace(v.getPersistentData().m_128461_("dmz_race"));
    }

    private void teachPreset(String[] s) {
        // A learned skill or too little TP returns silently. Otherwise a "skill" packet with the
        // parsed stats is sent and the screen rebuilt.
        if (learnedSkill(s[0])) return;
        int cost = Integer.parseInt(s[6]);
        if (tp() < cost) return;
        NetworkHandler.CHANNEL.sendToServer(new TrainVillagerPacket(
                entityId, "skill", "", s[0], s[1], s[2],
                Integer.parseInt(s[3]), Integer.parseInt(s[4]), Integer.parseInt(s[5]), cost));
        rebuild();
    }

    private void forceForm(DmzFormCatalog.Entry f) {
        NetworkHandler.CHANNEL.sendToServer(new VillagerCommandPacket(entityId, "force_form", f.id(), f.group()));
        rebuild();
    }

    private void assignHudSlot(int slot, DmzFormCatalog.Entry f) {
        if (!learnedForm(f)) return;
        // Builds the command name from the slot, so slot 2 gives assign_form_slot_2. An unlearned
        // form sends nothing and skips the rebuild.
        NetworkHandler.CHANNEL.sendToServer(new VillagerCommandPacket(entityId, "assign_form_slot_" + slot, f.id(), f.group()));
        rebuild();
    }

    private void command(String command) {
        NetworkHandler.CHANNEL.sendToServer(new VillagerCommandPacket(entityId, command, "", ""));
    }

    private void formAction(DmzFormCatalog.Entry f) {
        // An unlearned form is bought for f.cost() when tp() covers it. The packet carries zero
        // power, ki and cooldown and a description built from the group.
        if (!learnedForm(f)) {
            if (tp() < f.cost()) return;
            NetworkHandler.CHANNEL.sendToServer(new TrainVillagerPacket(
                    entityId, "form", f.group(), f.id(), f.name(), "DMZ " + f.group() + " form", 0, 0, 0, f.cost()));
        } else {
            // A learned form is sent as activate_form with cost 0, even when it is already active,
            // since this branch checks only ownership.
            NetworkHandler.CHANNEL.sendToServer(new TrainVillagerPacket(
                    entityId, "activate_form", f.group(), f.id(), f.name(), "", 0, 0, 0, 0));
        }
        rebuild();
    }

    private boolean learnedForm(DmzFormCatalog.Entry f) {
        Villager v = villager();
        return v != null && VillagerTrainingData.hasForm(v, f.group(), f.id());
    }

    private boolean activeForm(DmzFormCatalog.Entry f) {
        Villager v = villager();
        if (v == null) return false;
        // Both id and group must equal the stored dmz_active_form and dmz_active_form_group
        // strings, ignoring case. A form with the same id in another group is therefore not shown
        // as active.
        return f.id().equalsIgnoreCase(v.getPersistentData().m_128461_("dmz_active_form"))
                && f.group().equalsIgnoreCase(v.getPersistentData().m_128461_("dmz_active_form_group"));
    }

    /**
     * Returns null when f_91073_ is null or the entity for entityId is not a Villager. The helpers
     * turn that into not learned, not active, an empty form list or 0 TP.
     */
    private Villager villager() {
        if (Minecraft.m_91087_().f_91073_ == null) return null;
        Entity e = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
        return e instanceof Villager v ? v : null;
    }

    private void rebuild() {
        // The two-argument constructor resets showForms to false, so both the tab and the page
        // are copied over explicitly.
        VillagerTrainingScreen next = new VillagerTrainingScreen(parent, entityId);
        next.showForms = showForms;
        next.listPage = listPage;
        Minecraft.m_91087_().m_91152_(next);
    }

    private boolean learnedSkill(String id) {
        Villager v = villager();
        return v != null && VillagerTrainingData.hasSkill(v, id);
    }

    private int tp() {
        Villager v = villager();
        if (v == null) return 0;
        return VillagerTPData.getEffective(v, Minecraft.m_91087_().f_91074_);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        if (this.f_96541_ == null || this.f_96547_ == null) return;
        NpcGuiTheme.background(g, this.f_96543_, this.f_96544_);
        // The panel is capped at 560 by 360, otherwise kept 24 and 34 pixels under f_96543_ and
        // f_96544_, and centered.
        int pw = Math.min(560, this.f_96543_ - 24);
        int ph = Math.min(this.f_96544_ - 34, 360);
        int px = (this.f_96543_ - pw) / 2;
        int py = (this.f_96544_ - ph) / 2;
        NpcGuiTheme.panel(g, px, py, pw, ph);
        g.m_280137_(this.f_96547_, "NPC TRAINING", this.f_96543_ / 2, py + 12, 0xFFF1F4F8);
        g.m_280137_(this.f_96547_, showForms ? "Forms • DMZ + Addons" : "Techniques • Training Points", this.f_96543_ / 2, py + 29, 0xFF9BA7B7);
        // TP is looked up again on every frame.
        g.m_280488_(this.f_96547_, "TP: " + tp(), px + pw - 65, py + 12, 0xFFFFD24A);

        if (showForms) {
            List<DmzFormCatalog.Entry> entries = formsForNpc();
            // start is clamped to the list size, so a listPage past the end of the forms list
            // gives start equal to end and draws no rows instead of indexing out of range.
            int start = Math.min(listPage * 3, Math.max(0, entries.size()));
            int end = Math.min(entries.size(), start + 3);
            int row = 0;
            for (int i = start; i < end; i++) {
                DmzFormCatalog.Entry f = entries.get(i);
                // Text rows start at 84 and step 62, a layout of their own apart from the buttons,
                // which start at 68 and step 52.
                int y = 84 + row++ * 62;
                g.m_280488_(this.f_96547_, f.name(), this.f_96543_ / 2 - 220, y, 0xFFF1F4F8);
                // After the group, stack entries read Stack and all others Race form.
                g.m_280488_(this.f_96547_, f.group() + " • " + (f.stack() ? "Stack" : "Race form"), this.f_96543_ / 2 - 220, y + 14, 0xFF9BA7B7);
                g.m_280488_(this.f_96547_, "Cost " + f.cost() + " TP", this.f_96543_ / 2 - 55, y + 12, 0xFF9BA7B7);
            }
            // The page total rounds up and never shows 0: 7 entries give (7+2)/3 = 3, and an empty
            // list gives 1.
            g.m_280488_(this.f_96547_, "Page " + (listPage + 1) + " / " + Math.max(1, (entries.size() + 2) / 3), this.f_96543_ / 2 - 40, this.f_96544_ - 58, 0xFF9BA7B7);
        } else {
            // The skills branch draws no page label; only the forms branch has one.
            int start = listPage * 3;
            int end = Math.min(SKILLS.length, start + 3);
            int row = 0;
            for (int i = start; i < end; i++) {
                String[] s = SKILLS[i];
                int y = 84 + row++ * 62;
                g.m_280488_(this.f_96547_, s[1], this.f_96543_ / 2 - 220, y, 0xFFF1F4F8);
                g.m_280488_(this.f_96547_, s[2], this.f_96543_ / 2 - 220, y + 14, 0xFF9BA7B7);
                g.m_280488_(this.f_96547_, "Power " + s[3] + " • Ki " + s[4] + " • CD " + s[5], this.f_96543_ / 2 - 55, y + 12, 0xFF9BA7B7);
            }
        }

        // Each entry of f_169369_ is drawn after the text, so widgets land on top of it; no
        // superclass draw is called here.
        for (Renderable w : this.f_169369_) {
            w.m_88315_(g, mx, my, pt);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
