/*
 * Drives each server-bound villager packet through NetworkHandler.CHANNEL.sendToServer and checks
 * its effect on the server villager v and on its copy c. Small builders turn a villager and a few
 * arguments into packets: vitality copies every current stat and replaces only vitality, train
 * fixes the client-side pricing fields, and cmd turns a catalog entry or null into id and group
 * strings. Within a test the sends share one world, so later asserts depend on what earlier sends
 * left behind: TP spent, forms bought, slots filled.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerreplacer.data.DmzFormCatalog;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerClothingData;
import com.example.villagerreplacer.data.VillagerCombatData;
import com.example.villagerreplacer.data.VillagerCombatType;
import com.example.villagerreplacer.data.VillagerStatsData;
import com.example.villagerreplacer.data.VillagerTPData;
import com.example.villagerreplacer.data.VillagerTrainingData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.TrainVillagerPacket;
import com.example.villagerreplacer.network.UpdateChildDataPacket;
import com.example.villagerreplacer.network.UpdateVillagerAppearancePacket;
import com.example.villagerreplacer.network.UpdateVillagerClothingPacket;
import com.example.villagerreplacer.network.VillagerCommandPacket;
import com.example.villagerreplacer.network.VillagerKiAnimationPacket;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Sync and packet handlers: packets sent from the client through the channel, the server player as sender. */
class VillagerPacketTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts from a fresh world
     * with the villager's join-time TP and stats.
     */
    private final TestWorld w = new TestWorld();
    private final Villager v = w.villager(2, 0);
    /**
     * Copy whose data changes only when a handler syncs to it, so an assert on c rather than v
     * shows that the change reached the other side.
     */
    private final Villager c = w.client(v);

    /**
     * Every packet goes client to server, so handlers see w.player as the sender; the squad and
     * distance cases in the refusal test are measured against that player.
     */
    private static void send(Object msg) { NetworkHandler.CHANNEL.sendToServer(msg); }
    /**
     * Persistent tag holding the dmz_* keys the asserts read.
     */
    private static CompoundTag d(Entity e) { return e.getPersistentData(); }
    /**
     * Normalized display race, which is the form the catalog lookups below are given.
     */
    private static String race(Villager t) { return VillagerCharacterData.normalizeRace(VillagerCharacterData.displayRace(t)); }
    /**
     * Catalog forms for a race with stack forms removed; the tests pick their first and second
     * form from this list's order.
     */
    private static List<DmzFormCatalog.Entry> forms(String race) { return DmzFormCatalog.forRace(race).stream().filter(e -> !e.stack()).toList(); }

    /**
     * Copies every current stat from the villager and replaces only vitality, so any change in TP
     * or health comes from vitality alone.
     */
    private static UpdateChildDataPacket vitality(Villager t, int vit) {
        VillagerStatsData.Values s = VillagerStatsData.get(t);
        return new UpdateChildDataPacket(t.m_19879_(), race(t), s.strength(), s.strikePower(), s.resistance(), vit,
                s.kiPower(), s.energy(), s.speed(), s.dexterity(), s.accuracy(), s.evasion(), s.crit(), s.critDamage(),
                s.willpower(), s.flight(), s.kiControl(), s.kiDamage(), s.kiDefense());
    }

    /**
     * The skill test shows the server's own values winning: TP fall from 10000 to 9995 and the
     * stored power is 10, not the 99999 sent here.
     */
    private static TrainVillagerPacket train(Villager t, String action, String group, String id) {
        // A client's own power, ki cost, cooldown and price: the server prices a preset skill itself.
        return new TrainVillagerPacket(t.m_19879_(), action, group, id, id, "", 99999, 0, 0, 0);
    }

    /**
     * A null entry sends an empty id and group, as for follow or base_form; form commands pass the
     * entry's id and group.
     */
    private static VillagerCommandPacket cmd(Villager t, String command, DmzFormCatalog.Entry f) {
        return new VillagerCommandPacket(t.m_19879_(), command, f == null ? "" : f.id(), f == null ? "" : f.group());
    }

    @Test
    void updateChildDataSetsStatsForTp() {
        int vit = VillagerStatsData.get(v).vitality();
        send(vitality(v, vit + 5));
        assertEquals(vit + 5, VillagerStatsData.get(v).vitality());
        // Each vitality point costs one TP: from the starting 100, five points leave 95.
        assertEquals(95, VillagerTPData.get(v));
        // Health is 20 plus 2 per vitality point; with vit 8, for example, 13 points give 46.
        assertEquals(20 + 2 * (vit + 5), v.m_21233_(), 1e-4);
        assertEquals(95, VillagerTPData.get(c));
        send(vitality(v, -3)); // clamped to 0, refunded
        assertEquals(0, VillagerStatsData.get(v).vitality());
        // Lowering vitality from vit + 5 to 0 refunds every point: 95 + vit + 5 = 100 + vit.
        assertEquals(100 + vit, VillagerTPData.get(v));
        assertEquals(20, v.m_21233_(), 1e-4);
    }

    @Test
    void appearanceStoresCharacterAndModel() {
        CompoundTag look = VillagerCharacterData.createForRace("namekian", "male").save();
        // NPCModel travels inside the character tag, but the handler stores it under its own
        // dmz_model key.
        look.m_128359_("NPCModel", "slim");
        send(new UpdateVillagerAppearancePacket(v.m_19879_(), look));
        assertEquals("namekian", d(v).m_128461_("dmz_race"));
        assertTrue(d(v).m_128471_("dmz_player_appearance_edited"));
        assertEquals("slim", d(v).m_128461_("dmz_model"));
        assertEquals("namekian", d(c).m_128461_("dmz_race"));
        assertEquals("slim", d(c).m_128461_("dmz_model"));
        // This second character tag has no NPCModel, so the model falls back to "default" instead
        // of keeping "slim".
        send(new UpdateVillagerAppearancePacket(v.m_19879_(), VillagerCharacterData.createForRace("human", "female").save()));
        assertEquals("female", d(v).m_128461_("dmz_gender"));
        assertEquals("default", d(v).m_128461_("dmz_model"));
    }

    @Test
    void clothingEquipsValidItems() {
        String chest = "dragonminez:fighter_armor_chestplate";
        // Arguments run head, chest, legs, feet; an empty string leaves that slot bare, as the
        // LEGS check shows.
        send(new UpdateVillagerClothingPacket(v.m_19879_(), "", chest, "", "dragonminez:fighter_armor_boots"));
        assertEquals(chest, VillagerClothingData.get(v, EquipmentSlot.CHEST));
        // The id is also resolved through the Forge item registry and put on the villager, not
        // only stored.
        assertEquals(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(chest)), v.m_6844_(EquipmentSlot.CHEST).m_41720_());
        assertTrue(v.m_6844_(EquipmentSlot.LEGS).m_41619_());
        assertEquals(chest, VillagerClothingData.get(c, EquipmentSlot.CHEST));
        assertEquals("dragonminez:fighter_armor_boots", VillagerClothingData.get(c, EquipmentSlot.FEET));
    }

    @Test
    void trainTeachesSkillBuysSlotsAndActivatesForms() {
        // A saiyan character makes the saiyan catalog forms belong to v's race.
        VillagerCharacterData.save(v, VillagerCharacterData.createForRace("saiyan", "male"));
        VillagerTPData.set(v, 10000);
        send(train(v, "skill", "", "ki_blast"));
        assertTrue(VillagerTrainingData.hasSkill(v, "ki_blast"));
        assertTrue(VillagerTrainingData.hasSkill(c, "ki_blast"));
        assertEquals(9995, VillagerTPData.get(v));
        assertEquals(10, VillagerTrainingData.skills(v).get(0).power());

        List<DmzFormCatalog.Entry> f = forms("saiyan");
        // The first two non-stack saiyan forms: a is bought directly, b only through the slot
        // action.
        DmzFormCatalog.Entry a = f.get(0), b = f.get(1);
        send(train(v, "form", a.group(), a.id()));
        assertTrue(VillagerTrainingData.hasForm(v, a.group(), a.id()));
        assertTrue(VillagerTrainingData.hasForm(c, a.group(), a.id()));
        send(train(v, "form", a.group(), a.id())); // bought once
        // The repeated buy is not charged, so TP fall by a.cost() only once.
        assertEquals(9995 - a.cost(), VillagerTPData.get(v));

        // The digit ending the action chooses the HUD slot, here slot 1.
        send(train(v, "form_assign_slot_1", b.group(), b.id())); // buys, then slots
        assertTrue(VillagerTrainingData.hasForm(v, b.group(), b.id()));
        assertEquals(9995 - a.cost() - b.cost(), VillagerTPData.get(v));
        assertEquals(b.id(), VillagerTrainingData.hudForm(c, 1));

        send(train(v, "activate_form", b.group(), b.id()));
        assertEquals(b.id(), VillagerTrainingData.activeForm(v));
        assertEquals(b.id(), d(c).m_128461_("dmz_active_form"));
        // Activation syncs both the form id and the melee animation the catalog gives for that
        // race, group and form.
        assertEquals(DmzFormCatalog.animation("saiyan", b.group(), b.id()), d(c).m_128461_("dmz_npc_melee_animation"));
    }

    @Test
    void commandsActOnTheVillager() {
        UUID me = w.player.m_20148_();
        // A form v already owns from join, so force_form and slot assignment are tried with one it
        // has.
        DmzFormCatalog.Entry owned = forms(race(v)).stream()
                .filter(e -> VillagerTrainingData.hasForm(v, e.group(), e.id())).findFirst().orElseThrow();
        send(cmd(v, "follow", null));
        // follow stores the sender's UUID on the server; the copy only receives the dmz_following
        // flag.
        assertEquals(me, d(v).m_128342_("dmz_follow_owner"));
        assertTrue(d(c).m_128471_("dmz_following"));
        send(cmd(v, "stay", null));
        assertFalse(d(c).m_128471_("dmz_following"));
        send(cmd(v, "invite_squad", null));
        // invite_squad makes v a member of the sender's squad.
        assertTrue(VillagerCharacterData.isSquadMemberOf(v, me));
        assertTrue(d(c).m_128471_("dmz_squad_member"));
        send(cmd(v, "leave_squad", null));
        assertFalse(VillagerCharacterData.isSquadMember(v));
        send(cmd(v, "force_form", owned));
        assertEquals(owned.id(), d(c).m_128461_("dmz_active_form"));
        assertEquals(DmzFormCatalog.animation(race(v), owned.group(), owned.id()), d(c).m_128461_("dmz_npc_melee_animation"));
        send(cmd(v, "base_form", null));
        // base_form clears the active form to an empty string.
        assertEquals("", d(c).m_128461_("dmz_active_form"));
        send(cmd(v, "assign_form_slot_2", owned));
        assertEquals(owned.id(), VillagerTrainingData.hudForm(c, 2));
        VillagerCombatType type = VillagerCombatData.getType(v);
        // A target is set first so the command can be seen clearing it.
        v.m_6710_(w.player);
        send(cmd(v, "cycle_combat", null));
        // cycle_combat moves to type.next().
        assertEquals(type.next(), VillagerCombatData.getType(v));
        assertNull(v.m_5448_());
        send(cmd(v, "day_off", null));
        assertTrue(d(v).m_128471_("dmz_day_off"));
        // A wrong TP value planted on the copy shows whether a sync went out: an unknown command
        // leaves it at 1, request_sync overwrites it.
        d(c).m_128405_("dmz_training_points", 1);
        send(cmd(v, "dance", null)); // unknown: nothing, no sync
        assertEquals(1, VillagerTPData.get(c));
        send(cmd(v, "request_sync", null));
        assertEquals(VillagerTPData.get(v), VillagerTPData.get(c));
    }

    @Test
    void handlersRefuseWhatTheRulesForbid() {
        int vit = VillagerStatsData.get(v).vitality();
        VillagerTPData.set(v, 2); // TP short: nothing changes, the sender is resynced
        // Five points at one TP each cost 5, more than the 2 held.
        send(vitality(v, vit + 5));
        assertEquals(vit, VillagerStatsData.get(v).vitality());
        assertEquals(2, VillagerTPData.get(v));
        assertEquals(2, VillagerTPData.get(c));

        VillagerTPData.set(v, 10000); // a form of another race, a stack form in a slot
        // v is human here, so the first saiyan form belongs to another race and the buy is
        // refused.
        DmzFormCatalog.Entry alien = forms("saiyan").get(0);
        send(train(v, "form", alien.group(), alien.id()));
        assertFalse(VillagerTrainingData.hasForm(v, alien.group(), alien.id()));
        // kaioken_x2 in the kaioken group is refused for slot 2; after both refusals TP are still
        // 10000.
        send(train(v, "form_assign_slot_2", "kaioken", "kaioken_x2"));
        assertEquals("", VillagerTrainingData.hudForm(v, 2));
        assertEquals(10000, VillagerTPData.get(v));

        // A chestplate id in the head slot and a minecraft-namespaced id in the chest slot are
        // both dropped; only the legs id is kept.
        send(new UpdateVillagerClothingPacket(v.m_19879_(), "dragonminez:fighter_armor_chestplate",
                "minecraft:fighter_armor_chestplate", "dragonminez:fighter_armor_leggings", ""));
        assertEquals("", VillagerClothingData.get(v, EquipmentSlot.HEAD));
        assertEquals("", VillagerClothingData.get(v, EquipmentSlot.CHEST));
        assertEquals("dragonminez:fighter_armor_leggings", VillagerClothingData.get(v, EquipmentSlot.LEGS));

        // A second player owns the squad, so leave_squad sent by w.player leaves the membership in
        // place.
        ServerPlayer owner = new ServerPlayer(w.level, new GameProfile(UUID.randomUUID(), "Owner"));
        w.server.addPlayer(owner);
        VillagerCharacterData.joinSquad(v, owner.m_20148_());
        send(cmd(v, "leave_squad", null)); // not the sender's squad member
        assertTrue(VillagerCharacterData.isSquadMemberOf(v, owner.m_20148_()));

        // Villager made through the overload with the baby flag set; both a lesson and an order to
        // it are ignored.
        Villager baby = w.villager(w.level, 3, 0, true, null);
        send(train(baby, "skill", "", "ki_blast"));
        send(cmd(baby, "follow", null));
        assertFalse(VillagerTrainingData.hasSkill(baby, "ki_blast"));
        assertFalse(d(baby).m_128471_("dmz_following"));

        w.player.m_6034_(11.0D, 64.0D, 0.0D); // 9 blocks away
        // At that distance both a skill lesson and an appearance edit are refused, and the race
        // stays the human set on join.
        send(train(v, "skill", "", "ki_blast"));
        send(new UpdateVillagerAppearancePacket(v.m_19879_(), VillagerCharacterData.createForRace("majin", "female").save()));
        assertFalse(VillagerTrainingData.hasSkill(v, "ki_blast"));
        assertEquals("human", d(v).m_128461_("dmz_race"));
    }

    @Test
    void syncCarriesFormsSkillsFollowingAndAnimations() {
        // State is written straight into v's data without any packet, so only the tracking event
        // can bring it to the copy.
        VillagerTrainingData.addForm(v, "humanforms", "potential_unleashed");
        VillagerTrainingData.addSkill(v, new VillagerTrainingData.Skill("kamehameha", "Kamehameha", "", 40, 20, 60));
        d(v).m_128379_("dmz_following", true);
        // Posting StartTracking for w.player and v pushes forms, skills and the following flag to
        // the copy.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(w.player, v));
        assertTrue(VillagerTrainingData.hasForm(c, "humanforms", "potential_unleashed"));
        assertTrue(VillagerTrainingData.hasSkill(c, "kamehameha"));
        assertTrue(d(c).m_128471_("dmz_following"));
        // The ki animation goes server to tracking clients and sets the animation name and the
        // hold flag on the copy.
        NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> v), new VillagerKiAnimationPacket(v.m_19879_(), "ki.wave", true, 20));
        assertEquals("ki.wave", d(c).m_128461_("dmz_npc_ki_animation"));
        assertTrue(d(c).m_128471_("dmz_npc_ki_hold"));
    }
}
