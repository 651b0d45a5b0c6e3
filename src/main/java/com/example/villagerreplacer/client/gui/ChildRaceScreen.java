/*
 * Lets the player cycle a villager's race through a fixed list and save it. Setup starts the cycle
 * at the villager's stored dmz_race, and each click on the race button advances the shared index
 * and rebuilds the buttons. Save builds a fresh character for the chosen race, keeping gender and
 * the dmz_model value, sends it to the server, stores it on the local villager and returns to the
 * parent screen.
 */
package com.example.villagerreplacer.client.gui;

import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.UpdateVillagerAppearancePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

public final class ChildRaceScreen extends Screen {
    private final Screen parent;
    private final int entityId;
    /**
     * This is the race button's cycle order; a stored race outside this list is not matched.
     */
    private static final String[] RACES = {"human", "saiyan", "human_saiyan", "namekian", "majin", "arcosian"};
    private int index;

    public ChildRaceScreen(Screen parent, int entityId) { super(Component.m_237113_("Child Race")); this.parent = parent; this.entityId = entityId; }

    @Override protected void m_7856_() {
        String current = currentRace();
        // The entries are distinct, so at most one matches; when none does, index keeps its
        // earlier value, 0 on the first setup.
        for (int i = 0; i < RACES.length; i++) if (RACES[i].equals(current)) index = i;
        this.rebuild();
    }

    private void rebuild() {
        this.m_169413_();
        int x = this.f_96543_ / 2 - 75;
        // Wraps around: from arcosian at index 5, (5 + 1) % 6 gives 0, human. Rebuilding is what
        // refreshes the button label.
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("Race: " + RACES[index]), b -> { index = (index + 1) % RACES.length; this.rebuild(); }).bounds(x, 60, 150, 18).build());
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("Save"), b -> this.save()).bounds(x, 90, 70, 18).build());
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("Back"), b -> Minecraft.m_91087_().m_91152_(this.parent)).bounds(x + 105, 90, 70, 18).build());
    }

    private Villager villager() {
        if (Minecraft.m_91087_().f_91073_ == null) return null;
        Entity e = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
        return e instanceof Villager v ? v : null;
    }

    private String currentRace() {
        Villager v = this.villager(); if (v == null) return "human";
        String race = v.getPersistentData().m_128461_("dmz_race");
        // A missing villager and an empty dmz_race both count as human.
        return race.isEmpty() ? "human" : race;
    }

    private void save() {
        // Without a villager nothing is sent, and m_7379_ is called instead of returning to the
        // parent.
        Villager v = this.villager(); if (v == null) { this.m_7379_(); return; }
        com.dragonminez.common.stats.character.Character fresh = VillagerCharacterData.createForRace(RACES[index], VillagerCharacterData.get(v).getGender());
        CompoundTag nbt = v.getPersistentData();
        com.dragonminez.common.stats.character.Character existing = VillagerCharacterData.get(v);
        if (existing.getGender() != null) fresh.setGender(existing.getGender());
        CompoundTag tag = fresh.save();
        // NPCModel is copied from dmz_model so the sent tag keeps the villager's model alongside
        // the new race.
        tag.m_128359_("NPCModel", nbt.m_128461_("dmz_model"));
        NetworkHandler.CHANNEL.sendToServer(new UpdateVillagerAppearancePacket(entityId, tag));
        VillagerCharacterData.save(v, fresh);
        Minecraft.m_91087_().m_91152_(parent);
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (this.f_96541_ == null || this.f_96547_ == null) return;
        NpcGuiTheme.background(graphics, this.f_96543_, this.f_96544_);
        // The panel is at most 360 wide and keeps 12 pixels of margin per side on narrow windows,
        // centered both ways.
        int pw = Math.min(360, this.f_96543_ - 24), ph = 150, px = (this.f_96543_ - pw) / 2, py = (this.f_96544_ - ph) / 2;
        NpcGuiTheme.panel(graphics, px, py, pw, ph);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, py + 12, 0xFFF1F4F8);
        graphics.m_280653_(this.f_96547_, Component.m_237113_("Choose the NPC race"), this.f_96543_ / 2, py + 30, 0xFF9BA7B7);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override public boolean m_7043_() { return false; }
}
