/*
 * Shows a paged grid of twelve preset ki techniques for one villager and lets the player spend
 * training points to teach them, four cards per page in two columns. m_7856_ computes the panel
 * fields, and m_88315_ and the card helpers reuse them, so both place a given card at the same
 * spot. Teach, paging and back all act by sending a packet or by passing a new screen to m_91152_.
 * Paging survives because rebuild copies page into the new instance. Learned status and TP are
 * read on every call from the client-side villager found by entityId.
 */
package com.example.villagerreplacer.client.gui;

import com.example.villagerreplacer.data.VillagerTPData;
import com.example.villagerreplacer.data.VillagerTrainingData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.TrainVillagerPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

public final class VillagerSkillsScreen extends Screen {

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

    /**
     * Four cards fill two rows of two, so the twelve skills give pages 0 to 2.
     */
    private static final int CARDS_PER_PAGE = 4;
    /**
     * The teach button starts at cardY+62 and is 20 tall, so it ends at 82, inside this 88.
     */
    private static final int CARD_H = 88;
    private static final int CARD_GAP_X = 12;
    private static final int CARD_GAP_Y = 12;

    private final Screen parent;
    private final int entityId;
    /**
     * Zero-based page index. Only the paging buttons change it, and rebuild carries it into the
     * next instance.
     */
    private int page;

