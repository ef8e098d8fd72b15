/*
 * Shows another player's mods as a paged, read-only list and marks blacklisted entries. The screen
 * keeps the entry list and a current page index. init adds Done plus Previous/Next buttons as the
 * page allows, and a page change calls rebuildWidgets so that init runs again with the new index.
 * extractRenderState draws the title and only the entries on the current page.
 */
package com.alnenia.fabric;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModListScreen extends Screen {

    public record ModEntry(String id, String name, boolean blacklisted) {}

    private final List<ModEntry> mods;
    /**
     * A zero-based index that is kept across rebuildWidgets, because only the widgets are
     * recreated and not the screen.
     */
    private int page = 0;
    private static final int MODS_PER_PAGE = 15;
    private static final int LINE_HEIGHT = 12;
    private static final int TOP_OFFSET = 40;

    public ModListScreen(String targetName, List<ModEntry> mods) {
        super(Component.literal("Mods of " + targetName));
        this.mods = mods;
    }

    @Override
    protected void init() {
        super.init();
        this.addRenderableWidget(Button.builder(Component.literal("Done"), btn -> this.onClose())
                .pos(this.width / 2 - 100, this.height - 30).width(200).build());

        // Previous appears only when an earlier page exists.
        if (page > 0) {
            this.addRenderableWidget(Button.builder(Component.literal("<< Previous"), btn -> {
                page--;
                this.rebuildWidgets();
            }).pos(10, this.height - 30).width(80).build());
        }
        // Next appears only if entries remain past this page: with 31 mods, page 1 gives 30 < 31
        // so it shows, and page 2 gives 45 so it does not.
        if ((page + 1) * MODS_PER_PAGE < mods.size()) {
            this.addRenderableWidget(Button.builder(Component.literal("Next >>"), btn -> {
                page++;
                this.rebuildWidgets();
            }).pos(this.width - 90, this.height - 30).width(80).build());
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        int titleWidth = this.font.width(this.title);
        int titleX = (this.width - titleWidth) / 2;
        graphics.text(this.font, this.title, titleX, 15, 0xFFFFFFFF, false);

        int y = TOP_OFFSET;
        int start = page * MODS_PER_PAGE;
        // end is clamped to the list size: with 20 mods, page 1 draws indices 15 to 19, and an
        // empty list draws nothing.
        int end = Math.min(start + MODS_PER_PAGE, mods.size());
        for (int i = start; i < end; i++) {
            ModEntry mod = mods.get(i);
            // Blacklisted entries get a "[!] " prefix as well as their own colour, so they stand
            // out even without colour.
            String line = (mod.blacklisted() ? "[!] " : "") + mod.name() + " (" + mod.id() + ")";
            int color = mod.blacklisted() ? 0xFFFF5555 : 0xFF55FF55;
            graphics.text(this.font, line, 20, y, color, false);
            y += LINE_HEIGHT;
        }
    }

    @Override
    public boolean isPauseScreen() {
        // False lets the game keep running behind the screen.
        return false;
    }
}
