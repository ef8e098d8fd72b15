// Stands in for Fabric API's payload registry: each play payload type with its codec, one registry a direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PayloadTypeRegistry(Map<CustomPacketPayload.Type<?>, StreamCodec<FriendlyByteBuf, CustomPacketPayload>> codecs) {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry(new HashMap<>());
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry(new HashMap<>());

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<FriendlyByteBuf, T> codec) {
        // A repeated type silently replaces its codec here, whereas Fabric API rejects a duplicate
        // registration.
        codecs.put(type, (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) codec);
    }
}
