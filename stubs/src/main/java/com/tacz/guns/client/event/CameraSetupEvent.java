// Stand-in for the TaCZ gun mod in this project: the gun's camera effects (recoil, zoom, FOV); the view is not drawn, so they do nothing.
package com.tacz.guns.client.event;

import com.tacz.guns.api.event.common.GunFireEvent;

public class CameraSetupEvent {
    /** Starts the view recoil of a shot: a view effect, so nothing happens here. */
    public static void initialCameraRecoil(GunFireEvent event) {
    }
}
