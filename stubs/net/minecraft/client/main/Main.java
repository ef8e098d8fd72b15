// Stands in for the game and the server: starts the mods, joins, sends open_gui and plays the screen.
package net.minecraft.client.main;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;

public class Main {
    public static void main(String[] args) throws Exception {
        Minecraft client = new Minecraft();
        client.player = new LocalPlayer(message -> System.out.println("[chat] " + message.getString()));
        FabricLoader.getInstance().startClient();
        // The first argument chooses whether the server listens on alnenia:query and the last
        // names the open_gui file, unlike Minecraft's Main, which parses launch options.
        Set<Identifier> channels = args[0].equals("--no-channel") ? Set.of() : Set.of(Identifier.fromNamespaceAndPath("alnenia", "query"));
        ClientPlayNetworking.join(client, channels, (channel, body) -> System.out.println("[server] " + channel + ": " + new String(body, UTF_8)));
        byte[] openGui = Files.readAllBytes(Path.of(args[args.length - 1]));
        ClientPlayNetworking.receive(Identifier.fromNamespaceAndPath("alnenia", "open_gui"), openGui, client);
        client.runTasks();

        while (client.screen != null) {
            client.screen.extractRenderState(new GuiGraphicsExtractor(System.out::println), 0, 0, 0);
            List<String> labels = client.screen.widgets.stream().map(button -> button.message.getString()).toList();
            var pressed = client.screen.widgets.get(labels.indexOf(labels.contains("Next >>") ? "Next >>" : "Done"));
            System.out.println("[game] pressed " + pressed.message.getString());
            pressed.onPress();
        }
    }
}
