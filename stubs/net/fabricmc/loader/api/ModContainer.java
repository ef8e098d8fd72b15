// Stands in for Fabric Loader's loaded mod, with the metadata read from its fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;

public record ModContainer(JsonObject json) {
    public ModContainer getMetadata() {
        return this;
    }

    public String getId() {
        return json.get("id").getAsString();
    }

    public String getName() {
        return json.get("name").getAsString();
    }
}
