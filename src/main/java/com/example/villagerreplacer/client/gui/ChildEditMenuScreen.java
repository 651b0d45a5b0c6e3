/*
 * Draws a scaled HUD texture for one villager, found by entity id on each use, and lays invisible
 * click zones over its painted buttons, so every position is written in the 1536x1024 template
 * space and mapped to the screen through sx, sy, sw and sh. recalcHud sets the HUD rectangle those
 * mappers read, so it runs before any hotspot is built and again each frame before drawing. Clicks
 * open a sub-screen with this screen as parent, interact with the villager, or send a
 * VillagerCommandPacket to the server. The selected form slot is kept in selectedHudSlot across
 * setups and shared by the slot outline, the slot clicks and the transform button.
 */
package com.example.villagerreplacer.client.gui;

import com.example.villagerreplacer.data.DmzFormCatalog;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerTrainingData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.VillagerCommandPacket;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;

public final class ChildEditMenuScreen extends Screen {
    private static final ResourceLocation HUD = ResourceLocation.fromNamespaceAndPath("villager_replacer", "textures/gui/futuristic_npc_gui.png");
    private static final ResourceLocation DNA = ResourceLocation.fromNamespaceAndPath("villager_replacer", "textures/gui/dna_genes.png");
    /**
     * The HUD art is sampled at its full TEX_W by TEX_H size, so every template coordinate in this
     * class refers to that 1536x1024 image.
     */
    private static final int TEX_W = 1536;
    private static final int TEX_H = 1024;

    /**
     * Only the id is held and the villager is looked up again through villager() each time, so an
     * entity that is gone yields null and the villager-based drawing is skipped.
     */
    private final int entityId;
    private int hudX;
    private int hudY;
    private int hudW;
    private int hudH;
    /**
     * -1 means not chosen yet; setup replaces it with firstConfiguredSlot, after which it stays in
     * 0..3 (0 is BASE, 1..3 the HUD forms) and survives later setups.
     */
    private int selectedHudSlot = -1;

    public ChildEditMenuScreen(int entityId) {
        super(Component.m_237113_("NPC HUD"));
        this.entityId = entityId;
    }

    @Override
    protected void m_7856_() {
        // Must run before any addHotspot or addStatPlus call, because those convert template
        // coordinates with the current hudX, hudY, hudW and hudH.
        this.recalcHud();
        this.m_169413_();

        // Top tab row: five zones starting at template x 660 and spaced 152 apart, each opening a
        // sub-screen that gets this screen as its parent.
        this.addHotspot(660, 48, 150, 118, () -> this.open(new ChildStatsScreen(this, this.entityId)));
        this.addHotspot(812, 48, 150, 118, () -> this.open(new VillagerSkillsScreen(this, this.entityId)));
        this.addHotspot(964, 48, 150, 118, () -> this.open(new VillagerFormsScreen(this, this.entityId)));
        this.addHotspot(1116, 48, 150, 118, () -> this.open(new VillagerInventoryScreen(this, this.entityId)));
        this.addHotspot(1268, 48, 130, 118, () -> this.open(new VillagerBioScreen(this, this.entityId)));

        // The transform zone acts on the selected slot, while the zone beside it always sends
        // base_form whatever is selected.
        this.addHotspot(1100, 390, 190, 54, this::transformSelectedForm);
        this.addHotspot(1300, 390, 190, 54, () -> this.command("base_form"));

        // Invisible clickable areas over the form slots; labels come from the saved HUD forms.
        this.addHotspot(1118, 244, 78, 78, () -> this.selectHudForm(0)); // BASE
        this.addHotspot(1212, 244, 78, 78, () -> this.selectHudForm(1)); // FORM 1
        this.addHotspot(1306, 244, 78, 78, () -> this.selectHudForm(2)); // FORM 2
        this.addHotspot(1400, 244, 78, 78, () -> this.selectHudForm(3)); // FORM 3
        // Only the first setup picks a slot; later setups keep the player's choice.
        if (this.selectedHudSlot < 0) this.selectedHudSlot = this.firstConfiguredSlot();

        // Both of these zones run the same normal interaction.
        this.addHotspot(1080, 930, 110, 62, this::normalInteract);
        this.addHotspot(1194, 930, 100, 62, this::normalInteract);
        this.addHotspot(1296, 930, 105, 62, () -> this.command("follow"));
        // Sends stay and then calls m_7379_, the same call bound to the zone at template 1420,18
        // below.
        this.addHotspot(1404, 930, 108, 62, () -> { this.command("stay"); this.m_7379_(); });

        // Large zone over the identity panel where drawIdentity writes name, race, gender and age.
        this.addHotspot(22, 28, 620, 180, () -> this.open(new VillagerAppearanceScreen(this, this.entityId)));

        // Nine markers in one column at template x 390, 53 units apart from y 258 to y 682, in
        // StatKind order.
        this.addStatPlus(390, 258, StatKind.HEALTH);
        this.addStatPlus(390, 311, StatKind.KI);
        this.addStatPlus(390, 364, StatKind.STAMINA);
        this.addStatPlus(390, 417, StatKind.STRENGTH);
        this.addStatPlus(390, 470, StatKind.SPEED);
        this.addStatPlus(390, 523, StatKind.DEFENSE);
        this.addStatPlus(390, 576, StatKind.ENERGY);
        this.addStatPlus(390, 629, StatKind.HUNGER);
        this.addStatPlus(390, 682, StatKind.THIRST);

        this.addHotspot(1420, 18, 88, 92, this::m_7379_);
    }

