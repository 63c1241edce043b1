// Stand-in for the TaCZ gun mod in this project: how a gun chambers its rounds.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

public enum Bolt {
    @SerializedName("open_bolt") OPEN_BOLT,
    @SerializedName("closed_bolt") CLOSED_BOLT,
    @SerializedName("manual_action") MANUAL_ACTION
}
