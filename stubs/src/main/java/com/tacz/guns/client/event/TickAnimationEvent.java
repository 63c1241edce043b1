// Stand-in for the TaCZ gun mod in this project: the per-tick gun animation driver (not drawn here).
package com.tacz.guns.client.event;

public class TickAnimationEvent {
}
