// Stands in for Minecraft's player: its system messages go to the chat.
package net.minecraft.client.player;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public record LocalPlayer(Consumer<Component> chat) {
    public void sendSystemMessage(Component message) {
        chat.accept(message);
    }
}
