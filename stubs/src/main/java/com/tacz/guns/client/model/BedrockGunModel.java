// Stand-in for the TaCZ gun mod in this project: a gun's loaded model (not drawn here).
package com.tacz.guns.client.model;

public class BedrockGunModel {
}
