// Stands in for Fabric Loader: the loaded mods are the fabric.mod.json files on the classpath.
package net.fabricmc.loader.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final List<ModContainer> mods = new ArrayList<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public List<ModContainer> getAllMods() {
        return mods;
    }

    // The game's start: loads the mods, then runs their client entrypoints.
    public void startClient() throws IOException, ReflectiveOperationException {
        for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), "UTF-8")) {
                mods.add(new ModContainer(new Gson().fromJson(reader, JsonObject.class)));
            }
        }
        for (ModContainer mod : mods) {
            // A mod without client entrypoints fails here, and only class-name strings work,
            // whereas Fabric Loader skips such mods and accepts other entrypoint forms.
            for (JsonElement entrypoint : mod.json().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }
}
