// The example: plays Forge's and Minecraft's part through the stand-in host (stubs/), so the mod
// runs as in a game. It holds no logic of the mod; everything printed is computed by the mod.
package example;

import com.example.villagerreplacer.ai.VillagerWorkAI;
import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.data.VillagerCivilizationData;
import com.example.villagerreplacer.data.VillagerCombatData;
import com.example.villagerreplacer.data.VillagerStatsData;
import com.example.villagerreplacer.data.VillagerTPData;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Runs the mod once from loading to an opened screen. Every number printed comes from the mod's
 * own data classes.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        // 1. Forge loads the mod and the client registers its renderers.
        ModLoader.loadMods();
        // Posted after loadMods, so the listeners the mod registered while loading are on the bus
        // when the event arrives.
        FMLJavaModLoadingContext.get().getModEventBus().post(new EntityRenderersEvent.RegisterRenderers());

        // 2. The integrated server with one player, and the client beside it.
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.m_129783_();
        // A name-based UUID is the same on every run, so the printed output can be repeated.
        ServerPlayer player = new ServerPlayer(level, new GameProfile(UUID.nameUUIDFromBytes("example".getBytes()), "Example"));
        player.m_6034_(0.0D, 64.0D, 0.0D);
        server.addPlayer(player);
        Minecraft mc = Minecraft.start(server);

        // 3. Three villagers: natural adult, spawn-egg adult, baby.
        Villager natural = spawn(level, 2.0D, false, null);
        // Only the spawn-egg villager goes through the spawn-type call. The other two pass null
        // and skip it.
        Villager egg = spawn(level, -2.0D, false, MobSpawnType.SPAWN_EGG);
        Villager baby = spawn(level, 4.0D, true, null);

        // 4. 1200 server ticks, each followed by the client's tick.
        for (int i = 0; i < 1200; i++) {
            server.tickServer();
            // The client ticks after each server tick, so it sees that tick's updates before the
            // next one.
            mc.tick();
        }

        // 5. What the server holds, and what the client's own copy received.
        for (Villager v : List.of(natural, egg, baby)) {
            // Looked up by the server entity's id. The cast assumes the client holds a villager
            // under that id.
            Villager copy = (Villager) mc.f_91073_.m_6815_(v.m_19879_());
            System.out.println("villager " + v.m_19879_() + (v.m_6162_() ? " (baby)" : " (adult)"));
            System.out.println("  server: " + describe(v, VillagerTPData.get(v)));
            // The client has no VillagerTPData read here. Its TP comes straight from the synced
            // key, so a gap between the two lines shows data that never reached the client.
            System.out.println("  client: " + describe(copy, copy.getPersistentData().m_128451_("dmz_training_points")));
        }

        // 6. The client's player sneaks and uses the first adult.
        mc.f_91074_.m_20260_(true);
        // The client's copy is the target, because the interaction is made from the client side.
        Villager target = (Villager) mc.f_91073_.m_6815_(natural.m_19879_());
        mc.f_91072_.m_105226_(mc.f_91074_, target, InteractionHand.MAIN_HAND);
        mc.tick();
        // A null screen means the use opened nothing, so there is nothing to draw.
        if (mc.f_91080_ == null) {
            System.out.println("no screen opened");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        // Drawn once, so graphics.texts holds the screen's text for the line below.
        mc.f_91080_.m_88315_(graphics, 0, 0, 0.0F);
        System.out.println("screen: " + mc.f_91080_.f_96539_.getString());
        System.out.println("  text: " + String.join(" | ", graphics.texts));
    }

    /**
     * spawnType null is a natural spawn. Every villager stands at y 64, z 3.
     */
    private static Villager spawn(ServerLevel level, double x, boolean baby, MobSpawnType spawnType) {
        Villager v = EntityType.f_20492_.m_20615_(level);
        v.m_7678_(x, 64.0D, 3.0D, 0.0F, 0.0F);
        v.m_6863_(baby);
        if (spawnType != null) v.m_6518_(level, null, spawnType, null, null);
        level.m_7967_(v);
        return v;
    }

    /**
     * TP is passed in because the server and the client read it differently.
     */
    private static String describe(Villager v, int tp) {
        return "race=" + VillagerCharacterData.displayRace(v) + " gender=" + v.getPersistentData().m_128461_("dmz_gender")
                + " combat=" + VillagerCombatData.getType(v) + " job=" + VillagerCivilizationData.getJob(v)
                + " task=" + VillagerWorkAI.currentTask(v) + " stats=" + VillagerStatsData.get(v).total() + " tp=" + tp;
    }
}
