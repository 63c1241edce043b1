// Stand-in for Forge 47 in this project: the thread groups that the client and server threads run in.
package net.minecraftforge.fml.util.thread;

public final class SidedThreadGroups {
    /**
     * These are plain ThreadGroups here; Forge's are SidedThreadGroup instances, which carry their
     * LogicalSide.
     */
    public static final ThreadGroup CLIENT = new ThreadGroup("CLIENT");
    public static final ThreadGroup SERVER = new ThreadGroup("SERVER");

    private SidedThreadGroups() {
    }
}
