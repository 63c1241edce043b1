// Stand-in for GeckoLib in this project: a geo.json model as read, kept as its JSON.
package software.bernie.geckolib.loading.json.raw;

import com.google.gson.JsonObject;

public final class Model {
    private final JsonObject json;

    public Model(JsonObject json) {
        this.json = json;
    }

    public JsonObject json() {
        return json;
    }
}