    /**
     * Fits the HUD inside 88% of f_96543_ and 82% of f_96544_ while keeping the texture's 3:2
     * shape, then centers it. With values 1000 and 600: maxW 880, maxH 492, scale min(0.573,
     * 0.4805) = 0.4805, giving hudW 738, hudH 492, hudX 131 and hudY 54.
     */
    private void recalcHud() {
        // Math.max(1, ...) keeps both limits, and so the scale, positive on a zero-sized window.
        int maxW = Math.max(1, Math.round(this.f_96543_ * 0.88F));
        int maxH = Math.max(1, Math.round(this.f_96544_ * 0.82F));
        double scale = Math.min(maxW / (double) TEX_W, maxH / (double) TEX_H);
        // The scale may exceed 1 when the game window is larger than the texture.
        this.hudW = Math.max(1, (int) Math.round(TEX_W * scale));
        this.hudH = Math.max(1, (int) Math.round(TEX_H * scale));
        this.hudX = (this.f_96543_ - this.hudW) / 2;
        this.hudY = (this.f_96544_ - this.hudH) / 2;
    }

    /**
     * Offsets by the HUD origin plus the coordinate times the width ratio. With hudX 131 and hudW
     * 738, sx(660) = 131 + round(660 * 0.4805) = 131 + 317 = 448.
     */
    private int sx(int texX) { return this.hudX + Math.round(texX * (this.hudW / (float) TEX_W)); }
    private int sy(int texY) { return this.hudY + Math.round(texY * (this.hudH / (float) TEX_H)); }
    /**
     * Sizes use the same ratios without an offset and never drop below 1, so a tiny HUD still gets
     * areas with a real size.
     */
    private int sw(int texW) { return Math.max(1, Math.round(texW * (this.hudW / (float) TEX_W))); }
    private int sh(int texH) { return Math.max(1, Math.round(texH * (this.hudH / (float) TEX_H))); }

    /**
     * Positions are converted once when the button is built, so a zone keeps its screen rectangle
     * until the next setup builds it again.
     */
    private void addHotspot(int x, int y, int w, int h, Runnable action) {
        // Invisible zones over the already-drawn HUD art. They only draw
        // an outline when the cursor is on the zone.
        this.m_142416_(new HudHotspotButton(sx(x), sy(y), sw(w), sh(h), Component.m_237119_(), b -> action.run()));
    }

    private void addStatPlus(int x, int y, StatKind kind) {
        // Small + markers in the stat column; pressing does nothing, hovering shows a tooltip.
        this.m_142416_(new StatPlusButton(sx(x), sy(y), sw(26), sh(26), kind, b -> { }));
    }

    /**
     * Switches to next through m_91152_; the sub-screens receive this screen so they can return to
     * it.
     */
    private void open(Screen next) { Minecraft.m_91087_().m_91152_(next); }
    /**
     * Does nothing unless f_91074_, the villager and f_91072_ are all present, in which case the
     * HUD stays open.
     */
    private void normalInteract() {
        Minecraft mc = Minecraft.m_91087_();
        Villager v = this.villager();
        if (mc.f_91074_ != null && v != null && mc.f_91072_ != null) {
            mc.f_91072_.m_105226_(mc.f_91074_, v, InteractionHand.MAIN_HAND);
            // After the main-hand interaction, m_91152_ is passed null instead of another screen.
            mc.m_91152_(null);
        }
    }
    private void command(String command) {
        // Plain commands leave the packet's two extra fields empty; only transformSelectedForm
        // fills them with a form id and group.
        NetworkHandler.CHANNEL.sendToServer(new VillagerCommandPacket(this.entityId, command, "", ""));
    }

