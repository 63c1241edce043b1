// Stand-in for the TaCZ gun mod in this project: a gun's client display (model, sounds) from its gunpack.
package com.tacz.guns.client.resource;

import com.tacz.guns.client.model.BedrockGunModel;

import javax.annotation.Nullable;

public class GunDisplayInstance {
    @Nullable
    private final BedrockGunModel gunModel;

    public GunDisplayInstance(@Nullable BedrockGunModel gunModel) {
        this.gunModel = gunModel;
    }

    @Nullable
    public BedrockGunModel getGunModel() {
        return gunModel;
    }
}
