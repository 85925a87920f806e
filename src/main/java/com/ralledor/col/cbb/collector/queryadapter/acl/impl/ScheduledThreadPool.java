/*
 * Process-wide scheduler with four core threads for delayed or immediate tasks. Once it is shut
 * down, execute runs tasks on the caller, and the rejection handler does the same for any task the
 * executor refuses.
 */
package com.ralledor.col.cbb.collector.queryadapter.acl.impl;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ScheduledThreadPool {
    private static final ScheduledThreadPool INSTANCE = new ScheduledThreadPool();

    private static final Logger LOGGER = LoggerFactory.getLogger(ScheduledThreadPool.class);

    private final ScheduledThreadPoolExecutor executor;

    private ScheduledThreadPool() {
        // Runs a refused task at once on the submitting thread, without any delay that was asked
        // for.
        RejectedExecutionHandler handler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                LOGGER.info(String.format("rejected Thread %s : ", r));
                r.run();
            }
        };
        executor = new ScheduledThreadPoolExecutor(4, handler);
        // The hook calls shutdown at JVM exit; from then on, submissions run on the calling
        // thread.
        Runtime.getRuntime().addShutdownHook(new Thread("Thread pool shut down hook") {
            @Override
            public void run() {
                executor.shutdown();
            }
        });
    }

    public static ScheduledThreadPool getInstance() {
        return INSTANCE;
    }

    /**
     * execute
     * 
     * @param task Runnable
     * @param delay long
     */
    public void execute(Runnable task, long delay) {
        if (executor.isShutdown()) {
            task.run();
        } else {
            // The delay is in milliseconds; zero or a negative value runs the task as soon as a
            // thread is free.
            if (delay > 0L) {
                executor.schedule(task, delay, TimeUnit.MILLISECONDS);
            } else {
                executor.execute(task);
            }
        }

    }

    public void execute(Runnable task) {
        if (executor.isShutdown()) {
            task.run();
        } else {
            executor.execute(task);
        }

    }

}
