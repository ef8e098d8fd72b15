// Stands in for Minecraft's screen: init builds its buttons, which it draws and the game presses.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    public final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        widgets.clear();
        init();
    }

    protected void addRenderableWidget(Button widget) {
        widgets.add(widget);
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (Button button : widgets) {
            // Only each button's label is drawn, centred across its width at its top edge, whereas
            // Minecraft also draws the button itself.
            graphics.text(font, button.message, button.x + (button.width - font.width(button.message)) / 2, button.y, 0xFFFFFFFF, true);
        }
    }

    public boolean isPauseScreen() {
        return true;
    }
}
