/*
 * Lets the player pick items registered under the "dragonminez" namespace for a villager's HEAD,
 * CHEST, LEGS or FEET slot, preview them and send the result to the server. Each run of m_7856_
 * rebuilds the option list, filtered by the race rules in NpcRaceEquipmentRules and sorted by
 * name, then lays out up to eight item buttons for the current page. Clicking an item only records
 * a client-side preview in VillagerClothingPreview. SAVE combines each slot's preview, or the
 * stored value where there is none, into one UpdateVillagerClothingPacket and then clears the
 * previews. BACK and closing clear the previews without sending anything.
 */
package com.example.villagerreplacer.client.gui;

import com.example.villagerreplacer.client.VillagerClothingPreview;
import com.example.villagerreplacer.data.NpcRaceEquipmentRules;
import com.example.villagerreplacer.data.VillagerClothingData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.UpdateVillagerClothingPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class VillagerClothingScreen extends Screen {
    private final Screen parent;
    private final int entityId;
    private EquipmentSlot selectedSlot = EquipmentSlot.CHEST;
    /**
     * page is a zero-based index into options, in steps of eight.
     */
    private int page;
    private final List<Item> options = new ArrayList<>();

    public VillagerClothingScreen(Screen parent, int entityId) {
        super(Component.m_237113_("NPC Clothing"));
        this.parent = parent;
        this.entityId = entityId;
    }

    @Override protected void m_7856_() {
        rebuildOptions();
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("HEAD"), b -> select(EquipmentSlot.HEAD)).bounds(f_96543_ / 2 - 140, 40, 62, 18).build());
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("CHEST"), b -> select(EquipmentSlot.CHEST)).bounds(f_96543_ / 2 - 69, 40, 62, 18).build());
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("LEGS"), b -> select(EquipmentSlot.LEGS)).bounds(f_96543_ / 2 + 2, 40, 62, 18).build());
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("FEET"), b -> select(EquipmentSlot.FEET)).bounds(f_96543_ / 2 + 73, 40, 62, 18).build());

        // Items fill a 2-column by 4-row grid; on page 1 the option at index 9 has i=1, giving
        // column 1, row 0.
        int start = page * 8;
        for (int i = 0; i < 8; i++) {
            int index = start + i; int col = i % 2; int row = i / 2;
            if (index >= options.size()) break;
            Item item = options.get(index);
            // Each button's lambda captures its own item, so clicking it previews exactly that
            // item.
            m_142416_(NpcGuiTheme.builder(Component.m_237113_(displayName(item)), b -> choose(item)).bounds(f_96543_ / 2 - 150 + col * 160, 70 + row * 28, 150, 24).build());
        }
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("NONE / REMOVE"), b -> choose(null)).bounds(f_96543_ / 2 - 75, 194, 150, 18).build());
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("<"), b -> { if (page > 0) { page--; rebuild(); } }).bounds(f_96543_ / 2 - 95, 220, 26, 18).build());
        // Forward paging is allowed only when another page exists; with 17 options, page 1 may
        // move on because 2*8=16 is less than 17.
        m_142416_(NpcGuiTheme.builder(Component.m_237113_(">"), b -> { if ((page + 1) * 8 < options.size()) { page++; rebuild(); } }).bounds(f_96543_ / 2 + 69, 220, 26, 18).build());
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("SAVE"), b -> save()).bounds(f_96543_ / 2 - 85, 250, 80, 18).build());
        m_142416_(NpcGuiTheme.builder(Component.m_237113_("BACK"), b -> closeToParent()).bounds(f_96543_ / 2 + 5, 250, 80, 18).build());
    }

    /**
     * Switching slots resets the page to 0, because the new slot's list may be shorter.
     */
    private void select(EquipmentSlot slot) { selectedSlot = slot; page = 0; rebuild(); }
    private void rebuild() { m_169413_(); m_7856_(); }

    private void rebuildOptions() {
        options.clear();
        // The whole item registry is scanned on every rebuild. If the villager cannot be found,
        // every item is skipped and the list ends up empty.
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id == null || !"dragonminez".equals(id.m_135827_())) continue;
            Villager v = villager();
            if (v == null || !NpcRaceEquipmentRules.isAllowedClothing(v, id.toString())) continue;
            // Armor items are decided here and then skipped by the later branch. Slot lookups on
            // other equipables are wrapped so that an item whose lookup throws is left out rather
            // than breaking the screen.
            if (item instanceof ArmorItem armor) { if (armor.m_40402_() == selectedSlot) options.add(item); continue; }
            if (item instanceof Equipable equipable) {
                try { if (equipable.m_40402_() == selectedSlot) options.add(item); }
                catch (Throwable ignored) { }
            }
        }
        // The current page is clamped to the last page: 9 options give maxPage 1, and 0 options
        // give (-1)/8 = 0 under integer division.
        options.sort(Comparator.comparing(this::displayName)); int maxPage = Math.max(0, (options.size() - 1) / 8); page = Math.min(page, maxPage);
    }

    private void choose(Item item) {
        Villager v = villager();
        if (v == null) return;
        // A null item maps to an empty id, which the NONE / REMOVE button uses to preview removing
        // the item from that slot.
        String id = item == null ? "" : String.valueOf(ForgeRegistries.ITEMS.getKey(item));
        VillagerClothingPreview.set(v, selectedSlot, id);
    }

    private void save() {
        Villager v = villager();
        if (v == null) { closeToParent(); return; }
        String head = selected(v, EquipmentSlot.HEAD);
        String chest = selected(v, EquipmentSlot.CHEST);
        String legs = selected(v, EquipmentSlot.LEGS);
        String feet = selected(v, EquipmentSlot.FEET);
        // All four slots are sent together, so slots that were not touched resend their current
        // stored values.
        NetworkHandler.CHANNEL.sendToServer(new UpdateVillagerClothingPacket(entityId, head, chest, legs, feet));
        VillagerClothingPreview.clear(entityId);
        Minecraft.m_91087_().m_91152_(parent);
    }

    /**
     * A null preview means the slot was not touched and falls back to stored data; an empty-string
     * preview is kept, so a removal survives the save.
     */
    private String selected(Villager v, EquipmentSlot slot) { String preview = VillagerClothingPreview.get(v, slot); return preview == null ? VillagerClothingData.get(v, slot) : preview; }
    /**
     * Names longer than 28 characters are cut to 27 characters plus an ellipsis, so they still fit
     * the 150 px buttons.
     */
    private String displayName(Item item) { String name = item.m_41466_().getString(); return name.length() > 28 ? name.substring(0, 27) + "…" : name; }
    private Villager villager() { if (Minecraft.m_91087_().f_91073_ == null) return null; Entity e = Minecraft.m_91087_().f_91073_.m_6815_(entityId); return e instanceof Villager v ? v : null; }
    /**
     * Unsaved previews are discarded so they do not linger on the villager after leaving.
     */
    private void closeToParent() { VillagerClothingPreview.clear(entityId); Minecraft.m_91087_().m_91152_(parent); }
    @Override public void m_7379_() { closeToParent(); }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (f_96541_ == null || f_96547_ == null) return;
        NpcGuiTheme.background(g, f_96543_, f_96544_);
        // The panel is capped at 560x280 and centred, shrinking to leave margins on small windows.
        int panelW = Math.min(560, f_96543_ - 30); int panelH = Math.min(280, f_96544_ - 24); int px = (f_96543_ - panelW) / 2; int py = (f_96544_ - panelH) / 2;
        NpcGuiTheme.panel(g, px, py, panelW, panelH); g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, py + 12, 0xFFF1F4F8);
        g.m_280653_(f_96547_, Component.m_237113_("DragonMineZ clothing  •  " + slotName()), f_96543_ / 2, py + 29, 0xFF9BA7B7);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private String slotName() { return selectedSlot.m_20751_().toUpperCase(); }
    @Override public boolean m_7043_() { return false; }
}
