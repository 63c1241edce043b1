// Stand-in for the TaCZ gun mod in this project: the server-synced gun settings.
package com.tacz.guns.config.sync;

import net.minecraftforge.common.ForgeConfigSpec;

public final class SyncConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.DoubleValue DAMAGE_BASE_MULTIPLIER;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("misc");
        DAMAGE_BASE_MULTIPLIER = builder.defineInRange("DamageBaseMultiplier", 1.0, 0.0, Double.MAX_VALUE);
        builder.pop();
        SPEC = builder.build();
    }

    private SyncConfig() {
    }
}
