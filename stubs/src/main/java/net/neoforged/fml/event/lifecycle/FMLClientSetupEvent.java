// Stand-in for NeoForge FML's FMLClientSetupEvent: client setup on the mod bus; queued work runs right after the event.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    /** Runs the queued work in order, as the loader does once the event has been posted. */
    public void runWork() {
        work.forEach(Runnable::run);
    }
}
