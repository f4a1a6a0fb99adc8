// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent (1.20.1): queued work runs when the loader drains it.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        work.add(() -> {
            // A throwing task leaves its future incomplete, unlike FML.
            task.run();
            f.complete(null);
        });
        return f;
    }

    // Stand-in: runs every queued task in order (the loader calls it after posting).
    public void runQueuedWork() {
        for (int i = 0; i < work.size(); i++) work.get(i).run();
        work.clear();
    }
}