    /**
     * These fields are zero until m_7856_ sets them, and m_88315_, drawFrame and the card helpers
     * all read them.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    public VillagerSkillsScreen(Screen parent, int entityId) {
        super(Component.m_237113_("NPC Skills"));
        this.parent = parent;
        this.entityId = entityId;
    }

    @Override
    protected void m_7856_() {
        // The panel is capped at 620 by 390, otherwise kept 24 and 30 pixels smaller than f_96543_
        // and f_96544_, then centered. For example, f_96543_ of 500 gives panelW 476 and panelX
        // 12.
        this.panelW = Math.min(620, this.f_96543_ - 24);
        this.panelH = Math.min(390, this.f_96544_ - 30);
        this.panelX = (this.f_96543_ - this.panelW) / 2;
        this.panelY = (this.f_96544_ - this.panelH) / 2;

        // This is the same slice m_88315_ draws: page 1 covers indexes 4 to 7. end is clamped, so
        // a short last page adds fewer buttons.
        int start = page * CARDS_PER_PAGE;
        int end = Math.min(SKILLS.length, start + CARDS_PER_PAGE);

        for (int i = start; i < end; i++) {
            String[] skill = SKILLS[i];
            // local 0 to 3 maps to (col,row) as 0→(0,0), 1→(1,0), 2→(0,1), 3→(1,1).
            int local = i - start;
            int col = local % 2;
            int row = local / 2;
            int cardX = cardX(col);
            int cardY = cardY(row);
            boolean learned = learned(skill[0]);

            // A learned skill still gets a button, labelled LEARNED. teach returns at once for it,
            // so clicking does nothing.
            Button learn = NpcGuiTheme.builder(
                    Component.m_237113_(learned ? "LEARNED" : "TEACH - " + skill[6] + " TP"),
                    b -> teach(skill)
            ).bounds(cardX + 14, cardY + 62, cardW() - 28, 20).build();
            m_142416_(learn);
        }

        int toolbarY = panelY + 48;
        // Previous stops at page 0. Next stops once the following page would start at or past
        // SKILLS.length: on page 2, (2+1)*4 = 12 is not below 12.
        Button previous = NpcGuiTheme.builder(Component.m_237113_("<"), b -> {
            if (page > 0) {
                page--;
                rebuild();
            }
        }).bounds(panelX + 18, toolbarY, 30, 18).build();
        m_142416_(previous);

        Button next = NpcGuiTheme.builder(Component.m_237113_(">"), b -> {
            if ((page + 1) * CARDS_PER_PAGE < SKILLS.length) {
                page++;
                rebuild();
            }
        }).bounds(panelX + 54, toolbarY, 30, 18).build();
        m_142416_(next);

        Button custom = NpcGuiTheme.builder(Component.m_237113_("CUSTOM SKILL"), b ->
                Minecraft.m_91087_().m_91152_(new CustomSkillScreen(this, entityId))
        ).bounds(panelX + 96, toolbarY, 130, 18).build();
        m_142416_(custom);

        // BACK is right-aligned, with its left edge 88 from the panel's right side, which leaves
        // 18 pixels after its 70-pixel width.
        Button back = NpcGuiTheme.builder(
                Component.m_237113_("BACK"),
                b -> Minecraft.m_91087_().m_91152_(parent)
        ).bounds(panelX + panelW - 88, toolbarY, 70, 18).build();
        m_142416_(back);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Nothing is drawn while f_96541_ or f_96547_ is null, and f_96547_ is passed to every
        // text draw below.
        if (this.f_96541_ == null || this.f_96547_ == null) {
            return;
        }

        NpcGuiTheme.background(graphics, this.f_96543_, this.f_96544_);
        drawFrame(graphics);

        graphics.m_280137_(this.f_96547_, "SKILL DATABASE", this.f_96543_ / 2, panelY + 14, 0xFF8CF7FF);
        graphics.m_280137_(this.f_96547_, "TECHNIQUES / TRAINING POINTS", this.f_96543_ / 2, panelY + 29, 0xFFB48CFF);
        // tp() looks up the villager again on every frame, so the total shown follows the client
        // copy of the data.
        graphics.m_280056_(this.f_96547_, "TP " + tp(), panelX + panelW - 62, panelY + 15, 0xFFFFD24A, false);

        int start = page * CARDS_PER_PAGE;
        int end = Math.min(SKILLS.length, start + CARDS_PER_PAGE);
        for (int i = start; i < end; i++) {
            String[] skill = SKILLS[i];
            int local = i - start;
            int col = local % 2;
            int row = local / 2;
            int cardX = cardX(col);
            int cardY = cardY(row);
            boolean learned = learned(skill[0]);
            // Learned cards share one accent, and the others take one of two accents by column.
            // The chosen accent also colours the stats line.
            int accent = learned ? 0xFF65FF8A : (col == 0 ? 0xFF55E9FF : 0xFFB45CFF);

            drawSkillCard(graphics, cardX, cardY, cardW(), CARD_H, accent);
            graphics.m_280056_(this.f_96547_, skill[1], cardX + 12, cardY + 10, 0xFFFFFFFF, false);
            graphics.m_280056_(this.f_96547_, skill[2], cardX + 12, cardY + 25, 0xFF9BA7B7, false);

            graphics.m_280056_(
                    this.f_96547_,
                    "POWER " + skill[3] + "   KI " + skill[4] + "   CD " + skill[5],
                    cardX + 12,
                    cardY + 42,
                    accent,
                    false
            );
        }

        // The page count rounds up: (12 + 4 - 1) / 4 = 3.
        graphics.m_280056_(
                this.f_96547_,
                "PAGE " + (page + 1) + " / " + ((SKILLS.length + CARDS_PER_PAGE - 1) / CARDS_PER_PAGE),
                panelX + 238,
                panelY + 53,
                0xFF9BA7B7,
                false
        );

        // Runs after the cards and text, so whatever the superclass draws lands on top of them.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * The two columns share panelW minus 48 pixels, which is an 18-pixel margin on each side plus
     * the 12-pixel gap. A panelW of 620 gives 286 per card.
     */
    private int cardW() {
        return (panelW - 48) / 2;
    }

    /**
     * Column 1 starts one card width plus CARD_GAP_X after column 0; with cardW 286 that is panelX
     * + 316.
     */
    private int cardX(int col) {
        return panelX + 18 + col * (cardW() + CARD_GAP_X);
    }

    /**
     * Rows start 80 below the panel top, which leaves room for the titles and the toolbar at
     * panelY + 48, and each row steps 100 (88 + 12).
     */
    private int cardY(int row) {
        return panelY + 80 + row * (CARD_H + CARD_GAP_Y);
    }

