/*
 * Checks that each SQMExecutors factory, and SQMThread, runs work on threads carrying the given
 * name, and that a bounded pool using AbortPolicy refuses work once full.
 */
package com.ralledor.framework.base.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor.AbortPolicy;

import org.junit.jupiter.api.Test;

class SQMExecutorsTest {

    @Test
    void poolsAndThreadRunWorkOnNamedThreads() throws Exception {
        Callable<String> name = () -> Thread.currentThread().getName();
        Map<String, ExecutorService> pools = Map.of("fixed", SQMExecutors.newFixedThreadPool(1, "fixed"),
            "bounded", SQMExecutors.newFixedThreadPool(1, 1, "bounded", new AbortPolicy()),
            "sched", SQMExecutors.newScheduledThreadPool(1, "sched"),
            "single", SQMExecutors.newSingleThreadScheduledExecutor("single"),
            "cached", SQMExecutors.newCachedThreadPool(0, 1, "cached", new AbortPolicy()));
        for (Map.Entry<String, ExecutorService> pool : pools.entrySet()) {
            // Each pool's first thread is expected to be named after the pool plus -pool-thread-1;
            // each pool is shut down once checked.
            assertEquals(pool.getKey() + "-pool-thread-1", pool.getValue().submit(name).get());
            pool.getValue().shutdown();
        }
        FutureTask<String> task = new FutureTask<>(name);
        new SQMThread(task, "sqm").start();
        assertEquals("sqm", task.get());
    }

    @Test
    void fullPoolRefusesWork() {
        ExecutorService pool = SQMExecutors.newFixedThreadPool(1, 1, "full", new AbortPolicy());
        CompletableFuture<Void> block = new CompletableFuture<>();
        // Both accepted tasks block on the same future, so the pool has no room left for a third,
        // and AbortPolicy throws.
        pool.execute(block::join);
        pool.execute(block::join);
        assertThrows(RejectedExecutionException.class, () -> pool.execute(block::join));
        // Completing the future frees both blocked tasks, so shutdown can finish.
        block.complete(null);
        pool.shutdown();
    }
}
