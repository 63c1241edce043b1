// Stand-in for Minecraft 1.20.1 in this project: RunningOnDifferentThreadException (stops handling a packet that was handed to the right thread).
package net.minecraft.server;

public final class RunningOnDifferentThreadException extends RuntimeException {
    public static final RunningOnDifferentThreadException f_136017_ = new RunningOnDifferentThreadException();

    private RunningOnDifferentThreadException() {
        super(null, null, false, false);
    }
}
