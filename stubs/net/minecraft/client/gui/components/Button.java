// Stands in for Minecraft's button and its builder: a label at a place that calls its OnPress when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    public final Component message;
    private final OnPress onPress;
    public int x;
    public int y;
    public int width = 150;

    private Button(Component message, OnPress onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Button builder(Component message, OnPress onPress) {
        return new Button(message, onPress);
    }

    public Button pos(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Button width(int width) {
        this.width = width;
        return this;
    }

    public Button build() {
        return this;
    }

    public void onPress() {
        onPress.onPress(this);
    }

    public interface OnPress {
        void onPress(Button button);
    }
}
