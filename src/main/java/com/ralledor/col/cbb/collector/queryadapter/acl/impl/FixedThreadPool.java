/*
 * Process-wide pool of ten worker threads for one-off tasks. After shutDown, execute runs each
 * task on the calling thread instead of submitting it.
 */
package com.ralledor.col.cbb.collector.queryadapter.acl.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FixedThreadPool {
    private static final FixedThreadPool INSTANCE = new FixedThreadPool();

    /**
     * MAX_THREAD_NUMBER is a compile-time constant, so it is already 10 when this field is
     * initialised, even though it is declared below.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_THREAD_NUMBER);

    private static final Logger LOGGER = LoggerFactory.getLogger(FixedThreadPool.class);

    private static final int MAX_THREAD_NUMBER = 10;

    private FixedThreadPool() {
    }

    /**
     *
     * @return FixedThreadPool
     */
    public static FixedThreadPool getInstance() {
        return INSTANCE;
    }

    /**
     * execute
     *
     * @param task
     *            Runnable
     * @throws ServiceException
     */
    public void execute(Runnable task) throws ServiceException {
        // A task the executor rejects, for example when shutdown happens between this check and
        // the submit, is only logged and is not run.
        try {
            if (executor.isShutdown()) {
                task.run();
            } else {
                executor.execute(task);
            }
        } catch (RejectedExecutionException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("Run task exception ,task is:" + task, e.getMessage());
            }
        }
    }

    public void shutDown() {
        executor.shutdown();
    }
}
