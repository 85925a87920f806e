/*
 * Factory for thread pools whose threads are named through SQMThreadFactory and whose afterExecute
 * hook sends every finished task through printException, so failures in submitted or scheduled
 * tasks reach the log instead of staying hidden inside their Future. The fixed and cached pools
 * also let core threads time out after one idle minute, so an idle pool holds no threads. The
 * private constructor keeps the class from being instantiated.
 */
package com.ralledor.framework.base.thread;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 该类为各种类型的ExecutorService提供了工厂及工具方法。
 */
public final class SQMExecutors {

    private static final Logger LOGGER = LoggerFactory.getLogger(SQMExecutors.class);

    private SQMExecutors() {
    }

    /**
     * 创建一个可重用的、包含固定数量线程的线程池。
     * 
     * @param nThreads 线程池中的线程数。
     * @param queLen 最大等待任务数。
     * @param name 创建线程的名称前缀。
     * @param handler 处理被拒绝的任务。
     * @return 一个 ExecutorService 线程池。
     */
    public static ExecutorService newFixedThreadPool(int nThreads, int queLen, String name,
            RejectedExecutionHandler handler) {
        // Core and maximum sizes are both nThreads, and the queue is bounded at queLen, so once
        // every thread is busy and queLen tasks are waiting, further tasks go to handler.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(nThreads, nThreads, 1, TimeUnit.MINUTES,
                new LinkedBlockingQueue<Runnable>(queLen), new SQMThreadFactory(name), handler) {
            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                SQMExecutors.printException(r, t);
            }
        };
        // Even core threads exit after one idle minute; the pool creates threads again on the next
        // submit.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    /**
     * 创建一个可重用的、包含固定数量线程的线程池。
     * 
     * @param nThreads 线程池中的线程数。
     * @param name 创建线程的名称前缀。
     * @return 一个 ExecutorService 线程池。
     */
    public static ExecutorService newFixedThreadPool(int nThreads, String name) {
        // The queue is unbounded, so tasks are not rejected for lack of room while the pool runs;
        // they wait, and the pool never grows past nThreads.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(nThreads, nThreads, 1, TimeUnit.MINUTES,
                new LinkedBlockingQueue<Runnable>(), new SQMThreadFactory(name)) {
            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                SQMExecutors.printException(r, t);
            }
        };
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    /**
     * 创建一个支持定时及周期性任务执行的线程池，多数情况下可用来替代 Timer 类。
     * 
     * @param corePoolSize core 池的大小。
     * @param name 创建线程的名称前缀。
     * @return 一个新创建的 ScheduledExecutorService。
     */
    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize, String name) {
        // Scheduled pools keep their core threads alive; only the afterExecute hook is added.
        return new ScheduledThreadPoolExecutor(corePoolSize, new SQMThreadFactory(name)) {
            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                SQMExecutors.printException(r, t);
            }
        };
    }

    /**
     * 创建一个单线程执行程序，它可安排在给定延迟后运行命令或者定期地执行。
     * 
     * @param name 创建线程的名称前缀。
     * @return 一个新创建的 ScheduledExecutorService。
     */
    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name) {
        return new ScheduledThreadPoolExecutor(1, new SQMThreadFactory(name)) {
            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                SQMExecutors.printException(r, t);
            }
        };
    }

    /**
     * 创建一个线程池，该线程池根据需要创建新线程，但在可用时将重用以前构造的线程。 这些池通常会提高执行许多短期异步任务的程序性能。调用 execute 将重用以前构造的线程（如果线程可用）。
     * 如果现有线程没有可用的，则创建一个新线程并添加到池中。终止并从缓存中移除那些已有 60 秒钟未被使用的线程。
     * 因此，长时间保持空闲的线程池不会使用任何资源。注意，可以使用 ThreadPoolExecutor
     * 构造方法创建具有类似属性但细节不同（例如超时参数）的线程池。
     * 
     * @param corePoolSize 池的核心线程数。
     * @param maximumPoolSize 池中允许的最大线程数。
     * @param threadNamePrefix 创建线程的名称前缀。
     * @param handler 处理 RejectedExecutionHandler
     * @return 一个新创建的线程池。
     */
    public static ExecutorService newCachedThreadPool(int corePoolSize, int maximumPoolSize, String threadNamePrefix,
            RejectedExecutionHandler handler) {
        // A SynchronousQueue holds no tasks: each submit needs an idle thread or a new one up to
        // maximumPoolSize, otherwise handler gets it. With a maximum of 4 and four busy threads, a
        // fifth task is rejected at once.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1,
                TimeUnit.MINUTES, new SynchronousQueue<Runnable>(), new SQMThreadFactory(threadNamePrefix), handler) {
            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                SQMExecutors.printException(r, t);
            }
        };
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    public static class SQMThreadFactory implements ThreadFactory {
        /**
         * Shared by every thread this factory makes; incrementAndGet starts numbering at 1.
         */
        private final AtomicInteger threadNumber = new AtomicInteger();

        private final String namePrefix;

        public SQMThreadFactory(String name) {
            this.namePrefix = name + "-pool-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // With name "order" the first thread is "order-pool-thread-1" and the second
            // "order-pool-thread-2".
            return new Thread(r, namePrefix + threadNumber.incrementAndGet());
        }
    }

    /**
     * <pre>
     * If the specified Runnable is a {@link Future}, see
     * {@link Future#get()} and {@link Future#isDone()}.
     * 
     * @param r Runnable
     * @param t Throwable, possibly null
     * </pre>
     */
    private static void printException(Runnable r, Throwable t) {
        // Tasks given through submit are wrapped in a Future that catches their exception, so t
        // arrives null; reading the finished Future's result brings the stored failure out.
        if (t == null && r instanceof Future<?>) {
            try {
                Future<?> future = (Future<?>) r;
                // Only a done Future is read, so get does not block the worker thread.
                if (future.isDone()) {
                    future.get();
                }
            } catch (CancellationException ce) {
                t = ce;
            } catch (ExecutionException ee) {
                // Unwraps to the task's own exception.
                t = ee.getCause();
            } catch (InterruptedException ie) {
                t = ie.getCause();
            }
        }
        if (t != null) {
            // Only the message is logged, without the stack trace.
            LOGGER.error(t.getMessage() + "uncaughtexception");
        }
    }

}
