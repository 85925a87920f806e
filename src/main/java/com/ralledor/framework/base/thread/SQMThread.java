package com.ralledor.framework.base.thread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公共的线程。
 * <pre>
 * 目的是捕获线程执行过程中遇到的异常信息，打印到日志文件中。
 * </pre>
 */
public class SQMThread extends Thread {

    private static final Logger LOGGER = LoggerFactory.getLogger(SQMThread.class);
    
    
    /**
     * CONSTRUCTOR.
     * @param target {@link Runnable} 具体需要执行的Runnable实体
     * @param name 线程名字
     */
    public SQMThread(Runnable target, String name) {
        super(target, name);
        // Set on each thread, so it takes precedence over the default handler. Uncaught exceptions
        // are logged, then the thread ends.
        setUncaughtExceptionHandler(new Handler());
    }

    /**
     * <pre>
     * 将线程执行过程中的异常捕获下来，并打印在日志中。
     * </pre>
     */
    private static class Handler implements UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            LOGGER.error(t.getName() + e.getMessage());
        }

    }

}
