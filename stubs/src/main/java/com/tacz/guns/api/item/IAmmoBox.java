// Stand-in for the TaCZ gun mod in this project: the ammo box item marker.
package com.tacz.guns.api.item;

public interface IAmmoBox {
}
