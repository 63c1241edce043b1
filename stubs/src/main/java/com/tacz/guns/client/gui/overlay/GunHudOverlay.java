// Stand-in for the TaCZ gun mod in this project: the gun HUD (ammo, fire mode; not drawn here).
package com.tacz.guns.client.gui.overlay;

public class GunHudOverlay {
}
