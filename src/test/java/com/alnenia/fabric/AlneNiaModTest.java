/*
 * Drives the mod's client code through the stub game and checks what reaches the chat, the fake
 * server and the screen. startGame loads each fabric.mod.json on the classpath and runs its client
 * entrypoints once, so the mod's join listener and open_gui receiver are in place before any test
 * runs. Each test then plays the server's side: join with a chosen channel set, receive with raw
 * packet bytes, or open a screen with a ready list. JUnit makes a fresh instance, and so a fresh
 * client, for each test, but the stub loader and networking keep static state that all tests
 * share.
 */
package com.alnenia.fabric;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.alnenia.fabric.AlneNiaMod.ModListPayload;
import com.alnenia.fabric.ModListScreen.ModEntry;
import com.alnenia.fabric.OpenGuiPacketReceiver.OpenGuiPayload;
import com.google.gson.JsonParser;
import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AlneNiaModTest {
    private final Minecraft client = new Minecraft();

    @BeforeAll
    static void startGame() throws Exception {
        // Must run only once per class: a second call would append each mod to the loader's list
        // again and run its entrypoints again.
        FabricLoader.getInstance().startClient();
    }

    @Test
    void joinSendsModListOnlyWhereServerListens() {
        List<String> said = new ArrayList<>();
        // Chat lines land in the same list as what the fake server receives, so the list's order
        // is the order of events.
        client.player = new LocalPlayer(message -> said.add(message.getString()));
        // The server listens on the query channel, so the mod sends; the callback joins channel
        // and body into one string such as "alnenia:query[...".
        ClientPlayNetworking.join(client, Set.of(ModListPayload.ID.id()), (channel, body) -> said.add(channel + new String(body, UTF_8)));
        // With an empty channel set, canSend is false, and the expected result is the red chat
        // line and nothing sent.
        ClientPlayNetworking.join(client, Set.of(), (channel, body) -> said.add("sent"));
        client.player = null;
        // With no player, the send still happens, but no chat line appears, so only "sent" is
        // added.
        ClientPlayNetworking.join(client, Set.of(ModListPayload.ID.id()), (channel, body) -> said.add("sent"));
        // Only the start is checked: the array begins with this mod's own entry, and the rest is
        // not checked.
        assertTrue(said.remove(0).startsWith("alnenia:query[{\"id\":\"alnenia\",\"name\":\"AlneNia\"}"));
        assertEquals(List.of("§a[HNC] Sent mod list to server", "§c[HNC] Server cannot receive mod list!", "sent"), said);
    }

    @Test
    void openGuiOpensScreenOnceClientRunsTasks() {
        String json = "{\"target\":\"Steve\",\"mods\":[{\"id\":\"x\",\"name\":\"X\",\"blacklisted\":true},"
                + "{\"id\":\"m\",\"name\":\"M\",\"blacklisted\":false}]}";
        ClientPlayNetworking.receive(OpenGuiPacketReceiver.OPEN_GUI_CHANNEL, json.getBytes(UTF_8), client);
        // Nothing opens until runTasks drains the client's queue, so the receiver must hand the
        // screen change to client.execute rather than open it directly.
        assertNull(client.screen);
        client.runTasks();
        assertFalse(client.screen.isPauseScreen());
        // Entry 0, a button label, is skipped. "Mods of Steve" has 13 characters at 6 pixels each,
        // which is 78, and (427 - 78) / 2 gives x 174. Rows start at y 40 and are 12 pixels apart;
        // blacklisted rows are red with [!].
        assertEquals(List.of("174,15 #FFFFFFFF Mods of Steve", "20,40 #FFFF5555 [!] X (x)", "20,52 #FF55FF55 M (m)"), draw().subList(1, 4));
    }

    @Test
    void screenPagesFifteenModsAtATime() {
        List<ModEntry> mods = new ArrayList<>();
        // 31 mods make three pages: m0 to m14, m15 to m29, and m30 alone.
        for (int i = 0; i < 31; i++) {
            mods.add(new ModEntry("m" + i, "M", false));
        }
        client.setScreen(new ModListScreen("Steve", mods));
        assertPage("(m0)", "(m14)", "Done", "Next >>");
        press("Next >>");
        assertPage("(m15)", "(m29)", "Done", "<< Previous", "Next >>");
        press("Next >>");
        assertPage("(m30)", "(m30)", "Done", "<< Previous");
        press("<< Previous");
        assertPage("(m15)", "(m29)", "Done", "<< Previous", "Next >>");
        press("Done");
        assertNull(client.screen);
    }

    @Test
    void codecsReadBackWhatTheyWriteAsBareJson() {
        ModListPayload query = new ModListPayload("[{\"id\":\"é\"}]");
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ModListPayload.CODEC.encode(buf, query);
        assertEquals(query, ModListPayload.CODEC.decode(buf));

        OpenGuiPayload open = new OpenGuiPayload("Steve", List.of(new ModEntry("x", "X", true)));
        OpenGuiPayload.CODEC.encode(buf, open);
        String json = "{\"target\":\"Steve\",\"mods\":[{\"id\":\"x\",\"name\":\"X\",\"blacklisted\":true}]}";
        // Parsed trees are compared, so key order and spacing don't matter. toString reads only
        // unread bytes, so this sees just the open_gui JSON, with no length prefix, because the
        // decode above consumed the whole query body.
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(buf.source().toString(UTF_8)));
        // clear resets both indexes, so the buffer now holds only JSON that lacks the blacklisted
        // field.
        buf.source().clear().writeBytes(json.replace(",\"blacklisted\":true", "").getBytes(UTF_8));
        assertThrows(NullPointerException.class, () -> OpenGuiPayload.CODEC.decode(buf));
    }

    private List<String> draw() {
        List<String> drawn = new ArrayList<>();
        client.screen.extractRenderState(new GuiGraphicsExtractor(drawn::add), 0, 0, 0);
        return drawn;
    }

    private void assertPage(String firstRow, String lastRow, String... buttons) {
        List<String> drawn = draw();
        // Splitting at the first two spaces leaves the third part whole, so a label such as "Next
        // >>" survives; the first lines drawn must be exactly these buttons, in this order.
        assertEquals(List.of(buttons), drawn.subList(0, buttons.length).stream().map(text -> text.split(" ", 3)[2]).toList());
        // The line after the buttons is the title, so the next is the page's first row and the
        // final line is its last row.
        assertTrue(drawn.get(buttons.length + 1).endsWith(firstRow) && drawn.get(drawn.size() - 1).endsWith(lastRow));
    }

    private void press(String label) {
        // Presses the first widget with exactly this label; if none matches, orElseThrow throws
        // NoSuchElementException.
        client.screen.widgets.stream().filter(button -> button.message.getString().equals(label)).findFirst().orElseThrow().onPress();
    }
}
