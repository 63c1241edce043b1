// Stand-in for Forge 47 in this project: a lifecycle event whose listeners may queue work to run after it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> queued = new CopyOnWriteArrayList<>();
    private final CompletableFuture<Void> done = new CompletableFuture<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        queued.add(work);
        // Each future here completes only once all queued work has run; in Forge each one follows
        // only its own task.
        return done.thenRun(() -> { });
    }

    /** Runs the work that listeners queued, in order (the loader calls this after posting). */
    public void runEnqueuedWork() {
        try {
            for (Runnable work : queued) work.run();
            done.complete(null);
        } catch (RuntimeException | Error e) {
            done.completeExceptionally(e);
            throw e;
        }
    }
}
