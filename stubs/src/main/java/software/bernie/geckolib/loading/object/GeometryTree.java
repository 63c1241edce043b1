// Stand-in for GeckoLib in this project: a model's bones arranged by parent, with the texture size.
package software.bernie.geckolib.loading.object;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import software.bernie.geckolib.loading.json.raw.Model;

public record GeometryTree(Map<String, BoneStructure> topLevelBones, int textureWidth, int textureHeight) {
    /** One bone's JSON and its child bones. */
    public record BoneStructure(JsonObject self, Map<String, BoneStructure> children) {
    }

    /** Reads the first geometry of the model. */
    public static GeometryTree fromModel(Model model) {
        JsonObject geometry = model.json().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonObject description = geometry.has("description") ? geometry.getAsJsonObject("description") : new JsonObject();
        int width = description.has("texture_width") ? description.get("texture_width").getAsInt() : 16;
        int height = description.has("texture_height") ? description.get("texture_height").getAsInt() : 16;
        Map<String, BoneStructure> all = new LinkedHashMap<>();
        List<JsonObject> bones = new ArrayList<>();
        if (geometry.has("bones")) for (JsonElement bone : geometry.getAsJsonArray("bones")) bones.add(bone.getAsJsonObject());
        for (JsonObject bone : bones) all.put(bone.get("name").getAsString(), new BoneStructure(bone, new LinkedHashMap<>()));
        Map<String, BoneStructure> top = new LinkedHashMap<>();
        for (JsonObject bone : bones) {
            BoneStructure structure = all.get(bone.get("name").getAsString());
            BoneStructure parent = bone.has("parent") ? all.get(bone.get("parent").getAsString()) : null;
            if (parent != null) parent.children().put(bone.get("name").getAsString(), structure);
            else top.put(bone.get("name").getAsString(), structure);
        }
        return new GeometryTree(top, width, height);
    }
}
