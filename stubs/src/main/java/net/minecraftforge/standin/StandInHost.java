// Stand-in for Forge's launcher in this project: the host main that starts singleplayer.
package net.minecraftforge.standin;

public final class StandInHost {
    private StandInHost() {
    }

    public static void main(String[] args) {
        System.out.println("stand-in host: no mods loaded yet");
    }
}
