// Stand-in for the TaCZ gun mod in this project: the names of the cached gun properties.
package com.tacz.guns.api;

public final class GunProperties {
    public static final String INACCURACY = "inaccuracy";
    public static final String AMMO_SPEED = "ammo_speed";

    private GunProperties() {
    }
}
