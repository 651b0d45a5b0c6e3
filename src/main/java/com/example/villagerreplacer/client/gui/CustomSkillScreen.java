/*
 * Builds a custom Ki technique from five text fields and asks the server to teach it to a villager
 * for 5 TP. m_7856_ creates the fields through box() and keeps them so save() can read them;
 * save() checks the villager, the name, the TP balance and whether the derived id is already known
 * before sending a TrainVillagerPacket and returning to parent. Any failed check returns silently
 * and leaves the screen open.
 */
package com.example.villagerreplacer.client.gui;

import com.example.villagerreplacer.data.VillagerTPData;
import com.example.villagerreplacer.data.VillagerTrainingData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.TrainVillagerPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

public final class CustomSkillScreen extends Screen {
    private final Screen parent;
    private final int entityId;
    private EditBox name;
    private EditBox desc;
    private EditBox power;
    private EditBox ki;
    private EditBox cooldown;

    public CustomSkillScreen(Screen parent, int entityId) { super(Component.m_237113_("Create Skill")); this.parent = parent; this.entityId = entityId; }

    @Override
    protected void m_7856_() {
        this.m_169413_();
        name = box("Skill name", "My Technique", 68);
        desc = box("Description", "Custom DMZ technique", 98);
        power = box("Power", "25", 128);
        ki = box("Ki Cost", "10", 158);
        cooldown = box("Cooldown", "40", 188);
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("CREATE • 5 TP"), button -> save()).bounds(f_96543_ / 2 - 95, 220, 190, 20).build());
        this.m_142416_(NpcGuiTheme.builder(Component.m_237113_("BACK"), button -> Minecraft.m_91087_().m_91152_(parent)).bounds(f_96543_ / 2 - 45, 248, 90, 18).build());
    }

    /**
     * Fields are 240 px wide and centered; y is absolute, so the column runs from 68 to 206 inside
     * the fixed panel drawn from y 24.
     */
    private EditBox box(String hint, String value, int y) {
        EditBox editBox = new EditBox(this.f_96547_, f_96543_ / 2 - 120, y, 240, 18, Component.m_237113_(hint));
        editBox.m_94144_(value);
        editBox.m_94199_(64);
        return this.m_142416_(editBox);
    }

    private void save() {
        Villager villager = villager();
        if (villager == null || name.m_94155_().isBlank()) return;
        // The skill id is derived from the normalized skill name.
        String id = "custom_" + Integer.toHexString(name.m_94155_().toLowerCase().replaceAll("[^a-z0-9]", "_").hashCode());
        int p = num(power, 25);
        int k = num(ki, 10);
        int c = num(cooldown, 40);
        // Both checks read the villager as the client level holds it, before anything is sent.
        if (VillagerTPData.get(villager) < 5 || VillagerTrainingData.hasSkill(villager, id)) return;
        VillagerTrainingData.Skill skill = new VillagerTrainingData.Skill(id, name.m_94155_(), desc.m_94155_(), p, k, c);
        // The Skill record is built only to read name and description back; the trailing 5 matches
        // the TP check above and the button label.
        NetworkHandler.CHANNEL.sendToServer(new TrainVillagerPacket(entityId, "skill", "", id, skill.name(), skill.description(), p, k, c, 5));
        Minecraft.m_91087_().m_91152_(parent);
    }

    /**
     * Keeps results within 0..99999, e.g. "-3" gives 0 and "123456" gives 99999; blank,
     * non-numeric or beyond-int text throws and yields def.
     */
    private int num(EditBox box, int def) {
        try { return Math.max(0, Math.min(99999, Integer.parseInt(box.m_94155_()))); } catch (Exception ignored) { return def; }
    }

    private Villager villager() {
        if (Minecraft.m_91087_().f_91073_ == null) return null;
        Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
        return entity instanceof Villager villager ? villager : null;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (this.f_96541_ == null || this.f_96547_ == null) return;
        NpcGuiTheme.background(graphics, f_96543_, f_96544_);
        NpcGuiTheme.panel(graphics, f_96543_ / 2 - 180, 24, 360, 280);
        graphics.m_280137_(this.f_96547_, "CREATE YOUR OWN TECHNIQUE", f_96543_ / 2, 39, NpcGuiTheme.TEXT);
        for (Renderable widget : this.f_169369_) widget.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
