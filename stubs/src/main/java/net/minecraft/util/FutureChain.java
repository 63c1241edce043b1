// Stand-in for Minecraft 1.20.1 in this project: FutureChain (runs tasks one after another on an executor until closed).
package net.minecraft.util;

import java.util.concurrent.Executor;

public class FutureChain implements AutoCloseable {
    private final Executor executor;
    private volatile boolean closed;

    public FutureChain(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void close() {
        closed = true;
    }
}
