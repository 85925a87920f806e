/*
 * Runs TrafficTask jobs on one process-wide executor that starts with 4 core threads, can grow to
 * 50, and queues up to 1000 waiting tasks. When the queue and the thread limit are both full, the
 * rejection handler logs the task and runs it on the submitting thread, so a busy pool slows the
 * caller instead of dropping the work. A JVM shutdown hook stops the executor, and after that
 * execute runs each task directly on the caller's thread.
 */
package com.ralledor.col.cbb.collector.queryadapter.acl.impl;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 线程池
 */
public final class ThreadPool{
	
    /**
     * Eager singleton built when the class loads, so the constructor and its shutdown hook
     * registration happen once per class loader.
     */
    private static final ThreadPool INSTANCE = new ThreadPool();
    
    private final ThreadPoolExecutor executor;
    
    private static final Logger LOGGER = LoggerFactory.getLogger(ThreadPool.class);
    
    private static final int MAX_THREAD_NUMBER = 50;
    
    private ThreadPool()
    {
        // rejected tasks run in the caller's thread
        RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() 
        {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
            {
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info(String.format("rejected Thread %s : ", r));
                }
                r.run();
            }
        };
        // Threads beyond the 4 core ones are added only after the 1000-slot queue fills, and any
        // thread above the core count ends after 120 idle seconds.
        this.executor = new ThreadPoolExecutor(4,
                                                MAX_THREAD_NUMBER,
                                                120L,
                                                TimeUnit.SECONDS,
                                                new LinkedBlockingQueue<Runnable>(1000),
                                                rejectedExecutionHandler);
        
        Runtime.getRuntime().addShutdownHook(new Thread("Thread pool shut down hook")
        {
            @Override
            public void run()
            {
                executor.shutdown();
            }
        });
    }
    
    public static ThreadPool getInstance()
    {
        return INSTANCE;
    }
    
    public void execute(TrafficTask trafficTask)
    {
        // Once the hook has shut the executor down, new tasks run synchronously here and are not
        // handed to the stopped executor.
        if (executor.isShutdown()){
        	trafficTask.run();
        }else{
        	executor.execute(trafficTask);
        }
    }
}
