/*
 * Tests villager combat, commands and flight, each on its own TestWorld driven tick by tick.
 * Warriors are made by setting the combat type, and monsters are given 500 health, so any drop
 * below 500 shows a hit. Follow and stay go through VillagerCommandPacket with the client copy's
 * id. The asserts read the server villager's position and persistent data, and, for animation and
 * flight, the client copy's data.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.init.entities.ki.KiBlastEntity;
import com.example.villagerreplacer.data.VillagerCombatData;
import com.example.villagerreplacer.data.VillagerCombatType;
import com.example.villagerreplacer.data.VillagerStatsData;
import com.example.villagerreplacer.data.VillagerTrainingData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.VillagerCommandPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import org.junit.jupiter.api.Test;

class VillagerCombatTest {
    private static final EntityType<Monster> ZOMBIE = new EntityType<>(null, "Zombie", 0.6F, 1.95F);

    /** A sturdy monster at a spot; one above the ground hovers. */
    private static Monster monster(TestWorld w, double x, double y, double z) {
        Monster m = new Monster(ZOMBIE, w.level) {};
        // Maximum and current health are both 500, so the monster survives the whole test and any
        // lower value proves a hit.
        m.m_21051_(Attributes.f_22276_).setBaseValue(500.0D);
        m.m_21153_(500.0F);
        m.m_7678_(x, y, z, 0.0F, 0.0F);
        m.m_20242_(y > 64.0D);
        w.level.m_7967_(m);
        return m;
    }

    private static Villager warrior(TestWorld w, double x, double z) {
        Villager v = w.villager(x, z);
        VillagerCombatData.setType(v, VillagerCombatType.WARRIOR);
        return v;
    }

    @Test
    void warriorFightsMonsterAndKeepsGoalsAfterReload() {
        TestWorld w = new TestWorld();
        Villager v = warrior(w, 10.0D, 0.0D);
        // The human's starting form, learned on join, sits in HUD slot 1.
        assertTrue(VillagerTrainingData.hasForm(v, "humanforms", "full_power"));
        // The human's starting form is put in HUD slot 1, and the test then expects it to become
        // active in battle.
        VillagerTrainingData.setHudForm(v, 1, "humanforms", "full_power");
        // The monster stands 1.5 blocks from the villager at x 10, close enough for a punch on the
        // first tick.
        Monster m = monster(w, 11.5D, 64.0D, 0.0D);

        w.tick(1);
        assertSame(m, v.m_5448_());
        assertTrue(m.m_21223_() < 500.0F, "punched");
        // The client copy's tag carries the melee animation name, so the punch reaches the client
        // within the same tick.
        assertTrue(w.client(v).getPersistentData().m_128461_("dmz_npc_melee_animation").startsWith("combat.one_handed_punch_"));

        w.tick(20);
        assertEquals("full_power", VillagerTrainingData.activeForm(v), "battle form while fighting");

        // At ki range (over 4 blocks) with ki_blast learned, a blast owned by the villager is added.
        VillagerTrainingData.addSkill(v, new VillagerTrainingData.Skill("ki_blast", "Ki Blast", "", 10, 5, 35));
        m.m_6034_(v.m_20185_() + 6.0D, 64.0D, v.m_20189_());
        w.tick(1);
        assertEquals(1, blasts(w, v), "one ki blast owned by the villager");
        // Five more ticks still leave one blast, so no second blast is fired in that time.
        w.tick(5);
        assertEquals(1, blasts(w, v), "ki on cooldown");

        m.discard();
        // With the monster gone, 120 idle ticks clear the active form.
        w.tick(120);
        assertEquals("", VillagerTrainingData.activeForm(v), "form dropped when idle");

        // A villager rebuilt from the saved data is a new object: it gets its goals on join.
        CompoundTag saved = v.m_20240_(new CompoundTag());
        v.discard();
        Villager loaded = EntityType.f_20492_.m_20615_(w.level);
        loaded.m_20258_(saved);
        w.level.m_7967_(loaded);
        // The loaded villager targets and hits a monster 1.5 blocks away within one tick, which
        // shows its goals were added on join.
        Monster m2 = monster(w, loaded.m_20185_() + 1.5D, 64.0D, loaded.m_20189_());
        w.tick(1);
        assertSame(m2, loaded.m_5448_());
        assertTrue(m2.m_21223_() < 500.0F);
    }

    private static long blasts(TestWorld w, Villager v) {
        long n = 0;
        // Counts only ki blasts whose owner is this villager, so blasts from elsewhere are
        // ignored.
        for (Entity e : w.level.m_8583_()) if (e instanceof KiBlastEntity b && b.getOwner() == v) n++;
        return n;
    }

    @Test
    void followWalksTeleportsWhenFarAndStayStops() {
        TestWorld w = new TestWorld();
        Villager v = w.villager(4.0D, 0.0D);
        // The command packet carries the client's entity id, the command "follow" and two empty
        // strings.
        NetworkHandler.CHANNEL.sendToServer(new VillagerCommandPacket(w.client(v).m_19879_(), "follow", "", ""));
        assertTrue(v.getPersistentData().m_128471_("dmz_following"));

        // With the owner at x -6, ten ticks take the villager from x 4 to below 2.5, on foot.
        w.player.m_6034_(-6.0D, 64.0D, 0.0D);
        w.tick(10);
        assertTrue(v.m_20185_() < 2.5D, "walked toward the owner");
        assertFalse(v.m_20068_(), "walking, not flying");

        // The owner is 150 blocks away; one tick brings m_20280_ between them under 4, so the
        // villager teleports rather than walks.
        w.player.m_6034_(150.0D, 64.0D, 0.0D);
        w.tick(1);
        assertTrue(v.m_20280_(w.player) < 4.0D, "teleported to the far owner");

        NetworkHandler.CHANNEL.sendToServer(new VillagerCommandPacket(w.client(v).m_19879_(), "stay", "", ""));
        assertFalse(v.getPersistentData().m_128471_("dmz_following"));
        double x = v.m_20185_();
        // After stay, the owner moves further, yet over 20 ticks the villager's x stays within
        // 0.5.
        w.player.m_6034_(160.0D, 64.0D, 0.0D);
        w.tick(20);
        assertEquals(x, v.m_20185_(), 0.5D, "stays put");
    }

    @Test
    void grownBabyGetsFormGoalsAndFollows() {
        TestWorld w = new TestWorld();
        Villager v = w.villager(w.level, 4.0D, 0.0D, true, null);
        // 24000 ticks grow the baby up; it then has the starting form and a HurtByTargetGoal, so
        // both are given when a baby grows up.
        w.tick(24000);
        assertFalse(v.m_6162_(), "grown up");
        assertTrue(VillagerTrainingData.hasForm(v, "humanforms", "full_power"));
        assertTrue(v.f_21346_.goals().stream().anyMatch(g -> g instanceof HurtByTargetGoal));

        NetworkHandler.CHANNEL.sendToServer(new VillagerCommandPacket(w.client(v).m_19879_(), "follow", "", ""));
        // The owner is placed 10 blocks off; after ten ticks m_20280_ is under 81.
        w.player.m_6034_(v.m_20185_() - 10.0D, 64.0D, v.m_20189_());
        w.tick(10);
        assertTrue(v.m_20280_(w.player) < 81.0D, "walked toward the owner");
    }

    @Test
    void flyerWalksAfterCloseTargetAndComesDownWhenItClosesIn() {
        TestWorld w = new TestWorld();
        Villager v = warrior(w, 5.0D, 0.0D);
        // A FLIGHT value of 20 is what makes this warrior a flyer in these tests.
        v.getPersistentData().m_128405_(VillagerStatsData.FLIGHT, 20);
        Monster m = monster(w, 8.0D, 64.0D, 0.0D);
        // Kept 3 blocks ahead, the target is walked after: the villager is never judged stuck.
        for (int i = 0; i < 30; i++) {
            m.m_6034_(v.m_20185_() + 3.0D, 64.0D, v.m_20189_());
            w.tick(1);
            assertFalse(v.getPersistentData().m_128471_("dmz_flying") || v.m_20068_(), "walking, tick " + i);
        }
        // At 16 blocks the villager flies: within three ticks it has gravity off and is above 64.
        m.m_6034_(v.m_20185_() + 16.0D, 64.0D, v.m_20189_());
        w.tick(3);
        assertTrue(v.m_20068_() && v.m_20186_() > 64.0D, "flies to the far target");
        // Once the target is 2 blocks away, the villager lands back at exactly 64 within 20 ticks.
        m.m_6034_(v.m_20185_() + 2.0D, 64.0D, v.m_20189_());
        w.tick(20);
        assertFalse(v.m_20068_());
        assertEquals(64.0D, v.m_20186_(), 1e-6, "came down to the close target");
    }

    @Test
    void flyerTakesOffLandsAndFallsWhenHit() {
        TestWorld w = new TestWorld();
        Villager v = warrior(w, 5.0D, 0.0D);
        v.getPersistentData().m_128405_(VillagerStatsData.FLIGHT, 20);
        // The monster hovers at y 72, so reaching it needs flight.
        Monster high = monster(w, 5.0D, 72.0D, 3.0D);
        // This client tag object is read after later ticks, so the take-off and landing arrive in
        // this same tag.
        CompoundTag client = w.client(v).getPersistentData();

        w.tick(2);
        assertTrue(client.m_128471_("dmz_flying"), "the client learns the take-off");
        w.tick(3);
        assertTrue(v.m_20186_() > 66.0D, "took off");
        assertTrue(v.getPersistentData().m_128471_("dmz_flying") && v.m_20068_());

        high.discard();
        // With the target gone, 15 ticks bring the villager down to 64, and the client's flag
        // clears too.
        w.tick(15);
        assertFalse(v.getPersistentData().m_128471_("dmz_flying") || v.m_20068_());
        assertEquals(64.0D, v.m_20186_(), 1e-6, "landed");
        assertFalse(client.m_128471_("dmz_flying"), "the client learns the landing");

        // Airborne again, then hit by the monster that dived below it: knocked down, it fights on the ground.
        Monster diver = monster(w, 5.0D, 72.0D, 3.0D);
        w.tick(5);
        assertTrue(v.m_20186_() > 66.0D && v.m_20068_());
        diver.m_20242_(false);
        diver.m_6034_(v.m_20185_() + 1.0D, 64.0D, v.m_20189_());
        // The hit uses the diver as source; flight is cleared at once, before any tick.
        v.m_6469_(w.level.m_269111_().m_269333_(diver), 1.0F);
        assertFalse(v.getPersistentData().m_128471_("dmz_flying") || v.m_20068_(), "knocked out of the air");
        // After the hit it falls to 64 within 20 ticks, stays there 20 more, and by then has
        // damaged the diver.
        w.tick(20);
        assertEquals(64.0D, v.m_20186_(), 1e-6, "fell");
        w.tick(20);
        assertEquals(64.0D, v.m_20186_(), 1e-6, "stays grounded");
        assertFalse(v.m_20068_());
        assertTrue(diver.m_21223_() < 500.0F, "fights on the ground");
    }
}
