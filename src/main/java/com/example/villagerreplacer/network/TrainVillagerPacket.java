/*
 * Carries a training request from the client and applies it on the server thread after checking
 * the sender, the target villager and the distance. The action string selects one of four steps:
 * buying a skill, buying a form, putting a form in HUD slot 1 to 3 (buying it first when needed),
 * or activating an owned form. Prices come from server data, either the preset table or
 * DmzFormCatalog, and TP is taken through VillagerTPData.spendEffective with the player passed in.
 * Only a completed action sends a fresh sync payload to the villager's trackers; any refused step
 * returns without one.
 */
package com.example.villagerreplacer.network;

import com.example.villagerreplacer.data.DmzFormCatalog;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerTPData;
import com.example.villagerreplacer.data.VillagerTrainingData;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record TrainVillagerPacket(
        int entityId,
        String action,
        String group,
        String id,
        String name,
        String description,
        int power,
        int kiCost,
        int cooldown,
        int price
) {
    /**
     * Price in TP for a skill id absent from PRESET_SKILLS.
     */
    private static final int CUSTOM_SKILL_PRICE = 5;
    // The skill screens' presets by id: power, ki cost, cooldown and price in TP.
    private static final Map<String, int[]> PRESET_SKILLS = Map.ofEntries(
            Map.entry("ki_blast", new int[]{10, 5, 20, 5}),
            Map.entry("ki_wave", new int[]{30, 15, 60, 8}),
            Map.entry("galick_gun", new int[]{42, 22, 75, 12}),
            Map.entry("masenko", new int[]{38, 18, 65, 10}),
            Map.entry("kamehameha", new int[]{55, 28, 95, 15}),
            Map.entry("final_flash", new int[]{70, 36, 120, 20}),
            Map.entry("big_bang_attack", new int[]{48, 24, 85, 14}),
            Map.entry("special_beam_cannon", new int[]{60, 30, 105, 18}),
            Map.entry("destructo_disc", new int[]{45, 22, 80, 13}),
            Map.entry("spirit_bomb", new int[]{90, 50, 150, 25}),
            Map.entry("afterimage", new int[]{0, 10, 80, 6}),
            Map.entry("guard", new int[]{15, 8, 50, 6})
    );

    /**
     * Field order and the maximum lengths 32, 64, 64, 64 and 256 must match decode exactly; group
     * is the only string swapped for an empty one when null.
     */
    public static void encode(TrainVillagerPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.m_130072_(msg.action, 32);
        buf.m_130072_(msg.group == null ? "" : msg.group, 64);
        buf.m_130072_(msg.id, 64);
        buf.m_130072_(msg.name, 64);
        buf.m_130072_(msg.description, 256);
        buf.writeInt(msg.power);
        buf.writeInt(msg.kiCost);
        buf.writeInt(msg.cooldown);
        buf.writeInt(msg.price);
    }

    public static TrainVillagerPacket decode(FriendlyByteBuf buf) {
        return new TrainVillagerPacket(
                buf.readInt(),
                buf.m_130136_(32),
                buf.m_130136_(64),
                buf.m_130136_(64),
                buf.m_130136_(64),
                buf.m_130136_(256),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt()
        );
    }

    public static void handle(TrainVillagerPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }

            Entity e = player.m_284548_().m_6815_(msg.entityId);
            if (!(e instanceof Villager villager) || villager.m_6162_()) {
                return;
            }

            if (player.m_20280_(villager) > 64.0D) {
                return;
            }

            switch (msg.action) {
                case "skill" -> {
                    // A preset skill takes the power, ki cost, cooldown and price the server holds
                    // for it; any other id is a custom skill at its fixed price.
                    int[] preset = PRESET_SKILLS.get(msg.id);
                    // For "kamehameha" the cost is 15 and the stats are 55, 28 and 95 whatever the
                    // client sent; for an unknown id such as "my_move" the cost is 5 and the
                    // client's power, ki cost and cooldown are clamped.
                    int cost = preset == null ? CUSTOM_SKILL_PRICE : preset[3];
                    // Ownership is tested first, so a skill already learned returns before any TP
                    // is spent.
                    if (VillagerTrainingData.hasSkill(villager, msg.id) || !VillagerTPData.spendEffective(villager, player, cost)) {
                        return;
                    }
                    VillagerTrainingData.addSkill(villager, new VillagerTrainingData.Skill(
                            msg.id, msg.name, msg.description,
                            preset == null ? clamp(msg.power) : preset[0],
                            preset == null ? clamp(msg.kiCost) : preset[1],
                            preset == null ? clamp(msg.cooldown) : preset[2]
                    ));
                }
                case "form" -> {
                    // Forms are looked up under the villager's normalized display race together
                    // with the group and id from the client.
                    String race = VillagerCharacterData.normalizeRace(VillagerCharacterData.displayRace(villager));
                    DmzFormCatalog.Entry entry = DmzFormCatalog.find(race, msg.group, msg.id);
                    // The entry must both be found and pass exists; an already owned form returns
                    // before TP is spent.
                    if (entry == null || !DmzFormCatalog.exists(race, msg.group, msg.id)) {
                        return;
                    }
                    if (VillagerTrainingData.hasForm(villager, entry.group(), entry.id())) {
                        return;
                    }
                    if (!VillagerTPData.spendEffective(villager, player, entry.cost())) {
                        return;
                    }
                    VillagerTrainingData.addForm(villager, entry.group(), entry.id());
                }
                case "form_assign_slot_1", "form_assign_slot_2", "form_assign_slot_3" -> {
                    // "form_assign_slot_2" ends in '2', and '2' - '0' gives slot 2; the case
                    // labels limit slots to 1, 2 and 3.
                    int slot = msg.action.charAt(msg.action.length() - 1) - '0';
                    String race = VillagerCharacterData.normalizeRace(VillagerCharacterData.displayRace(villager));
                    DmzFormCatalog.Entry entry = DmzFormCatalog.find(race, msg.group, msg.id);
                    // Entries whose stack flag is set cannot be placed in a slot.
                    if (entry == null || entry.stack()) {
                        return;
                    }
                    // Assigning an unowned form buys it first at its catalog cost; if that fails,
                    // no slot changes.
                    if (!VillagerTrainingData.hasForm(villager, entry.group(), entry.id())) {
                        if (!VillagerTPData.spendEffective(villager, player, entry.cost())) {
                            return;
                        }
                        VillagerTrainingData.addForm(villager, entry.group(), entry.id());
                    }
                    VillagerTrainingData.setHudForm(villager, slot, entry.group(), entry.id());
                }
                case "activate_form" -> {
                    String race = VillagerCharacterData.normalizeRace(VillagerCharacterData.displayRace(villager));
                    DmzFormCatalog.Entry entry = DmzFormCatalog.find(race, msg.group, msg.id);
                    // Activation costs nothing but needs the form already owned; it also sends the
                    // form's animation to tracking players.
                    if (entry == null || !VillagerTrainingData.hasForm(villager, entry.group(), entry.id())) {
                        return;
                    }
                    VillagerTrainingData.setActiveForm(villager, entry.group(), entry.id());
                    playTransformation(villager, DmzFormCatalog.animation(race, entry.group(), entry.id()));
                }
                // Unknown actions return before the sync send.
                default -> { return; }
            }

            NetworkHandler.CHANNEL.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> villager),
                    new VillagerReplacerClientSync(villager.m_19879_(), VillagerSyncPayload.create(villager))
            );
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Sends a melee-animation packet to players tracking the villager; a null or blank animation
     * name falls back to "transf.generic".
     */
    public static void playTransformation(Villager villager, String animation) {
        NetworkHandler.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY.with(() -> villager),
                new VillagerMeleeAnimationPacket(villager.m_19879_(), animation == null || animation.isBlank() ? "transf.generic" : animation, 1.0F, 14)
        );
    }

    /**
     * Limits client-sent custom skill numbers to 0..99999; -5 becomes 0 and 150000 becomes 99999.
     */
    private static int clamp(int value) {
        return Math.max(0, Math.min(99999, value));
    }
}
