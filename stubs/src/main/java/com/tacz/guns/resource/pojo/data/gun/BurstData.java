// Stand-in for the TaCZ gun mod in this project: the burst fire settings.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

public class BurstData {
    @SerializedName("count")
    private int count = 3;
    @SerializedName("min_interval")
    private double minInterval = 0.05;

    public int getCount() {
        return count;
    }

    /** Seconds between two bursts. */
    public double getMinInterval() {
        return minInterval;
    }
}
