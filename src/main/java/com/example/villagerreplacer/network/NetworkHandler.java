/*
 * Creates the mod's one SimpleChannel and, in register, binds nine message types to it with ids 0
 * to 8 in call order. The id is a message's position in this sequence, so client and server must
 * run the same register code. Reordering or inserting a call shifts every later id.
 */
package com.example.villagerreplacer.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {

    /**
     * Both version predicates accept only this exact string, so a peer on any other protocol value
     * is refused.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("villager_replacer", "main"),
            () -> PROTOCOL,
            version -> PROTOCOL.equals(version),
            version -> PROTOCOL.equals(version)
    );

    /**
     * Next free message id; it is never reset, so a second register call would continue from 9.
     */
    private static int id = 0;

    private NetworkHandler() {
    }

    public static void register() {

        // Id 0; no direction is given, so the channel accepts it either way, as with the other
        // unrestricted messages here.
        CHANNEL.registerMessage(
                id++,
                UpdateChildDataPacket.class,
                UpdateChildDataPacket::encode,
                UpdateChildDataPacket::decode,
                UpdateChildDataPacket::handle
        );

        // Id 1, restricted to server-to-client play traffic like the two animation messages.
        CHANNEL.registerMessage(
                id++,
                VillagerReplacerClientSync.class,
                VillagerReplacerClientSync::encode,
                VillagerReplacerClientSync::decode,
                VillagerReplacerClientSync::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        CHANNEL.registerMessage(
                id++,
                UpdateVillagerAppearancePacket.class,
                UpdateVillagerAppearancePacket::encode,
                UpdateVillagerAppearancePacket::decode,
                UpdateVillagerAppearancePacket::handle
        );

        // Ids 3 to 6 follow in this order: produce, train, command, clothing.
        CHANNEL.registerMessage(
                id++,
                ProduceVillagerPacket.class,
                ProduceVillagerPacket::encode,
                ProduceVillagerPacket::decode,
                ProduceVillagerPacket::handle
        );

        CHANNEL.registerMessage(
                id++,
                TrainVillagerPacket.class,
                TrainVillagerPacket::encode,
                TrainVillagerPacket::decode,
                TrainVillagerPacket::handle
        );

        CHANNEL.registerMessage(
                id++,
                VillagerCommandPacket.class,
                VillagerCommandPacket::encode,
                VillagerCommandPacket::decode,
                VillagerCommandPacket::handle
        );


        CHANNEL.registerMessage(
                id++,
                UpdateVillagerClothingPacket.class,
                UpdateVillagerClothingPacket::encode,
                UpdateVillagerClothingPacket::decode,
                UpdateVillagerClothingPacket::handle
        );


        // Ids 7 and 8 are the two animation messages, both server-to-client only.
        CHANNEL.registerMessage(
                id++,
                VillagerMeleeAnimationPacket.class,
                VillagerMeleeAnimationPacket::encode,
                VillagerMeleeAnimationPacket::decode,
                VillagerMeleeAnimationPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        CHANNEL.registerMessage(
                id++,
                VillagerKiAnimationPacket.class,
                VillagerKiAnimationPacket::encode,
                VillagerKiAnimationPacket::decode,
                VillagerKiAnimationPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
    }
}
