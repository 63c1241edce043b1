// Stand-in for the TaCZ gun mod in this project: the first-person gun view (sway, bobbing); the view is not drawn, so it does nothing.
package com.tacz.guns.client.event;

import com.tacz.guns.api.event.common.GunFireEvent;

public class FirstPersonRenderGunEvent {
    /** Starts the gun's shot sway in the first-person view: a view effect, so nothing happens here. */
    public static void onGunFire(GunFireEvent event) {
    }
}
