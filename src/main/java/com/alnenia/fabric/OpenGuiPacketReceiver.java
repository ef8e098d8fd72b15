/*
 * Receives a server message that carries a target player's name and mod list, and opens
 * ModListScreen for it. register installs the clientbound payload type and a global receiver that
 * schedules the screen change on the client through execute. The codec maps between the record and
 * a JSON object with the keys target and mods, where each mod has id, name and blacklisted. The
 * JSON is stored as raw UTF-8 bytes that fill the whole buffer.
 */
package com.alnenia.fabric;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class OpenGuiPacketReceiver {
    public static final Identifier OPEN_GUI_CHANNEL = Identifier.fromNamespaceAndPath("alnenia", "open_gui");
    private static final Gson gson = new Gson();

    public static void register() {
        // Called from client init, so the type is registered before any packet on this channel can
        // arrive.
        PayloadTypeRegistry.clientboundPlay().register(OpenGuiPayload.ID, OpenGuiPayload.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(OpenGuiPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // The decoded list goes straight to the screen, so entries appear in the order the
                // server sent them.
                context.client().setScreen(new ModListScreen(payload.targetName(), payload.mods()));
            });
        });
    }

    public record OpenGuiPayload(String targetName, List<ModListScreen.ModEntry> mods) implements CustomPacketPayload {
        public static final Type<OpenGuiPayload> ID = new Type<>(OPEN_GUI_CHANNEL);
        public static final StreamCodec<FriendlyByteBuf, OpenGuiPayload> CODEC = StreamCodec.of(
                (buf, payload) -> {
                    // The encoder builds a map tree instead of serializing the record, so the key
                    // names match exactly what the decoder reads back.
                    Map<String, Object> map = new HashMap<>();
                    map.put("target", payload.targetName());
                    List<Map<String, Object>> modList = new ArrayList<>();
                    for (ModListScreen.ModEntry mod : payload.mods()) {
                        Map<String, Object> m = new HashMap<>();
                        m.put("id", mod.id());
                        m.put("name", mod.name());
                        m.put("blacklisted", mod.blacklisted());
                        modList.add(m);
                    }
                    map.put("mods", modList);
                    buf.writeBytes(gson.toJson(map).getBytes(StandardCharsets.UTF_8));
                },
                buf -> {
                    // There is no length prefix: everything left in the buffer is taken as the
                    // JSON text.
                    byte[] bytes = new byte[buf.readableBytes()];
                    buf.readBytes(bytes);
                    String json = new String(bytes, StandardCharsets.UTF_8);
                    // Untyped Gson parsing yields maps, lists, strings and booleans, and the casts
                    // below depend on that shape. A value of another type throws
                    // ClassCastException, a missing mods key fails in the loop, and a missing
                    // blacklisted key fails when it is unboxed into the record's boolean.
                    Map<String, Object> map = gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
                    String target = (String) map.get("target");
                    List<Map<String, Object>> modList = (List<Map<String, Object>>) map.get("mods");
                    List<ModListScreen.ModEntry> mods = new ArrayList<>();
                    for (Map<String, Object> m : modList) {
                        mods.add(new ModListScreen.ModEntry(
                                (String) m.get("id"),
                                (String) m.get("name"),
                                (Boolean) m.get("blacklisted")
                        ));
                    }
                    return new OpenGuiPayload(target, mods);
                }
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }
}
