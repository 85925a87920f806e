/*
 * Process-wide singleton that runs Task objects on one executor, created with the class by
 * SQMExecutors.newFixedThreadPool with 10 threads named framework-task. execute returns once the
 * task is handed over. The pool thread logs the task name at debug level and then calls doTask,
 * and nothing here catches what doTask throws.
 */
package com.ralledor.framework.base.threadpool;

import com.ralledor.framework.base.thread.SQMExecutors;

import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 线程池：任务在SQMExecutors的固定线程池中执行
 */
public final class ThreadPool {

    private static final Logger LOGGER = LoggerFactory.getLogger(ThreadPool.class);

    private static final ThreadPool INSTANCE = new ThreadPool();

    private static final int THREAD_NUMBER = 10;

    private final ExecutorService executor = SQMExecutors.newFixedThreadPool(THREAD_NUMBER, "framework-task");

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(final Task task) {
        executor.execute(() -> {
            LOGGER.debug("Run task: {}", task.getTaskName());
            task.doTask();
        });
    }
}