    private void drawFrame(GuiGraphics graphics) {
        graphics.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, 0xE407111D);
        graphics.m_280637_(panelX, panelY, panelW, panelH, 0xFF55E9FF);
        graphics.m_280637_(panelX + 2, panelY + 2, panelW - 4, panelH - 4, 0xAA9B55FF);

        graphics.m_280509_(panelX + 16, panelY + 42, panelX + panelW - 16, panelY + 44, 0xFF55E9FF);
        graphics.m_280509_(panelX + 80, panelY + 45, panelX + panelW - 80, panelY + 47, 0x779B55FF);

        // Draws faint lines every 12 pixels from panelY+49 up to 35 above the panel bottom. A
        // panelH of 390 gives lines at offsets 49 to 349, 26 in all.
        for (int y = panelY + 49; y < panelY + panelH - 35; y += 12) {
            graphics.m_280509_(panelX + 7, y, panelX + panelW - 7, y + 1, 0x1012DFFF);
        }

        graphics.m_280509_(panelX, panelY, panelX + 20, panelY + 3, 0xFF55E9FF);
        graphics.m_280509_(panelX + panelW - 20, panelY, panelX + panelW, panelY + 3, 0xFFB45CFF);
    }

    private void drawSkillCard(GuiGraphics graphics, int x, int y, int w, int h, int accent) {
        // Keeps the accent's low 24 bits and ORs in a different top byte for each layer. One
        // accent thus gives the border, inner border, left strip and top tick different opacities.
        int rgb = accent & 0x00FFFFFF;
        graphics.m_280509_(x, y, x + w, y + h, 0xC20A1725);
        graphics.m_280637_(x, y, w, h, 0xE0000000 | rgb);
        graphics.m_280637_(x + 2, y + 2, w - 4, h - 4, 0x55000000 | rgb);
        graphics.m_280509_(x, y, x + 4, y + h, 0xF0000000 | rgb);
        graphics.m_280509_(x + 4, y, x + 52, y + 2, 0xDD000000 | rgb);
    }

    /**
     * These checks only decide whether a request is sent. The server receives the id and values
     * from this array, and charges and stores its own copy of a preset's values.
     */
    private void teach(String[] skill) {
        // Both checks read client-side data through learned() and tp(). If either fails, the
        // method returns without sending a packet or rebuilding.
        if (learned(skill[0])) {
            return;
        }

        int cost = Integer.parseInt(skill[6]);
        if (tp() < cost) {
            return;
        }

        // Arguments two and three are the kind and group: presets use "skill" with an empty group.
        // The parsed columns 3, 4 and 5 follow, then the cost.
        NetworkHandler.CHANNEL.sendToServer(new TrainVillagerPacket(
                entityId,
                "skill",
                "",
                skill[0],
                skill[1],
                skill[2],
                Integer.parseInt(skill[3]),
                Integer.parseInt(skill[4]),
                Integer.parseInt(skill[5]),
                cost
        ));

        // Replaces this screen with a new instance on the same page, so button labels and the TP
        // text are worked out again.
        rebuild();
    }

    private boolean learned(String id) {
        Villager v = villager();
        return v != null && VillagerTrainingData.hasSkill(v, id);
    }

    private int tp() {
        Villager v = villager();
        return v == null ? 0 : VillagerTPData.getEffective(v, Minecraft.m_91087_().f_91074_);
    }

    /**
     * Returns null when f_91073_ is null or when m_6815_ for entityId yields anything other than a
     * Villager. Callers then treat the skill as not learned and TP as 0.
     */
    private Villager villager() {
        if (Minecraft.m_91087_().f_91073_ == null) {
            return null;
        }

        Entity e = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
        return e instanceof Villager v ? v : null;
    }

    /**
     * Only page is copied across; parent and entityId go through the constructor, and the panel
     * fields start at zero until m_7856_ runs.
     */
    private void rebuild() {
        VillagerSkillsScreen next = new VillagerSkillsScreen(parent, entityId);
        next.page = page;
        Minecraft.m_91087_().m_91152_(next);
    }

    @Override
    public void m_7379_() {
        // Goes to the same place as BACK, by passing parent to m_91152_.
        Minecraft.m_91087_().m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
