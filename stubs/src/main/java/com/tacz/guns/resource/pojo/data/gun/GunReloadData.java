// Stand-in for the TaCZ gun mod in this project: a gun's reload settings.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

public class GunReloadData {
    @SerializedName("type")
    private FeedType type = FeedType.MAGAZINE;
    @SerializedName("infinite")
    private boolean infinite = false;
    @SerializedName("feed")
    @Nullable
    private Times feed = new Times();
    @SerializedName("cooldown")
    @Nullable
    private Times cooldown = new Times();

    public FeedType getType() {
        return type;
    }

    public boolean isInfinite() {
        return infinite;
    }

    /** When the rounds go in, counted from the reload's start, in seconds. */
    @Nullable
    public Times getFeed() {
        return feed;
    }

    /** When the reload is over, counted from its start, in seconds. */
    @Nullable
    public Times getCooldown() {
        return cooldown;
    }

    public static class Times {
        @SerializedName("empty")
        private float emptyTime = 1.5F;
        @SerializedName("tactical")
        private float tacticalTime = 1F;

        public float getEmptyTime() {
            return emptyTime;
        }

        public float getTacticalTime() {
            return tacticalTime;
        }
    }
}
