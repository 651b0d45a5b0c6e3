/*
 * Gives villagers a combat and escort AI on top of their normal goals, and picks or drops their
 * transformation forms around fights. install adds three targeting goals and three behaviour goals
 * once per entity object. tickCooldown counts down the ki and attack cooldowns and, once every 20
 * ticks of the villager's age counter, runs the form checks. The goals and the form logic share
 * state through keys in the villager's persistent data: cooldowns, the flying flag, the idle
 * counter and the battle-form flag. The owner is resolved on demand from a stored UUID. The
 * owner's stats set the damage of punches and ki attacks, and the villager's own stats are used
 * when no owner is found.
 */
package com.example.villagerreplacer.ai;

import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.entities.ki.KiBlastEntity;
import com.dragonminez.common.init.entities.ki.KiWaveEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.example.villagerreplacer.data.DmzFormCatalog;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerCombatData;
import com.example.villagerreplacer.data.VillagerCombatType;
import com.example.villagerreplacer.data.VillagerStatsData;
import com.example.villagerreplacer.data.VillagerTrainingData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.VillagerKiAnimationPacket;
import com.example.villagerreplacer.network.VillagerMeleeAnimationPacket;
import com.example.villagerreplacer.network.VillagerReplacerClientSync;
import com.example.villagerreplacer.network.VillagerSyncPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public final class VillagerCombatAI {
    // Goals are not saved with the entity, so the guard against a second install lives with the
    // entity object, not in its persistent data: a villager loaded from disk gets its goals again.
    private static final Set<Villager> INSTALLED = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Only counted down here, by tickCooldown; nothing in this class sets it.
     */
    private static final String ATTACK_COOLDOWN = "dmz_ai_attack_cooldown";
    /**
     * Written true while a goal steers the villager through the air and false while it paths on
     * the ground.
     */
    private static final String FLYING = "dmz_flying";
    /**
     * Set to the chosen skill's cooldown after each ki attack and lowered by one per tickCooldown
     * call; tryKiAttack refuses while it is above zero.
     */
    private static final String KI_COOLDOWN = "dmz_ai_ki_cooldown";
    /**
     * Grows by 20 per form check while a form is active and no live target exists, and is reset
     * whenever a target is alive or a form is chosen.
     */
    private static final String FORM_DOWN_IDLE_TICKS = "dmz_form_down_idle_ticks";
    /**
     * Marks that a form pick has already been tried in the current fight, so tryBattleForm rolls
     * at most once per engagement; it is cleared when the fight ends or the form drops.
     */
    private static final String BATTLE_FORM_SELECTED = "dmz_battle_form_selected";

    private VillagerCombatAI() {}

    /**
     * Returns early for null and for villagers where m_6162_ is true, so those never get combat
     * goals.
     */
    public static void install(Villager villager) {
        if (villager == null || villager.m_6162_()) {
            return;
        }

        // The installed mark keeps goals from being registered twice on the same entity object.
        if (INSTALLED.contains(villager)) {
            return;
        }

        // Lower numbers win in the goal selector, so retaliation outranks taking the owner's
        // target, which outranks scanning for nearby threats.
        villager.f_21346_.m_25352_(1, new HurtByTargetGoal(villager));
        villager.f_21346_.m_25352_(2, new SquadTargetGoal(villager));
        villager.f_21346_.m_25352_(3, new NearbyThreatGoal(villager));

        // Fighting outranks the protect goal, and both outrank following; all three claim MOVE and
        // LOOK, so only one steers at a time.
        villager.f_21345_.m_25352_(1, new SquadCombatGoal(villager));
        villager.f_21345_.m_25352_(2, new ProtectOwnerGoal(villager));
        villager.f_21345_.m_25352_(3, new FollowOwnerGoal(villager));

        // The mark is set only after every goal is added, so a villager returned early above can
        // be installed later.
        INSTALLED.add(villager);
    }

    /**
     * Each call lowers both cooldowns by one and stops at zero. The form checks run only when the
     * tick counter is a multiple of 20, which is why the idle counter grows in steps of 20.
     */
    public static void tickCooldown(Villager villager) {
        int cooldown = villager.getPersistentData().m_128451_(ATTACK_COOLDOWN);
        if (cooldown > 0) {
            villager.getPersistentData().m_128405_(ATTACK_COOLDOWN, cooldown - 1);
        }
        int kiCooldown = villager.getPersistentData().m_128451_(KI_COOLDOWN);
        if (kiCooldown > 0) {
            villager.getPersistentData().m_128405_(KI_COOLDOWN, kiCooldown - 1);
        }
        // tryBattleForm runs first, so a form chosen in this pass finds a live target in
        // tryAutomaticFormDown and its idle counter stays at zero.
        if (villager.f_19797_ % 20 == 0) {
            tryBattleForm(villager);
            tryAutomaticFormDown(villager);
        }
    }

    /**
     * Drops the active form after about five seconds of checks without a live target. Worked: the
     * counter goes 20, 40, 60, 80, 100, and on the fifth target-less check the form is cleared.
     */
    private static void tryAutomaticFormDown(Villager villager) {
        if (!(villager.m_9236_() instanceof ServerLevel) || villager.m_21224_()) {
            return;
        }
        String active = VillagerTrainingData.activeForm(villager);
        // With no form active, the battle-form flag is cleared only once the target is gone. A
        // fight in which no form was picked therefore does not roll again every second.
        if (active == null || active.isBlank()) {
            villager.getPersistentData().m_128405_(FORM_DOWN_IDLE_TICKS, 0);
            LivingEntity target = villager.m_5448_();
            if (target == null || !target.m_6084_()) {
                villager.getPersistentData().m_128379_(BATTLE_FORM_SELECTED, false);
            }
            return;
        }
        LivingEntity target = villager.m_5448_();
        if (target != null && target.m_6084_()) {
            villager.getPersistentData().m_128405_(FORM_DOWN_IDLE_TICKS, 0);
            return;
        }
        int idle = villager.getPersistentData().m_128451_(FORM_DOWN_IDLE_TICKS) + 20;
        villager.getPersistentData().m_128405_(FORM_DOWN_IDLE_TICKS, Math.min(idle, 200));
        if (idle >= 100) {
            // Clearing the flag together with the form lets the next fight pick a form anew; sync
            // pushes the changed form to clients.
            VillagerCharacterData.clearActiveForm(villager);
            villager.getPersistentData().m_128405_(FORM_DOWN_IDLE_TICKS, 0);
            villager.getPersistentData().m_128379_(BATTLE_FORM_SELECTED, false);
            sync(villager);
        }
    }

    /**
     * Picks at random one of the forms in the three HUD slots, once per engagement and only while
     * a live target exists.
     */
    private static void tryBattleForm(Villager villager) {
        if (!(villager.m_9236_() instanceof ServerLevel) || villager.m_21224_()) {
            return;
        }
        if (villager.m_5448_() == null || !villager.m_5448_().m_6084_() || villager.getPersistentData().m_128471_(BATTLE_FORM_SELECTED)) {
            return;
        }
        String race = VillagerCharacterData.normalizeRace(VillagerCharacterData.displayRace(villager));
        List<DmzFormCatalog.Entry> choices = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // A slot counts only if both its form id and group are set, the catalog has the entry for
        // this race, the entry is not a stack form, and the villager owns it. The seen set drops a
        // form placed in two slots, so it is not picked twice as often.
        for (int slot = 1; slot <= 3; slot++) {
            String id = VillagerTrainingData.hudForm(villager, slot);
            String group = VillagerTrainingData.hudGroup(villager, slot);

            if (id.isBlank() || group.isBlank()) {
                continue;
            }

            DmzFormCatalog.Entry entry = DmzFormCatalog.find(race, group, id);
            if (entry != null
                    && !entry.stack()
                    && VillagerTrainingData.hasForm(villager, entry.group(), entry.id())
                    && seen.add(entry.key())) {
                choices.add(entry);
            }
        }

        // The flag is set before the empty check, so a villager with no eligible form does not
        // rescan its slots every second of the fight.
        villager.getPersistentData().m_128379_(BATTLE_FORM_SELECTED, true);
        if (choices.isEmpty()) {
            return;
        }

        // The index is drawn with choices.size() as the bound, so any slot that passed the checks
        // can be chosen.
        DmzFormCatalog.Entry chosen = choices.get(villager.m_217043_().m_188503_(choices.size()));
        VillagerCharacterData.setActiveForm(villager, chosen.group(), chosen.id());
        villager.getPersistentData().m_128405_(FORM_DOWN_IDLE_TICKS, 0);
        // The transform animation goes to trackers and the villager's own entity with a duration
        // of 14. sync then sends the new active form.
        String animation = DmzFormCatalog.animation(race, chosen.group(), chosen.id());
        NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> villager),
                new VillagerMeleeAnimationPacket(villager.m_19879_(), animation, 1.0F, 14));
        sync(villager);
    }

    /**
     * Sends the whole sync payload built from the villager's current state, not only the changed
     * field.
     */
    private static void sync(Villager villager) {
        NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> villager),
                new VillagerReplacerClientSync(villager.m_19879_(), VillagerSyncPayload.create(villager)));
    }

    /**
     * A squad member with a stored squad owner uses that UUID; otherwise the follow owner is used.
     * The result is null off the server, when neither key exists, or when the server is missing.
     * Otherwise it is whatever the player list returns for that UUID.
     */
    private static ServerPlayer owner(Villager villager) {
        if (!(villager.m_9236_() instanceof ServerLevel level)) {
            return null;
        }

        UUID id = null;
        if (VillagerCharacterData.isSquadMember(villager)
                && villager.getPersistentData().m_128403_("dmz_squad_owner")) {
            id = villager.getPersistentData().m_128342_("dmz_squad_owner");
        } else if (villager.getPersistentData().m_128403_("dmz_follow_owner")) {
            id = villager.getPersistentData().m_128342_("dmz_follow_owner");
        }

        if (id == null || level.m_7654_() == null) {
            return null;
        }
        return level.m_7654_().m_6846_().m_11259_(id);
    }

    /**
     * True only when the target is the very same object as one of the two entities read from the
     * owner, named attacked and attacker here.
     */
    private static boolean isOwnerTarget(Villager villager, LivingEntity target) {
        ServerPlayer owner = owner(villager);
        if (owner == null || target == null) {
            return false;
        }

        LivingEntity attacked = owner.m_21214_();
        LivingEntity attacker = owner.m_21188_();
        return target == attacked || target == attacker;
    }

    /**
     * Rejects null, dead or self targets, every villager (so squad mates never fight each other),
     * players for which m_5833_ is true, and the villager's own owner. Any other player stays a
     * valid target.
     */
    private static boolean isValidCombatTarget(Villager villager, LivingEntity target) {
        if (target == null || !target.m_6084_() || target == villager) {
            return false;
        }
        if (target instanceof Villager) {
            return false;
        }
        if (target instanceof Player player && player.m_5833_()) {
            return false;
        }
        if (target instanceof ServerPlayer owner && owner == owner(villager)) {
            return false;
        }
        return true;
    }

    /**
     * The entity the owner attacked is preferred over the one that attacked the owner, and each is
     * taken only if it passes isValidCombatTarget.
     */
    private static LivingEntity chooseOwnerTarget(Villager villager) {
        ServerPlayer owner = owner(villager);
        if (owner == null) {
            return null;
        }

        LivingEntity attacked = owner.m_21214_();
        if (isValidCombatTarget(villager, attacked)) {
            return attacked;
        }

        LivingEntity attacker = owner.m_21188_();
        if (isValidCombatTarget(villager, attacker)) {
            return attacker;
        }

        return null;
    }

    /**
     * Falls back to 2.0 when the capability is absent or reading it throws, so a punch always
     * deals some damage.
     */
    private static float ownerDamage(ServerPlayer owner) {
        try {
            return owner.getCapability(StatsCapability.INSTANCE)
                    .map(VillagerCombatAI::calculateOwnerDamage)
                    .orElse(2.0F);
        } catch (Throwable ignored) {
            return 2.0F;
        }
    }

    /**
     * Worked: strength 40, strike 20 and ki 100 give 40 + 20 + 35 = 95; 95 / 20 = 4.75, plus 2
     * gives 6.75. The max keeps the result at 2 or more when stats are negative.
     */
    private static float calculateOwnerDamage(StatsData data) {
        int strength = data.getStats().getStrength();
        int strike = data.getStats().getStrikePower();
        int ki = data.getStats().getKiPower();
        return Math.max(2.0F, 2.0F + ((strength + strike + (ki * 0.35F)) / 20.0F));
    }

    /**
     * Has no goal flags, so it never blocks movement goals. Each tick it points the villager at
     * the owner's current fight, switching targets as soon as the owner does.
     */
    private static final class SquadTargetGoal extends Goal {
        private final Villager villager;

        SquadTargetGoal(Villager villager) {
            this.villager = villager;
            this.m_7021_(EnumSet.noneOf(Flag.class));
        }

        @Override
        public boolean m_8036_() {
            if (!VillagerCharacterData.isSquadMember(villager)) {
                return false;
            }
            LivingEntity target = chooseOwnerTarget(villager);
            return isValidCombatTarget(villager, target);
        }

        @Override
        public boolean m_8045_() {
            if (!VillagerCharacterData.isSquadMember(villager)) {
                return false;
            }
            LivingEntity target = chooseOwnerTarget(villager);
            return isValidCombatTarget(villager, target);
        }

        @Override
        public void m_8056_() {
            LivingEntity target = chooseOwnerTarget(villager);
            if (target != null) {
                villager.m_6710_(target);
            }
        }

        @Override
        public void m_8037_() {
            LivingEntity target = chooseOwnerTarget(villager);
            if (target != null && target.m_6084_()) {
                villager.m_6710_(target);
            }
        }
    }

    /**
     * Finds the nearest threat for villagers with a combat type. A squad member skips the scan
     * while the owner has a valid fight, leaving targeting to SquadTargetGoal.
     */
    private static final class NearbyThreatGoal extends Goal {
        private final Villager villager;

        NearbyThreatGoal(Villager villager) {
            this.villager = villager;
            this.m_7021_(EnumSet.noneOf(Flag.class));
        }

        @Override
        public boolean m_8036_() {
            if (VillagerCharacterData.isSquadMember(villager)) {
                LivingEntity ownerTarget = chooseOwnerTarget(villager);
                if (isValidCombatTarget(villager, ownerTarget)) {
                    return false;
                }
            }
            return findThreat() != null;
        }

        @Override
        public boolean m_8045_() {
            // Keeps the target while it stays valid and within 32 blocks; 1024 is 32 squared.
            if (VillagerCombatData.getType(villager) == VillagerCombatType.NONE) {
                return false;
            }
            LivingEntity target = villager.m_5448_();
            return isValidCombatTarget(villager, target) && villager.m_20280_(target) < 1024.0D;
        }

        @Override
        public void m_8056_() {
            LivingEntity threat = findThreat();
            if (threat != null) {
                villager.m_6710_(threat);
            }
        }

        private LivingEntity findThreat() {
            VillagerCombatType type = VillagerCombatData.getType(villager);
            if (type == VillagerCombatType.NONE) {
                return null;
            }

            // Warriors search 18 blocks and other combat types 12, in every direction from the
            // inflated bounding box.
            double range = type == VillagerCombatType.WARRIOR ? 18.0D : 12.0D;
            AABB box = villager.m_20191_().m_82400_(range);

            return villager.m_9236_().m_6443_(LivingEntity.class, box, e -> {
                if (!isValidCombatTarget(villager, e)) {
                    return false;
                }
                // Only warriors and guards engage monsters on their own; any other entity is taken
                // only when it is tied to the owner's fight. The closest match wins.
                if (e instanceof Monster) {
                    return type == VillagerCombatType.WARRIOR || type == VillagerCombatType.GUARD;
                }
                return isOwnerTarget(villager, e);
            }).stream().min(Comparator.comparingDouble(villager::m_20280_)).orElse(null);
        }
    }

    /**
     * Runs the fight: it chases on foot or in the air, fires ki attacks at range and punches up
     * close, as long as the target stays valid within 48 blocks.
     */
    private static final class SquadCombatGoal extends Goal {
        private final Villager villager;
        /**
         * Ticks left before the next punch; it counts down only on ticks spent within punch reach.
         */
        private int attackTime;

        SquadCombatGoal(Villager villager) {
            this.villager = villager;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return isValidCombatTarget(villager, villager.m_5448_());
        }

        @Override
        public boolean m_8045_() {
            LivingEntity target = villager.m_5448_();
            // 2304 is 48 squared, so the villager gives up on targets more than 48 blocks away.
            return isValidCombatTarget(villager, target) && villager.m_20280_(target) < 2304.0D;
        }

        @Override
        public void m_8056_() {
            attackTime = 0;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = villager.m_5448_();
            if (!isValidCombatTarget(villager, target)) {
                return;
            }

            villager.m_21563_().m_24960_(target, 30.0F, 30.0F);

            double distance = villager.m_20280_(target);
            // The villager flies when the target is over 2 blocks higher or the squared distance
            // is past 16, which is 4 blocks.
            boolean needsFlight = target.m_20186_() > villager.m_20186_() + 2.0D || distance > 16.0D;

            if (needsFlight) {
                villager.getPersistentData().m_128379_(FLYING, true);
                flyTowardTarget(villager, target);
            } else {
                villager.getPersistentData().m_128379_(FLYING, false);
                villager.m_20242_(false);
                villager.m_21573_().m_5624_(target, 1.35D);
            }

            // A ki attack that fires ends this tick, so the punch does not also land. Outside that
            // window of 4 to 28 blocks (distance is squared) or on cooldown, melee is tried.
            if (distance > 4.0D * 4.0D && distance <= 28.0D * 28.0D && tryKiAttack(villager, target)) {
                return;
            }

            // Reach is a squared distance of 3.2, about 1.79 blocks. Worked: after a punch the
            // counter is 10 and falls to 0 on the tenth tick in reach, when the next punch lands.
            // Because it is reset to 0 on start, the first punch comes at once.
            if (distance <= 3.2D) {
                if (attackTime > 0) {
                    attackTime--;
                }

                if (attackTime <= 0) {
                    performOwnerPunch(villager, target);
                    attackTime = 10;
                }
            }
        }

        /**
         * The punch deals the owner's stat damage, or the villager's own when there is no owner.
         * It flips a stored boolean each time so the left and right animations alternate. The
         * animation goes only to players tracking the villager.
         */
        private static void performOwnerPunch(Villager villager, LivingEntity target) {
            if (!(villager.m_9236_() instanceof ServerLevel level)) {
                return;
            }

            ServerPlayer owner = owner(villager);
            float damage = owner == null ? fallbackDamage(villager) : VillagerCombatAI.ownerDamage(owner);

            villager.m_6674_(InteractionHand.MAIN_HAND);
            boolean left = !villager.getPersistentData().m_128471_("dmz_punch_left");
            villager.getPersistentData().m_128379_("dmz_punch_left", left);
            String animation = left
                    ? "combat.one_handed_punch_left"
                    : "combat.one_handed_punch_right";
            NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> villager),
                    new VillagerMeleeAnimationPacket(villager.m_19879_(), animation, 1.0F, 12));
            target.m_6469_(level.m_269111_().m_269333_(villager), damage);
        }

        /**
         * Returns true only when a ki entity was launched. A cooldown, a non-server level, no
         * known skill or an unmatched skill id all return false, so the caller falls through to
         * melee.
         */
        private static boolean tryKiAttack(Villager villager, LivingEntity target) {
            if (villager.getPersistentData().m_128451_(KI_COOLDOWN) > 0) {
                return false;
            }

            if (!(villager.m_9236_() instanceof ServerLevel level)) {
                return false;
            }

            String skill = chooseKiSkill(villager, target);
            if (skill == null) {
                return false;
            }

            VillagerStatsData.Values stats = VillagerStatsData.get(villager);
            ServerPlayer owner = owner(villager);
            float base = owner == null ? fallbackDamage(villager) : VillagerCombatAI.ownerDamage(owner);
            // Worked: base 6.75 with ki damage stat 20 gives 6.75 × 1.45 ≈ 9.79, and it never
            // falls under 3. Ki control 60 gives 1 − 0.2 = 0.8; the reduction is capped at 0.35,
            // so control never drops below 0.65.
            float kiDamage = Math.max(3.0F, base * (1.25F + stats.kiDamage() / 100.0F));
            float control = Math.max(0.65F, 1.0F - Math.min(0.35F, stats.kiControl() / 300.0F));
            int cooldown = 35;
            int animationDuration = 7;

            boolean wave = false;
            int core = 0x4FD8FF;
            int glow = 0x8FE8FF;

            // Each skill scales the damage, sets its cooldown in ticks, and chooses between a beam
            // and a blast and their colours. Worked: kamehameha turns 9.79 into about 19.58 and
            // sets a 95-tick cooldown.
            switch (skill) {
                case "ki_blast" -> {
                    kiDamage *= 1.0F;
                    cooldown = 35;
                    wave = false;
                }
                case "ki_wave" -> {
                    kiDamage *= 1.35F;
                    cooldown = 55;
                    wave = true;
                }
                case "masenko" -> {
                    kiDamage *= 1.45F;
                    cooldown = 65;
                    wave = true;
                    core = 0xFFD34D;
                    glow = 0xFFF2A8;
                }
                case "galick_gun" -> {
                    kiDamage *= 1.65F;
                    cooldown = 75;
                    wave = true;
                    core = 0xA05CFF;
                    glow = 0xE7C7FF;
                }
                case "destructo_disc" -> {
                    kiDamage *= 1.60F;
                    cooldown = 80;
                    wave = false;
                    core = 0xFFE85A;
                    glow = 0xFFFFFF;
                }
                case "big_bang_attack" -> {
                    kiDamage *= 1.75F;
                    cooldown = 85;
                    wave = false;
                    core = 0x4D8CFF;
                    glow = 0xB9D8FF;
                }
                case "special_beam_cannon" -> {
                    kiDamage *= 2.15F;
                    cooldown = 105;
                    wave = false;
                    core = 0xFF62E6;
                    glow = 0xFFFFFF;
                }
                case "final_flash" -> {
                    kiDamage *= 2.45F;
                    cooldown = 120;
                    wave = true;
                    core = 0xFFE34D;
                    glow = 0xFFFFFF;
                }
                case "kamehameha" -> {
                    kiDamage *= 2.0F;
                    cooldown = 95;
                    wave = true;
                    core = 0x55AFFF;
                    glow = 0xFFFFFF;
                }
                case "spirit_bomb" -> {
                    kiDamage *= 3.0F;
                    cooldown = 150;
                    wave = true;
                    core = 0x7EEBFF;
                    glow = 0xFFFFFF;
                    animationDuration = 10;
                }
                // An unmatched id launches nothing and leaves the ki cooldown untouched.
                default -> {
                    return false;
                }
            }

            // Beams are added to the level and fired with 30, then play the kameha animation.
            // Blasts are fired with 20 and play the barrage animation; both use the skill's
            // animation duration.
            if (wave) {
                KiWaveEntity beam = new KiWaveEntity(MainEntities.KI_WAVE.get(), level);
                beam.setupKiWavePlayer(villager, kiDamage, control, core, glow, 0.85F);
                level.m_7967_(beam);
                beam.fireHability(30);
                sendKiAnimation(villager, "ki.kameha_fire", false, animationDuration);
            } else {
                KiBlastEntity blast = new KiBlastEntity(MainEntities.KI_BLAST.get(), level);
                blast.setupKiBlastPlayer(villager, kiDamage, control, core, glow, 0xFFFFFF, 0.72F);
                blast.fireHability(20);
                sendKiAnimation(villager, "ki.barrage_fire", false, animationDuration);
            }
            // The cooldown is stored only after a launch, so a failed attempt can retry on the
            // next tick.
            villager.getPersistentData().m_128405_(KI_COOLDOWN, cooldown);
            return true;
        }

        /**
         * Returns the strongest skill the villager knows, trying them in the order of the array.
         * Spirit bomb needs at least 18 blocks and final flash at least 10. Worked: at 12 blocks
         * (144 squared) with spirit bomb and kamehameha known, spirit bomb is skipped because 144
         * < 324 and kamehameha is returned.
         */
        private static String chooseKiSkill(Villager villager, LivingEntity target) {
            String[] priority = {"spirit_bomb", "final_flash", "kamehameha", "special_beam_cannon", "galick_gun", "masenko", "big_bang_attack", "destructo_disc", "ki_wave", "ki_blast"};
            double distance = villager.m_20280_(target);
            for (String id : priority) {
                if (!VillagerTrainingData.hasSkill(villager, id)) {
                    continue;
                }
                if ("spirit_bomb".equals(id) && distance < 18.0D * 18.0D) {
                    continue;
                }
                if ("final_flash".equals(id) && distance < 10.0D * 10.0D) {
                    continue;
                }
                return id;
            }
            return null;
        }

        private static void sendKiAnimation(Villager villager, String animation, boolean hold, int duration) {
            NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> villager),
                    new VillagerKiAnimationPacket(villager.m_19879_(), animation, hold, duration));
        }

        /**
         * Same shape as calculateOwnerDamage but without the ki term, using the villager's own
         * stats. Worked: strength 30 and strike 10 give 2 + 40 / 20 = 4.
         */
        private static float fallbackDamage(Villager villager) {
            VillagerStatsData.Values s = VillagerStatsData.get(villager);
            return Math.max(2.0F, 2.0F + (s.strength() + s.strikePower()) / 20.0F);
        }

        /**
         * Steers toward the target's mid-height by keeping 78% of the current velocity and adding
         * 0.24 of the unit direction, clamped to ±1.6 per axis. Worked: flying straight along one
         * axis, speed settles where v = 0.78v + 0.24, about 1.09 per tick. The length check avoids
         * dividing by zero when the villager is already at the aim point.
         */
        private static void flyTowardTarget(Villager villager, Entity target) {
            double dx = target.m_20185_() - villager.m_20185_();
            double dy = target.m_20186_() + target.m_20206_() * 0.5D - villager.m_20186_();
            double dz = target.m_20189_() - villager.m_20189_();
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len < 0.001D) {
                return;
            }

            double nx = dx / len;
            double ny = dy / len;
            double nz = dz / len;

            Vec3 motion = villager.m_20184_();
            villager.m_20334_(
                    clamp(motion.f_82479_ * 0.78D + nx * 0.24D, -1.6D, 1.6D),
                    clamp(motion.f_82480_ * 0.78D + ny * 0.24D, -1.6D, 1.6D),
                    clamp(motion.f_82481_ * 0.78D + nz * 0.24D, -1.6D, 1.6D)
            );
            villager.m_20242_(true);
            villager.f_19812_ = true;
        }
    }

    /**
     * Starts when a squad member's owner has a valid attacker and makes that attacker the
     * villager's target. It then holds while that target stays valid within 48 blocks; it
     * overrides no per-tick step.
     */
    private static final class ProtectOwnerGoal extends Goal {
        private final Villager villager;

        ProtectOwnerGoal(Villager villager) {
            this.villager = villager;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!VillagerCharacterData.isSquadMember(villager)) return false;

            ServerPlayer owner = owner(villager);
            if (owner == null) return false;

            LivingEntity attacker = owner.m_21188_();
            return isValidCombatTarget(villager, attacker);
        }

        @Override
        public boolean m_8045_() {
            LivingEntity target = villager.m_5448_();
            return isValidCombatTarget(villager, target) && villager.m_20280_(target) < 2304.0D;
        }

        @Override
        public void m_8056_() {
            ServerPlayer owner = owner(villager);
            if (owner != null && isValidCombatTarget(villager, owner.m_21188_())) {
                villager.m_6710_(owner.m_21188_());
            }
        }
    }

    /**
     * Escorts the owner for squad members or villagers marked as following. It runs only with no
     * live target, with the owner in the same level and more than 3 blocks away (9 squared).
     */
    private static final class FollowOwnerGoal extends Goal {
        private final Villager villager;

        FollowOwnerGoal(Villager villager) {
            this.villager = villager;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!VillagerCharacterData.isSquadMember(villager) && !villager.getPersistentData().m_128471_("dmz_following")) {
                return false;
            }

            if (villager.m_5448_() != null && villager.m_5448_().m_6084_()) {
                return false;
            }

            ServerPlayer owner = owner(villager);
            return owner != null && owner.m_9236_() == villager.m_9236_() && villager.m_20280_(owner) > 9.0D;
        }

        @Override
        public boolean m_8045_() {
            if (villager.m_5448_() != null && villager.m_5448_().m_6084_()) {
                return false;
            }

            ServerPlayer owner = owner(villager);
            return owner != null && owner.m_9236_() == villager.m_9236_() && villager.m_20280_(owner) > 9.0D;
        }

        @Override
        public void m_8037_() {
            ServerPlayer owner = owner(villager);
            if (owner == null) {
                return;
            }

            double distance = villager.m_20280_(owner);
            // Beyond 64 blocks the villager is moved next to the owner, offset by one block on
            // both horizontal axes, and its path is stopped so it does not walk back along an old
            // route.
            if (distance > 64.0D * 64.0D) {
                villager.m_6021_(owner.m_20185_() + 1.0D, owner.m_20186_(), owner.m_20189_() + 1.0D);
                villager.m_21573_().m_26573_();
                return;
            }

            // The villager flies when the owner is over 3 blocks higher or farther than 12 blocks;
            // otherwise it walks and the flying flag is cleared.
            boolean flyingNeeded = owner.m_20186_() > villager.m_20186_() + 3.0D || distance > 12.0D * 12.0D;

            if (flyingNeeded) {
                villager.getPersistentData().m_128379_(FLYING, true);
                villager.m_20242_(true);
                moveInAir(villager, owner);
            } else {
                villager.getPersistentData().m_128379_(FLYING, false);
                villager.m_20242_(false);
                villager.m_21573_().m_5624_(owner, distance > 16.0D * 16.0D ? 1.35D : 1.18D);
            }

            villager.m_21563_().m_24960_(owner, 20.0F, 20.0F);
        }

        /**
         * Aims 0.6 above the owner's position, keeping 80% of the velocity and adding 0.2 of the
         * unit direction, clamped to ±1.45 per axis. Worked: along one axis speed settles where v
         * = 0.8v + 0.2, at 1.0 per tick.
         */
        private static void moveInAir(Villager v, Entity target) {
            double dx = target.m_20185_() - v.m_20185_();
            double dy = target.m_20186_() + 0.6D - v.m_20186_();
            double dz = target.m_20189_() - v.m_20189_();
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);

            if (len < 0.001D) return;

            Vec3 m = v.m_20184_();
            v.m_20334_(
                    clamp(m.f_82479_ * 0.8D + (dx / len) * 0.2D, -1.45D, 1.45D),
                    clamp(m.f_82480_ * 0.8D + (dy / len) * 0.2D, -1.45D, 1.45D),
                    clamp(m.f_82481_ * 0.8D + (dz / len) * 0.2D, -1.45D, 1.45D)
            );
            v.f_19812_ = true;
        }
    }

    /**
     * Limits value to the range min to max; it expects min to be no greater than max.
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
