// Stand-in for the TaCZ gun mod in this project: the gun crosshair (not drawn here).
package com.tacz.guns.client.event;

public class RenderCrosshairEvent {
}
