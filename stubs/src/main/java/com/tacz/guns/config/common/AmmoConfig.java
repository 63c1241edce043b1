// Stand-in for the TaCZ gun mod in this project: the common ammo settings.
package com.tacz.guns.config.common;

import net.minecraftforge.common.ForgeConfigSpec;

public final class AmmoConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.DoubleValue GLOBAL_BULLET_SPEED_MODIFIER;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("ammo");
        GLOBAL_BULLET_SPEED_MODIFIER = builder.defineInRange("GlobalBulletSpeedModifier", 2.0, 0.01, Double.MAX_VALUE);
        builder.pop();
        SPEC = builder.build();
    }

    private AmmoConfig() {
    }
}
