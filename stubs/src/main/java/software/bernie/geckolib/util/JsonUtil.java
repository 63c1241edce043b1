// Stand-in for GeckoLib in this project: the Gson that reads geo.json models.
package software.bernie.geckolib.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import software.bernie.geckolib.loading.json.raw.Model;

public final class JsonUtil {
    public static final Gson GEO_GSON = new GsonBuilder().setLenient()
            .registerTypeAdapter(Model.class, (JsonDeserializer<Model>) (json, type, context) -> new Model(json.getAsJsonObject()))
            .create();

    private JsonUtil() {
    }
}
