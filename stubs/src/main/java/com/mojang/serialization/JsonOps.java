// Stand-in for Mojang's DataFixerUpper serialization in this project: JsonOps (Gson's JSON as a data format).
package com.mojang.serialization;

import com.google.gson.JsonElement;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }
}
