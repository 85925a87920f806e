/*
 * Runs MsgTask callables on one shared ThreadPoolExecutor and blocks the caller until each result
 * is ready. The executor is built once in the private constructor, sized from MsgUtil settings,
 * and shut down by a JVM shutdown hook; execute runs the task on the calling thread once the
 * executor reports it is shut down.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.msgctrl;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgTask;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.MsgUtil;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 线程池. <br>
 * 
 */
public final class ThreadPool {

	private static final ThreadPool INSTANCE = new ThreadPool();

	private static final Logger logger = LoggerFactory
	.getLogger(ThreadPool.class);

	private ThreadPoolExecutor executor;

	/**
	 * 构造器. <br>
	 * 
	 */
	private ThreadPool() {
		// When the bounded queue is full and every thread is busy, the rejected task runs on the
		// submitting thread instead of being dropped, so the caller's future.get still completes.
		RejectedExecutionHandler handler = new RejectedExecutionHandler() {
			@Override
			public void rejectedExecution(Runnable r,
					ThreadPoolExecutor executor) {
				logger.info(String.format("rejected Thread %s : ", r));
				try {
					r.run();
				} catch (Exception e) {
					logger.error("Run Runnable exception, Runnable:" + r, e);
				}
			}
		};
		executor = new ThreadPoolExecutor(
				MsgUtil.CORE_THREAD_COUNT,
				MsgUtil.MAX_THREAD_COUNT,
				MsgUtil.IDLE_ALIVE_TIME,
				TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(
						MsgUtil.QUEUE_SIZE), handler);

		Runtime.getRuntime().addShutdownHook(
				new Thread("Thread pool shut down hook") {
					@Override
					public void run() {
						executor.shutdown();
					}
				});
	}

	/**
	 * 获取实例. <br>
	 * 
	 * @return ThreadPool
	 */
	public static ThreadPool getInstance() {

		return INSTANCE;
	}

	/**
	 * 执行任务. <br>
	 * 
	 * @param neId
	 *                ne id
	 * @param task
	 *                task
	 * @return 任务结果，异常时为null
	 */
	public Map<String, Map<String, String>> execute(String neId, MsgTask task) {
		Map<String, Map<String, String>> result = null;
		try {
			if (executor.isShutdown()) {
				result = task.call();
			} else {
				Future<Map<String, Map<String, String>>> future = executor.submit(task);
				result = future.get();
			}

		} catch (Exception e) {
			// Any failure from submission, waiting or the task itself is logged and the method
			// returns null, so callers must handle a null result.
			logger.error("Run task exception ,task is:" + task, e);
		}
		return result;
	}

}
