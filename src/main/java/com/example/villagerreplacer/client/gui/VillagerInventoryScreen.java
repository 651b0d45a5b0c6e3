/*
 * Shows a read-only view of a villager's four armour slots, both hands and the first 27 slots of
 * its m_35311_ container, with a tooltip for the hovered item. It asks the server for a sync once
 * when the buttons are laid out and again on every 20th call of m_86600_. Each frame re-reads the
 * villager by entityId from the client level, so the view follows whatever the server sends. The
 * two buttons open the clothing screen, with this screen as its parent, or return to the parent.
 */
package com.example.villagerreplacer.client.gui;

import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.VillagerCommandPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;

public final class VillagerInventoryScreen extends Screen {
    private final Screen parent;
    private final int entityId;
    /**
     * Counts m_86600_ calls since the last sync request.
     */
    private int refreshTicks;
    private int panelX;
    private int panelY;
    private static final int PANEL_W = 266;
    private static final int PANEL_H = 190;

    public VillagerInventoryScreen(Screen parent, int entityId) {
        super(Component.m_237113_("NPC Inventory"));
        this.parent = parent;
        this.entityId = entityId;
    }

    @Override
    protected void m_7856_() {
        panelX = (f_96543_ - PANEL_W) / 2;
        panelY = (f_96544_ - PANEL_H) / 2;
        // The clothing screen gets this screen as its parent, so leaving it comes back here.
        m_142416_(NpcGuiTheme.builder(
                Component.m_237113_("CLOTHING"), b -> Minecraft.m_91087_().m_91152_(new VillagerClothingScreen(this, entityId)))
                .bounds(f_96543_ / 2 - 105, panelY + 27, 100, 18).build());
        m_142416_(NpcGuiTheme.builder(
                Component.m_237113_("BACK"), b -> Minecraft.m_91087_().m_91152_(parent))
                .bounds(f_96543_ / 2 + 5, panelY + 27, 100, 18).build());
        // An immediate request means data need not wait 20 calls to arrive.
        requestRefresh();
    }

    // Asks the server for a fresh sync about once per second.
    @Override
    public void m_86600_() {
        // Pre-increment means the request goes out on the 20th call, then the count restarts from
        // 0.
        if (++refreshTicks >= 20) {
            refreshTicks = 0;
            requestRefresh();
        }
    }

    private void requestRefresh() {
        NetworkHandler.CHANNEL.sendToServer(new VillagerCommandPacket(entityId, "request_sync", "", ""));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        if (f_96541_ == null || f_96547_ == null) return;
        NpcGuiTheme.background(graphics, f_96543_, f_96544_);
        NpcGuiTheme.panel(graphics, panelX, panelY, PANEL_W, PANEL_H);
        Villager villager = villager();
        String title = villager == null ? "Unavailable" : villager.m_7755_().getString();
        graphics.m_280137_(f_96547_, title + " - INVENTORY", f_96543_ / 2, panelY + 10, 0xFFFFD24A);

        graphics.m_280056_(f_96547_, "EQUIPMENT", panelX + 12, panelY + 50, 0xFF9BA7B7, false);
        graphics.m_280056_(f_96547_, "PICKED-UP ITEMS", panelX + 70, panelY + 50, 0xFF9BA7B7, false);

        // The empty stack stands for nothing hovered; cells never overlap, so at most one
        // assignment per frame wins.
        ItemStack hovered = ItemStack.f_41583_;
        if (villager != null) {
            EquipmentSlot[] equipmentSlots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
            for (int i = 0; i < equipmentSlots.length; i++) {
                int slotX = panelX + 18;
                int slotY = panelY + 64 + i * 21;
                ItemStack stack = villager.m_6844_(equipmentSlots[i]);
                // An empty armour cell shows the upper-cased first character of m_20751_ as a
                // placeholder.
                drawSlot(graphics, slotX, slotY, stack, equipmentSlots[i].m_20751_().substring(0, 1).toUpperCase());
                if (inside(mouseX, mouseY, slotX, slotY) && !stack.m_41619_()) hovered = stack;
            }
            int handY = panelY + 153;
            ItemStack main = villager.m_21205_();
            ItemStack off = villager.m_21206_();
            drawSlot(graphics, panelX + 18, handY, main, "M");
            drawSlot(graphics, panelX + 39, handY, off, "O");
            if (inside(mouseX, mouseY, panelX + 18, handY) && !main.m_41619_()) hovered = main;
            if (inside(mouseX, mouseY, panelX + 39, handY) && !off.m_41619_()) hovered = off;

            // The grid always draws 27 cells; indexes at or beyond size show as empty, and
            // container slots past 27 are not drawn though countItems still adds them.
            int size = villager.m_35311_().m_6643_();
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 9; col++) {
                    int index = row * 9 + col;
                    int slotX = panelX + 70 + col * 20;
                    int slotY = panelY + 64 + row * 20;
                    ItemStack stack = index < size ? villager.m_35311_().m_8020_(index) : ItemStack.f_41583_;
                    drawSlot(graphics, slotX, slotY, stack, "");
                    if (inside(mouseX, mouseY, slotX, slotY) && !stack.m_41619_()) hovered = stack;
                }
            }
            // Sums stack counts, not slots: two stacks of 16 show as 32 items.
            graphics.m_280056_(f_96547_, "Storage: " + countItems(villager) + " items", panelX + 70, panelY + 129, 0xFF9BA7B7, false);
            graphics.m_280056_(f_96547_, "Read-only live inventory", panelX + 70, panelY + 143, 0xFF9BA7B7, false);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        // The tooltip comes after the widgets so it is drawn over them.
        if (!hovered.m_41619_()) graphics.m_280153_(f_96547_, hovered, mouseX, mouseY);
    }

    private void drawSlot(GuiGraphics graphics, int x, int y, ItemStack stack, String fallback) {
        // A 1 px border around the 18x18 cell, then the dark fill and outline.
        graphics.m_280509_(x - 1, y - 1, x + 19, y + 19, 0xFF627487);
        graphics.m_280509_(x, y, x + 18, y + 18, 0xD0121C28);
        graphics.m_280637_(x, y, 18, 18, 0xFF2CE5FF);
        // Null and empty stacks both fall through to the placeholder text.
        if (stack != null && !stack.m_41619_()) {
            graphics.m_280480_(stack, x + 1, y + 1);
            graphics.m_280370_(f_96547_, stack, x + 1, y + 1);
        } else if (!fallback.isBlank()) {
            graphics.m_280137_(f_96547_, fallback, x + 9, y + 5, 0xFF617181);
        }
    }

    private boolean inside(int mouseX, int mouseY, int x, int y) {
        // Half-open 18x18 hit box matching the cell, so a cell at x 100 covers 100 to 117.
        return mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18;
    }

    private int countItems(Villager villager) {
        int count = 0;
        for (int i = 0; i < villager.m_35311_().m_6643_(); i++) {
            count += villager.m_35311_().m_8020_(i).m_41613_();
        }
        return count;
    }

    private Villager villager() {
        // Null without a client level, or when the entity is missing or not a Villager.
        if (Minecraft.m_91087_().f_91073_ == null) return null;
        Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
        return entity instanceof Villager villager ? villager : null;
    }

    @Override public boolean m_7043_() { return false; }
    /**
     * Returns to the parent screen.
     */
    @Override public void m_7379_() { Minecraft.m_91087_().m_91152_(parent); }
}
