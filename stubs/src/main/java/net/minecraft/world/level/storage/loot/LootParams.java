// Stand-in for Minecraft 1.20.1 in this project: the parameters of a loot roll (level, entity, origin, luck).
package net.minecraft.world.level.storage.loot;

import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    public LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = Map.copyOf(params);
        this.luck = luck;
    }

    public ServerLevel level() {
        return level;
    }

    /**
     * A parameter that was not given yields null here, unlike Minecraft's getParameter, which
     * throws.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(LootContextParam<T> param) {
        return (T) params.get(param);
    }

    public float luck() {
        return luck;
    }
}
