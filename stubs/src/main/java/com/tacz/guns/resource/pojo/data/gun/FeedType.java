// Stand-in for the TaCZ gun mod in this project: how a gun is fed on reload.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

public enum FeedType {
    @SerializedName("magazine") MAGAZINE,
    @SerializedName("manual") MANUAL,
    @SerializedName("inventory") INVENTORY
}
