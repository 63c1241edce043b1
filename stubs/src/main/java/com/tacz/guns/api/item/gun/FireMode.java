// Stand-in for the TaCZ gun mod in this project: the fire modes.
package com.tacz.guns.api.item.gun;

public enum FireMode {
    AUTO,
    SEMI,
    BURST,
    UNKNOWN
}
