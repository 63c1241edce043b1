// Stand-in for the TaCZ gun mod in this project: third-person player gun animations (not drawn here).
package com.tacz.guns.compat.playeranimator.animation;

import com.tacz.guns.api.event.common.GunShootEvent;

public class AnimationManager {
    /** Plays the shooter's fire animation: drawing, so nothing happens here. */
    public void onFire(GunShootEvent event) {
    }
}