    private Villager villager() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return null;
        Entity e = mc.f_91073_.m_6815_(this.entityId);
        // Null when f_91073_ is missing, when the id resolves to nothing, or when the entity is
        // not a Villager.
        return e instanceof Villager v ? v : null;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Returns before drawing anything when f_96541_ or f_96547_ is unset, since the text
        // helpers read f_96547_.
        if (this.f_96541_ == null || this.f_96547_ == null) return;
        // Recomputed every frame so the art follows the current f_96543_ and f_96544_; the hotspot
        // buttons keep the positions computed at setup.
        this.recalcHud();
        // The background art comes first, so every later overlay and widget is painted on top of
        // it.
        g.m_280411_(HUD, this.hudX, this.hudY, this.hudW, this.hudH, 0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);
        Villager v = this.villager();
        if (v != null) {
            this.drawIdentity(g, v);
            this.drawLiveState(g, v);
            this.drawFormSlots(g, v);
            this.drawRaceGlow(g, v);
            this.drawStatusEffectGlows(g, v);
            // Render the villager model itself inside the HUD circle.
            int previewX = this.sx(760);
            int previewY = this.sy(790);
            // The model size follows the HUD height but never goes below 18.
            int previewScale = Math.max(18, this.sh(150));
            // The last two arguments are the anchor's offset from the cursor, with the vertical
            // one measured from a point 50 pixels above the anchor.
            InventoryScreen.m_274545_(g, previewX, previewY, previewScale, previewX - mouseX, previewY - 50 - mouseY, v);
        }
        // The DNA icon is drawn even when the villager is missing: the whole 1024x1024 texture
        // squeezed into a square of sh(42), at least 14 pixels.
        int dnaSize = Math.max(14, this.sh(42));
        g.m_280411_(DNA, this.sx(1088), this.sy(475), dnaSize, dnaSize, 0.0F, 0.0F, 1024, 1024, 1024, 1024);
        // Widgets are drawn after the overlays and the tooltip after the widgets, so the tooltip
        // stays above everything.
        super.m_88315_(g, mouseX, mouseY, partialTick);
        if (v != null) {
            // Only the first hovered plus marker counts; the loop stops there whether or not it
            // produced lines.
            for (GuiEventListener child : this.m_6702_()) {
                if (child instanceof StatPlusButton plus && plus.m_274382_()) {
                    List<Component> tooltip = this.tooltipFor(plus.kind, v);
                    if (!tooltip.isEmpty()) g.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
                    break;
                }
            }
        }
    }

    @Override
    public boolean m_7043_() { return false; }

    private void drawIdentity(GuiGraphics g, Villager v) {
        String name = v.m_7755_().getString();
        String race = pretty(VillagerCharacterData.displayRace(v));
        String gender = pretty(VillagerCharacterData.get(v).getGender());
        String age = v.m_6162_() ? "Child" : "Adult";

        // Coordinates are already in the 1536x1024 template space.
        this.drawFit(g, name, 330, 78, 200, 0xFFEAF8FF);
        this.drawFit(g, race, 330, 111, 200, 0xFF77E9FF);
        this.drawFit(g, gender, 330, 145, 140, 0xFFF6C4FF);
        this.drawFit(g, age, 330, 178, 140, 0xFFEAF8FF);
    }

    private List<Component> tooltipFor(StatKind kind, Villager v) {
        // Only HEALTH has a tooltip; the other eight kinds return an empty list, which the render
        // loop skips.
        if (kind != StatKind.HEALTH) return List.of();
        double current = v.m_21223_();
        double max = v.m_21233_();
        // Base is the m_22115_ value of the f_22276_ attribute instance when that instance exists,
        // otherwise max, so the bonus then reads +0. With current 25, max 30 and base 20 the lines
        // read "Current: 25 / 30", "Max: 30", "Base: 20" and "Bonus: +10".
        double base = v.m_21051_(Attributes.f_22276_) == null ? max : v.m_21051_(Attributes.f_22276_).m_22115_();
        double bonus = max - base;
        return List.of(Component.m_237113_("Health").m_130940_(ChatFormatting.AQUA), Component.m_237113_("Current: " + number(current) + " / " + number(max)), Component.m_237113_("Max: " + number(max)), Component.m_237113_("Base: " + number(base)), Component.m_237113_("Bonus: " + signedNumber(bonus)));
    }

    /**
     * Rounds to one decimal with Math.rint and drops a trailing .0: 12.34 gives "12.3" and 19.96
     * gives "20". Math.rint rounds halves to even, so 0.25 gives "0.2". Locale.ROOT keeps the
     * decimal mark a dot.
     */
    private static String number(double value) { double rounded = Math.rint(value * 10.0) / 10.0; return rounded == Math.rint(rounded) ? Long.toString(Math.round(rounded)) : String.format(Locale.ROOT, "%.1f", rounded); }
    /**
     * Prefixes "+" for zero and positive values; negatives already carry "-" from number, so -2.5
     * gives "-2.5".
     */
    private static String signedNumber(double value) { return (value >= 0.0 ? "+" : "") + number(value); }

    private void drawLiveState(GuiGraphics g, Villager v) {
        // A blank dmz_active_form value draws nothing, leaving the form label area empty.
        String form = v.getPersistentData().m_128461_("dmz_active_form");
        if (!form.isBlank()) {
            this.drawCenteredFit(g, pretty(form), 1290, 365, 320, 0xFFEAF8FF);
        }
    }


    private void drawStatusEffectGlows(GuiGraphics g, Villager v) {
        // At most six effects are shown, in columns 68 template units apart from x 1115 on the row
        // at y 786.
        int slot = 0;
        for (MobEffectInstance effect : v.m_21220_()) {
            if (slot >= 6) break;
            // The effect color's alpha is stripped so each draw supplies its own: 0x48 for the
            // fill, then 236, 188, 140 and 92 for the four outlines.
            int color = effect.m_19544_().m_19484_() & 0xFFFFFF;
            int centerX = this.sx(1115 + slot * 68);
            int centerY = this.sy(786);
            int halfW = Math.max(7, this.sw(25));
            int halfH = Math.max(8, this.sh(30));
            // Time-driven phase, shifted 0.8 radians per slot so neighbouring glows pulse out of
            // step; pulse runs 0..4 pixels, with 4 only at the sine's peak, and is added to each
            // outline's growth.
            double phase = (System.currentTimeMillis() / 145.0) + slot * 0.8;
            int pulse = (int) ((Math.sin(phase) + 1.0) * 2.0);

            // Colored fill plus pulsing outlines in the effect color.
            g.m_280509_(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH, 0x48000000 | color);
            for (int spread = 0; spread < 4; spread++) {
                int grow = spread + pulse;
                int alpha = 236 - spread * 48;
                g.m_280637_(centerX - halfW - grow, centerY - halfH - grow, halfW * 2 + grow * 2, halfH * 2 + grow * 2, (alpha << 24) | color);
            }
            // A nearly opaque white outline one pixel inside the fill marks the box edge.
            g.m_280637_(centerX - halfW + 1, centerY - halfH + 1, halfW * 2 - 2, halfH * 2 - 2, 0xEFFFFFFF);
            slot++;
        }
    }

    private void drawRaceGlow(GuiGraphics g, Villager v) {
        // The switches match on the normalized race, and any race not listed lights column 0 with
        // the pale default color.
        String race = VillagerCharacterData.normalizeRace(VillagerCharacterData.displayRace(v));
        int index = switch (race) {
            case "saiyan" -> 1;
            case "namekian" -> 2;
            case "majin" -> 3;
            case "frostdemon" -> 4;
            case "bioandroid" -> 5;
            default -> 0;
        };
        int color = switch (race) {
            case "saiyan" -> 0xFFFFD52A;
            case "namekian" -> 0xFF62FF72;
            case "majin" -> 0xFFFF5CCF;
            case "frostdemon" -> 0xFFD9B6FF;
            case "bioandroid" -> 0xFF45F4FF;
            default -> 0xFFBDF7FF;
        };
        // Columns are 69 template units apart starting at x 1123; saiyan, index 1, lands at x
        // 1192.
        int centerX = this.sx(1123 + index * 69);
        int centerY = this.sy(622);
        int pulse = (int) ((Math.sin(System.currentTimeMillis() / 150.0) + 1.0) * 2.0);
        int halfW = Math.max(8, this.sw(25));
        int halfH = Math.max(9, this.sh(31));
        int rgb = color & 0xFFFFFF;
        g.m_280509_(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH, 0x44000000 | rgb);
        for (int spread = 0; spread < 4; spread++) {
            int grow = spread + pulse;
            // Outline alphas fall through 240, 196, 152 and 108 as the outlines spread outward.
            int alpha = 240 - spread * 44;
            g.m_280637_(centerX - halfW - grow, centerY - halfH - grow, halfW * 2 + grow * 2, halfH * 2 + grow * 2, (alpha << 24) | rgb);
        }
        g.m_280637_(centerX - halfW + 1, centerY - halfH + 1, halfW * 2 - 2, halfH * 2 - 2, 0xEFFFFFFF);
    }

    private void drawFormSlots(GuiGraphics g, Villager v) {
        // BASE is always labelled; slots 1..3 show the saved form's name or "+" when no form
        // resolves.
        this.drawCenteredFit(g, "BASE", 1157, 278, 66, 0xFFEAF8FF);
        for (int slot = 1; slot <= 3; slot++) {
            DmzFormCatalog.Entry entry = this.hudForm(v, slot);
            String label = entry == null ? "+" : entry.name();
            // Slot centers 1157, 1251, 1345 and 1439 match the centers of the 78-unit slot
            // hotspots placed from x 1118 in 94-unit steps.
            this.drawCenteredFit(g, label, 1157 + slot * 94, 278, 66, 0xFFEAF8FF);
        }
        // Double outline around the selected slot.
        int selectedCenter = this.sx(1157 + this.selectedHudSlot * 94);
        int selectedY = this.sy(283);
        int halfW = Math.max(8, this.sw(42));
        int halfH = Math.max(8, this.sh(44));
        g.m_280637_(selectedCenter - halfW, selectedY - halfH, halfW * 2, halfH * 2, 0xFFFFFFFF);
        g.m_280637_(selectedCenter - halfW - 2, selectedY - halfH - 2, halfW * 2 + 4, halfH * 2 + 4, 0xFF55E9FF);
    }

    /**
     * Null when the saved id or group for the slot is blank; otherwise whatever
     * DmzFormCatalog.find returns for the villager's displayed race.
     */
    private DmzFormCatalog.Entry hudForm(Villager v, int slot) {
        String id = VillagerTrainingData.hudForm(v, slot);
        String group = VillagerTrainingData.hudGroup(v, slot);
        return id.isBlank() || group.isBlank() ? null : DmzFormCatalog.find(VillagerCharacterData.displayRace(v), group, id);
    }

    /**
     * The first of slots 1..3 whose form resolves, or 0 (BASE) when none does or the villager is
     * missing.
     */
    private int firstConfiguredSlot() {
        Villager v = this.villager();
        if (v != null) for (int slot = 1; slot <= 3; slot++) if (this.hudForm(v, slot) != null) return slot;
        return 0;
    }

    private void selectHudForm(int slot) {
        // Clamped to 0..3, so out-of-range input selects BASE or FORM 3.
        this.selectedHudSlot = Math.max(0, Math.min(3, slot));
        Villager v = this.villager();
        // Picking an empty form slot, or any form slot while the villager cannot be found, opens
        // the forms screen on that slot as well as selecting it.
        if (this.selectedHudSlot > 0 && (v == null || this.hudForm(v, this.selectedHudSlot) == null)) this.open(new VillagerFormsScreen(this, this.entityId, this.selectedHudSlot));
    }

    private void transformSelectedForm() {
        // With BASE selected this acts like the revert zone.
        if (this.selectedHudSlot == 0) {
            this.command("base_form");
            return;
        }
        Villager v = this.villager();
        DmzFormCatalog.Entry entry = v == null ? null : this.hudForm(v, this.selectedHudSlot);
        if (entry == null) {
            this.open(new VillagerFormsScreen(this, this.entityId, this.selectedHudSlot));
            return;
        }
        // force_form carries the resolved entry's id and group in the packet's two extra fields.
        NetworkHandler.CHANNEL.sendToServer(new VillagerCommandPacket(this.entityId, "force_form", entry.id(), entry.group()));
    }

    private void drawFit(GuiGraphics g, String text, int texX, int texY, int texMaxW, int color) {
        if (text == null) text = "";
        int maxW = this.sw(texMaxW);
        // The scale only shrinks, never enlarges: text 150 pixels wide against sw(200) = 96 gets
        // 0.64. Math.max(1, ...) avoids dividing by zero for an empty string.
        float scale = Math.min(1.0F, maxW / (float) Math.max(1, this.f_96547_.m_92895_(text)));
        // m_85836_ and m_85849_ bracket the translation and scale so they affect only this string,
        // which is drawn at 0,0 and so shrinks toward its left anchor.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(this.sx(texX), this.sy(texY), 0.0F);
        g.m_280168_().m_85841_(scale, scale, 1.0F);
        g.m_280056_(this.f_96547_, text, 0, 0, color, false);
        g.m_280168_().m_85849_();
    }

    private void drawRight(GuiGraphics g, String text, int texRightX, int texY, int color) {
        // Right-aligns by starting the text its full width left of the mapped anchor; the width is
        // measured unscaled, unlike in the fit helpers.
        int x = this.sx(texRightX) - this.f_96547_.m_92895_(text);
        g.m_280056_(this.f_96547_, text, x, this.sy(texY), color, true);
    }

    private void drawCenteredFit(GuiGraphics g, String text, int texCenterX, int texY, int texMaxW, int color) {
        if (text == null) text = "";
        int maxW = this.sw(texMaxW);
        // Same shrink rule as drawFit; since the text is centered on 0,0 after moving to the
        // anchor, scaling keeps it centered on texCenterX.
        float scale = Math.min(1.0F, maxW / (float) Math.max(1, this.f_96547_.m_92895_(text)));
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(this.sx(texCenterX), this.sy(texY), 0.0F);
        g.m_280168_().m_85841_(scale, scale, 1.0F);
        g.m_280137_(this.f_96547_, text, 0, 0, color);
        g.m_280168_().m_85849_();
    }

    /**
     * Replaces underscores with spaces and capitalizes only the first character, so "human_saiyan"
     * gives "Human saiyan"; null or blank gives "Unknown".
     */
    private static String pretty(String s) {
        if (s == null || s.isBlank()) return "Unknown";
        s = s.replace('_', ' ');
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * The order matches the addStatPlus rows from top to bottom.
     */
    private enum StatKind { HEALTH, KI, STAMINA, STRENGTH, SPEED, DEFENSE, ENERGY, HUNGER, THIRST }

    /**
     * addHotspot builds these with an empty label, so the hover outline drawn below is all that
     * ever shows.
     */
    private static final class HudHotspotButton extends Button {
        private HudHotspotButton(int x, int y, int w, int h, Component text, OnPress onPress) {
            super(x, y, w, h, text, onPress, Button.f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            // Invisible by default; a double outline appears on hover or focus
            // without covering the HUD art.
            if (this.m_198029_()) {
                g.m_280637_(this.m_252754_(), this.m_252907_(), this.m_5711_(), this.m_93694_(), 0xCC55E9FF);
                // The inner outline is inset one pixel and kept at least 1 wide and high so tiny
                // zones still draw it.
                g.m_280637_(this.m_252754_() + 1, this.m_252907_() + 1, Math.max(1, this.m_5711_() - 2), Math.max(1, this.m_93694_() - 2), 0x885D7CFF);
            }
        }
    }

    /**
     * kind tells the render loop which tooltip to build while this marker is hovered.
     */
    private static final class StatPlusButton extends Button {
        private final StatKind kind;

        private StatPlusButton(int x, int y, int w, int h, StatKind kind, OnPress onPress) {
            super(x, y, w, h, Component.m_237113_("+"), onPress, Button.f_252438_);
            this.kind = kind;
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            // Small filled box with an outline and a '+'; colors brighten on hover or focus.
            int border = this.m_198029_() ? 0xFFFFFFFF : 0xFF55E9FF;
            int fill = this.m_198029_() ? 0xE02B4E73 : 0xC0102740;
            g.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.m_5711_(), this.m_252907_() + this.m_93694_(), fill);
            g.m_280637_(this.m_252754_(), this.m_252907_(), this.m_5711_(), this.m_93694_(), border);
            // The "+" is centered horizontally on the box and moved down by half of the height
            // minus 8.
            g.m_280137_(Minecraft.m_91087_().f_91062_, "+", this.m_252754_() + this.m_5711_() / 2, this.m_252907_() + (this.m_93694_() - 8) / 2, this.m_198029_() ? 0xFFFFFFFF : 0xFF8FF5FF);
        }
    }
}
