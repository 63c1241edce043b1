// Stand-in for the TaCZ gun mod in this project: the tracks of a gun model's running animations (not drawn here).
package com.tacz.guns.api.client.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationController {
    private final List<Integer> updatingTracks = new ArrayList<>();

    /** The ids of the tracks that are playing. */
    public List<Integer> getUpdatingTrackArray() {
        return updatingTracks;
    }

    public void removeAnimation(int track) {
        updatingTracks.remove(Integer.valueOf(track));
    }
}
