// Stand-in for Minecraft 1.20.1 in this project: the server entry the client joined (net.minecraft.client.multiplayer.ServerData).
package net.minecraft.client.multiplayer;

public class ServerData {
    private final String name;
    private final String ip;

    /**
     * The lan flag is dropped here; Minecraft keeps it.
     */
    public ServerData(String name, String ip, boolean lan) {
        this.name = name;
        this.ip = ip;
    }
}
