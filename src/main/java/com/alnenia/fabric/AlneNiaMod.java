/*
 * Reports the client's installed mods to the server on each join and shows a chat notice with the
 * result. Client init registers the outgoing mod-list payload type, sets up the incoming screen
 * payload through OpenGuiPacketReceiver, and hooks a join listener that calls sendModList. The
 * list travels as a JSON array of id/name objects, written as raw UTF-8 bytes with no length
 * prefix.
 */
package com.alnenia.fabric;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class AlneNiaMod implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The serverbound type is registered at init so it is known before the first join tries to
        // send it.
        PayloadTypeRegistry.serverboundPlay().register(ModListPayload.ID, ModListPayload.CODEC);
        OpenGuiPacketReceiver.register();
        // Fires on every join, so a reconnect sends the full list again.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> sendModList(client));
    }

    private void sendModList(Minecraft client) {
        Gson gson = new Gson();
        List<ModInfo> mods = new ArrayList<>();

        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            // Each loaded container becomes one ModInfo; with two mods the JSON looks like
            // [{"id":"a","name":"A"},{"id":"b","name":"B"}].
            mods.add(new ModInfo(mod.getMetadata().getId(), mod.getMetadata().getName()));
        }

        String json = gson.toJson(mods);

        // canSend is false when the server has not said it accepts this channel; then nothing is
        // sent and only a warning is shown.
        if (ClientPlayNetworking.canSend(ModListPayload.ID)) {
            ClientPlayNetworking.send(new ModListPayload(json));
            // The player may be null at join time, so the notice is skipped instead of
            // dereferencing it.
            if (client.player != null) {
                client.player.sendSystemMessage(Component.literal("§a[HNC] Sent mod list to server"));
            }
        } else {
            if (client.player != null) {
                client.player.sendSystemMessage(Component.literal("§c[HNC] Server cannot receive mod list!"));
            }
        }
    }

    public record ModListPayload(String json) implements CustomPacketPayload {
        public static final Type<ModListPayload> ID = new Type<>(Identifier.fromNamespaceAndPath("alnenia", "query"));
        public static final StreamCodec<FriendlyByteBuf, ModListPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                // The JSON bytes fill the whole payload; the decoder below reads every readable
                // byte, so nothing may be written after them.
                buf.writeBytes(payload.json().getBytes(StandardCharsets.UTF_8));
            },
            buf -> {
                byte[] bytes = new byte[buf.readableBytes()];
                buf.readBytes(bytes);
                return new ModListPayload(new String(bytes, StandardCharsets.UTF_8));
            }
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    /**
     * The component names become the JSON keys id and name.
     */
    private record ModInfo(String id, String name) {}
}
