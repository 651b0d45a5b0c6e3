/*
 * Draws client copies of villagers through the renderer the mod registers and inspects the
 * ChildRaceAvatar that renderer keeps per entity id, reading GeckoLib controllers to see which
 * animation plays. world() registers the renderers, draw() renders and then reaches the private
 * avatars map by reflection, and playing() reads the first stage of a controller's current
 * animation. The same avatar object is updated on each draw, so the tests change the copy's data
 * or motion, draw again and assert on the reference they already hold.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dragonminez.common.stats.character.Character;
import com.example.villagerreplacer.client.ChildRaceAvatar;
import com.example.villagerreplacer.client.DMZVillagerRenderer;
import com.example.villagerreplacer.client.VillagerAppearancePreview;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerClothingData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.VillagerMeleeAnimationPacket;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

class VillagerRenderTest {
    /** A world whose client has the renderers the mod registers (the event may be posted again: providers are per type). */
    private static TestWorld world() {
        TestWorld w = new TestWorld();
        // draw casts the renderer it gets to DMZVillagerRenderer, which relies on this
        // registration.
        FMLJavaModLoadingContext.get().getModEventBus().post(new EntityRenderersEvent.RegisterRenderers());
        return w;
    }

    /** Draws the client villager through its registered renderer and returns the avatar it keeps for that id. */
    @SuppressWarnings("unchecked")
    private static ChildRaceAvatar draw(TestWorld w, Villager clientVillager) throws Exception {
        DMZVillagerRenderer renderer = (DMZVillagerRenderer) w.mc.renderEntity(clientVillager);
        // avatars is private, so reflection opens it; the map is keyed by entity id.
        Field avatars = DMZVillagerRenderer.class.getDeclaredField("avatars");
        avatars.setAccessible(true);
        return ((Map<Integer, ChildRaceAvatar>) avatars.get(renderer)).get(clientVillager.m_19879_());
    }

    private static AnimationController<?> controller(ChildRaceAvatar avatar, String name) {
        return avatar.getAnimatableInstanceCache().manager().controller(name);
    }

    private static String playing(ChildRaceAvatar avatar, String name) {
        RawAnimation animation = controller(avatar, name).animation();
        // A null animation means the controller plays nothing, as the tail controller does once a
        // tailless preview is drawn; otherwise the first stage's name is returned.
        return animation == null ? null : animation.getAnimationStages().get(0).animation();
    }

    @Test
    void syncedVillagerDrawnAsAvatarWithItsLookClothesAndMelee() throws Exception {
        TestWorld w = world();
        Villager villager = w.villager(2.0D, 0.0D);
        Villager copy = w.client(villager);
        ChildRaceAvatar avatar = draw(w, copy);

        Character stored = VillagerCharacterData.get(villager);
        assertEquals(stored.getRaceName(), avatar.getRace());
        assertEquals(stored.getGender(), avatar.getCharacter().getGender());
        assertEquals(stored.getHairColor(), avatar.getCharacter().getHairColor());
        assertFalse(VillagerClothingData.get(villager, EquipmentSlot.CHEST).isBlank());
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            // An empty stack in the avatar's armor list counts as an empty id, so unworn slots
            // must match "" in VillagerClothingData.
            ItemStack worn = avatar.m_150109_().f_35975_.get(slot.m_20749_());
            assertEquals(VillagerClothingData.get(villager, slot),
                    worn.m_41619_() ? "" : BuiltInRegistries.f_257033_.m_7981_(worn.m_41720_()).toString(), slot.name());
        }

        // The melee packet reaches trackers; the next draw must apply its name and its 1.3 speed
        // to the main controller.
        NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> villager),
                new VillagerMeleeAnimationPacket(villager.m_19879_(), "combat.one_handed_punch_left", 1.3F, 12));
        draw(w, copy);
        assertEquals("combat.one_handed_punch_left", playing(avatar, "controller"));
        assertEquals(1.3D, controller(avatar, "controller").speed(), 1.0E-6D);
    }

    @Test
    void animationChoiceFollowsMotionFlightTailAndPreview() throws Exception {
        TestWorld w = world();
        Villager copy = w.client(w.villager(2.0D, 0.0D));
        ChildRaceAvatar avatar = draw(w, copy);
        assertEquals("base.idle", playing(avatar, "controller"));
        assertEquals("base.tail", playing(avatar, "tailcontroller"));

        // One more tick and a 0.2 step make the copy count as moving; the three still ticks that
        // follow bring it back to idle.
        copy.f_19797_++;
        copy.m_6034_(copy.m_20185_() + 0.2D, copy.m_20186_(), copy.m_20189_());
        draw(w, copy);
        assertEquals("base.walk", playing(avatar, "controller"));
        for (int i = 0; i < 3; i++) {
            copy.f_19797_++;
            draw(w, copy);
        }
        assertEquals("base.idle", playing(avatar, "controller"));

        copy.getPersistentData().m_128379_("dmz_flying", true);
        // The dmz_flying flag with 0.8 horizontal speed selects fly_fast, played at speed 1.7.
        copy.m_20256_(new Vec3(0.8D, 0.0D, 0.0D));
        draw(w, copy);
        assertEquals("base.fly_fast", playing(avatar, "controller"));
        assertEquals(1.7D, controller(avatar, "controller").speed(), 1.0E-6D);

        Character preview = VillagerCharacterData.createForRace("namekian", "male");
        preview.setHasSaiyanTail(false);
        // The preview replaces the stored look only while set; finally clears it so a failed
        // assert cannot leak it into the later draws.
        VillagerAppearancePreview.set(copy, preview, "default");
        try {
            draw(w, copy);
            assertEquals("namekian", avatar.getRace());
            assertNull(playing(avatar, "tailcontroller"));
        } finally {
            VillagerAppearancePreview.clear(copy.m_19879_());
        }
        draw(w, copy);
        // With the preview gone the avatar returns to the stored human with its tail animation.
        assertEquals("human", avatar.getRace());
        assertEquals("base.tail", playing(avatar, "tailcontroller"));
    }
}
