/*
 * Runs on the server the commands a client sends for one villager: squad membership, following,
 * forced transformation forms, HUD form slots, combat mode and a day off. The handler resolves the
 * sender and villager, rejects villagers for which m_6162_ is true, applies the 64.0 guard, then
 * runs a single switch branch. A branch that rejects its input returns early and sends nothing.
 * Each branch that completes falls through to one final broadcast of VillagerSyncPayload.create,
 * and that broadcast is the whole effect of request_sync. force_form also sends a
 * VillagerMeleeAnimationPacket to trackers.
 */
package com.example.villagerreplacer.network;

import com.example.villagerreplacer.data.DmzFormCatalog;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerCombatData;
import com.example.villagerreplacer.data.VillagerTrainingData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record VillagerCommandPacket(int entityId, String command, String form, String group) {
    /**
     * The limits are 32 for command and 64 for form and group, and they must match the lengths
     * that decode reads.
     */
    public static void encode(VillagerCommandPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.entityId); buf.m_130072_(msg.command, 32); buf.m_130072_(msg.form == null ? "" : msg.form, 64); buf.m_130072_(msg.group == null ? "" : msg.group, 64); }
    public static VillagerCommandPacket decode(FriendlyByteBuf buf) { return new VillagerCommandPacket(buf.readInt(), buf.m_130136_(32), buf.m_130136_(64), buf.m_130136_(64)); }
    public static void handle(VillagerCommandPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender(); if (player == null) return;
            // Unlike the appearance and clothing packets, this one also rejects villagers for
            // which m_6162_ is true.
            Entity entity = player.m_284548_().m_6815_(msg.entityId); if (!(entity instanceof Villager villager) || villager.m_6162_()) return;
            if (player.m_20280_(villager) > 64.0D) return;
            switch (msg.command) {
                case "invite_squad" -> VillagerCharacterData.joinSquad(villager, player.m_20148_());
                case "leave_squad" -> {
                    // The squad is left only when isSquadMemberOf holds for this sender. For
                    // anyone else the branch returns, which also skips the sync.
                    if (VillagerCharacterData.isSquadMemberOf(villager, player.m_20148_())) VillagerCharacterData.leaveSquad(villager);
                    else return;
                }
                case "follow" -> {
                    // The owner UUID and the following flag are written together, and stay removes
                    // the UUID again so that no stale owner remains.
                    villager.getPersistentData().m_128362_("dmz_follow_owner", player.m_20148_());
                    villager.getPersistentData().m_128379_("dmz_following", true);
                    villager.m_21573_().m_26573_();
                }
                case "stay" -> {
                    villager.getPersistentData().m_128379_("dmz_following", false);
                    villager.getPersistentData().m_128473_("dmz_follow_owner");
                    villager.m_21573_().m_26573_();
                }
                case "force_form" -> {
                    // Form and group are trimmed and both must be non-blank. The catalog entry is
                    // then looked up by the normalized display race, and the villager must already
                    // have that form in its training data before the form becomes active.
                    String form = msg.form == null ? "" : msg.form.trim();
                    String group = msg.group == null ? "" : msg.group.trim();
                    if (form.isBlank() || group.isBlank()) return;
                    String race = VillagerCharacterData.normalizeRace(VillagerCharacterData.displayRace(villager));
                    DmzFormCatalog.Entry entry = DmzFormCatalog.find(race, group, form);
                    if (entry == null || !VillagerTrainingData.hasForm(villager, entry.group(), entry.id())) return;
                    // The catalog entry's own group and id are stored rather than the raw client
                    // strings.
                    VillagerCharacterData.setActiveForm(villager, entry.group(), entry.id());
                    String animation = DmzFormCatalog.animation(race, entry.group(), entry.id());
                    // The animation goes only to tracking players, at speed 1.0F for 14 ticks, and
                    // is sent before the general sync that follows the switch.
                    NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> villager),
                            new VillagerMeleeAnimationPacket(villager.m_19879_(), animation, 1.0F, 14));
                }
                case "base_form" -> VillagerCharacterData.clearActiveForm(villager);
                case "assign_form_slot_1", "assign_form_slot_2", "assign_form_slot_3" -> {
                    // The slot number is the last character minus '0': "assign_form_slot_2" gives
                    // '2' - '0' = 2, so only slots 1 to 3 reach this line.
                    int slot = msg.command.charAt(msg.command.length() - 1) - '0';
                    String form = msg.form == null ? "" : msg.form.trim();
                    String group = msg.group == null ? "" : msg.group.trim();
                    String race = VillagerCharacterData.normalizeRace(VillagerCharacterData.displayRace(villager));
                    DmzFormCatalog.Entry entry = DmzFormCatalog.find(race, group, form);
                    // This branch has no blank check, so an unmatched or untrained form simply
                    // fails the lookup and returns without a sync.
                    if (entry != null && VillagerTrainingData.hasForm(villager, entry.group(), entry.id())) {
                        VillagerTrainingData.setHudForm(villager, slot, entry.group(), entry.id());
                    } else return;
                }
                case "cycle_combat" -> { VillagerCombatData.cycle(villager); villager.m_6710_(null); }
                case "day_off" -> villager.getPersistentData().m_128379_("dmz_day_off", true);
                case "request_sync" -> {}
                // An unknown command returns before the sync, so nothing is broadcast.
                default -> { return; }
            }
            NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> villager), new VillagerReplacerClientSync(villager.m_19879_(), VillagerSyncPayload.create(villager)));
        });
        ctx.setPacketHandled(true);
    }
}
