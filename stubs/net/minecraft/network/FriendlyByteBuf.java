// Stands in for Minecraft's packet buffer over a Netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public record FriendlyByteBuf(ByteBuf source) {
    public void writeBytes(byte[] bytes) {
        source.writeBytes(bytes);
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public void readBytes(byte[] bytes) {
        source.readBytes(bytes);
    }
}
