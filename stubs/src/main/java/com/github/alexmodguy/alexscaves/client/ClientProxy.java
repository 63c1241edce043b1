// Stand-in for Alex's Caves in this project: client state shared by its effects (ticks left of the nuke screen flash).
package com.github.alexmodguy.alexscaves.client;

public final class ClientProxy {
    /** Ticks left of the white flash a nuclear explosion puts on the screen. */
    public static int renderNukeFlashFor;

    private ClientProxy() {
    }
}
