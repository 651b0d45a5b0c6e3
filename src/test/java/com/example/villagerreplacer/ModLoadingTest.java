/*
 * Tests what loading the mod sets up. The network channel gets nine message types, with
 * UpdateChildDataPacket first and VillagerKiAnimationPacket ninth, so any change in registration
 * order fails here. A villager then has no race data until an EntityJoinLevelEvent is posted on
 * the Forge bus. After that it shows as human, which ties race assignment to the mod's join
 * subscriber.
 */
package com.example.villagerreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerreplacer.data.VillagerCharacterData;
import com.example.villagerreplacer.network.NetworkHandler;
import com.example.villagerreplacer.network.UpdateChildDataPacket;
import com.example.villagerreplacer.network.VillagerKiAnimationPacket;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void loaderRegistersChannelAndSubscribers() {
        ModLoader.loadMods();
        assertEquals(9, NetworkHandler.CHANNEL.messageTypes().size());
        assertEquals(UpdateChildDataPacket.class, NetworkHandler.CHANNEL.messageTypes().get(0));
        assertEquals(VillagerKiAnimationPacket.class, NetworkHandler.CHANNEL.messageTypes().get(8));

        ServerLevel level = new MinecraftServer().m_129783_();
        Villager villager = EntityType.f_20492_.m_20615_(level);
        assertFalse(VillagerCharacterData.hasRaceData(villager));
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(villager, level));
        assertTrue(VillagerCharacterData.hasRaceData(villager));
        assertEquals("human", VillagerCharacterData.displayRace(villager));
    }
}
