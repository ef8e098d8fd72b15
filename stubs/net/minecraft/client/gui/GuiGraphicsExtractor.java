// Stands in for Minecraft's renderer: each text is handed on as "x,y #colour text".
package net.minecraft.client.gui;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public record GuiGraphicsExtractor(Consumer<String> out) {
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        out.accept(String.format("%d,%d #%08X %s", x, y, color, text));
    }
}
