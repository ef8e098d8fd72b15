// Stands in for Fabric API's client networking, with the connected server's part of it.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> receivers = new HashMap<>();
    private static Set<Identifier> serverChannels;
    private static BiConsumer<Identifier, byte[]> server;

    public static void join(Minecraft client, Set<Identifier> channels, BiConsumer<Identifier, byte[]> receiver) {
        serverChannels = channels;
        server = receiver;
        // Listeners get null for handler and sender here, whereas Fabric API passes the real
        // packet listener and packet sender.
        ClientPlayConnectionEvents.JOIN.listeners.forEach(listener -> listener.onPlayReady(null, null, client));
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return serverChannels.contains(type.id());
    }

    public static void send(CustomPacketPayload payload) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        PayloadTypeRegistry.serverboundPlay().codecs().get(payload.type()).encode(buf, payload);
        server.accept(payload.type().id(), ByteBufUtil.getBytes(buf.source()));
    }

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // A second registration replaces the handler here, whereas Fabric API keeps the first and
        // returns false.
        receivers.put(type, handler);
    }

    @SuppressWarnings("unchecked")
    public static void receive(Identifier channel, byte[] bytes, Minecraft client) {
        CustomPacketPayload.Type<?> type = new CustomPacketPayload.Type<>(channel);
        CustomPacketPayload payload = PayloadTypeRegistry.clientboundPlay().codecs().get(type).decode(new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes)));
        ((PlayPayloadHandler<CustomPacketPayload>) receivers.get(type)).receive(payload, new Context(client));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {}
}
