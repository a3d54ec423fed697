// Stand-in for Minecraft's PreparableReloadListener: prepare off-thread, wait at the barrier, then apply.
package net.minecraft;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface class_3302 {
    CompletableFuture<Void> method_25931(class_4045 barrier, class_3300 manager, class_3695 preparationsProfiler,
                                         class_3695 reloadProfiler, Executor backgroundExecutor, Executor gameExecutor);

    default String method_22322() {
        return getClass().getSimpleName();
    }

    interface class_4045 {
        <T> CompletableFuture<T> method_18352(T value);
    }
}
