// Stand-in for the TaCZ gun mod in this project: the outcome of a shot request.
package com.tacz.guns.api.entity;

public enum ShootResult {
    SUCCESS,
    NOT_DRAW,
    NO_AMMO,
    NEED_BOLT,
    IS_RELOADING,
    COOL_DOWN,
    FORGE_EVENT_CANCEL
}
