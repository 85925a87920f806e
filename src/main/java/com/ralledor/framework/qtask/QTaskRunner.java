/*
 * Runs tasks on a shared thread pool and lets callers poll for their results by a generated ID.
 * runTask stores the task in taskMap, writes its initial return to the Redis cache and returns the
 * ID at once. The worker then marks the return finished, rewrites it to the cache and records the
 * finish time in timeoutMap. getTaskReturn reads from taskMap when it holds the ID, and from the
 * cache otherwise. On a finished result it deletes the ID from both maps and the cache, so that
 * result can be fetched only once, and an hourly sweep drops finished tasks left unfetched for
 * over a day.
 */
package com.ralledor.framework.qtask;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.ralledor.framework.base.threadpool.Task;
import com.ralledor.framework.base.threadpool.ThreadPool;
import com.utraffic.cbb.common.cache.redis.RedisCache;
import com.utraffic.cbb.common.util.JsonUtil;
import com.utraffic.cbb.common.util.UUIDUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 同步调用异步结果的任务线程
 */
public class QTaskRunner {
    public static final String INV_SYNC_INVALID_PARAM = "5000001";

    /**
     * Error ID set on every ServiceException thrown by the getTaskReturn methods, both for an
     * unknown ID and for a task without a return.
     */
    public static final String INV_ASYNC_INVALID_TASKID = "5000002";

    private static final Logger LOG = LoggerFactory.getLogger(QTaskRunner.class);

    /**
     * Seconds in one day; used both as the cache TTL for each written return and as the age past
     * which the sweep drops a finished task.
     */
    private static final int TIMEOUT_IN_SECOND = 86400; //day

    /**
     * Tasks by ID from submission until their finished result is fetched, swept or expired; while
     * an ID is held here, getTaskReturn reads in memory instead of from the cache.
     */
    private final Map<String, QTask> taskMap = new ConcurrentHashMap<String, QTask>();

    /**
     * Single daemon thread for the hourly sweep, so it does not keep the JVM from exiting.
     */
    private final ScheduledExecutorService scheduExec = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "QTaskRunner-cleanup");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Finish time in epoch seconds for each finished task not yet fetched; it is changed only
     * under its own lock, so adds and removes never interleave with a sweep.
     */
    private final Map<String, Long> timeoutMap = new ConcurrentHashMap<String, Long>();

    private final RedisCache cache;

    /**
     * Uses the fixed cache name inventoryrdb and otherwise sets up exactly as the named
     * constructor does.
     */
    public QTaskRunner() {
        String name = "inventoryrdb";
        RedisCache redisCache = new RedisCache(name);
        redisCache.setCacheName(name);
        cache = redisCache;
        // hourly cleanup of finished tasks whose results were never fetched
        scheduExec.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                synchronized (timeoutMap) {
                    long curTime = System.currentTimeMillis() / 1000;
                    Iterator<Map.Entry<String,Long>> it =  timeoutMap.entrySet().iterator();
                    while(it.hasNext()) {
                        Map.Entry<String, Long> entry = it.next();
                        // The comparison is strictly greater: a task finished at second 1000 is
                        // kept at 87400 and dropped at 87401. With an hourly check, a result can
                        // stay up to about 25 hours.
                        if (curTime - entry.getValue() > TIMEOUT_IN_SECOND) {
                            taskMap.remove(entry.getKey());
                            it.remove();
                        }
                    }
                }
            }
        }, 1, 1, TimeUnit.HOURS);
    }

    /**
     * Builds the cache under the given name and starts the same hourly sweep as the default
     * constructor.
     */
    public QTaskRunner(String redisName) {
        RedisCache redisCache = new RedisCache(redisName);
        redisCache.setCacheName(redisName);
        cache = redisCache;
        // hourly cleanup of finished tasks whose results were never fetched
        scheduExec.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                synchronized (timeoutMap) {
                    long curTime = System.currentTimeMillis() / 1000;
                    Iterator<Map.Entry<String,Long>> it =  timeoutMap.entrySet().iterator();
                    while(it.hasNext()) {
                        Map.Entry<String, Long> entry = it.next();
                        if (curTime - entry.getValue() > TIMEOUT_IN_SECOND) {
                            taskMap.remove(entry.getKey());
                            it.remove();
                        }
                    }
                }
            }
        }, 1, 1, TimeUnit.HOURS);
    }

    /**
     * Returns the new ID immediately without waiting for the task; callers poll getTaskReturn with
     * it.
     */
    public String runTask(final QTask task) {
        if (LOG.isInfoEnabled()) {
            LOG.info("TaskRunner: get in the runTask interface with task:{}",JsonUtil.toJson(task));
        }
        final String taskID = UUIDUtils.createUuid();
        // The return object is fetched once here, and the worker marks and rewrites this same
        // object, so the final cache write is independent of later calls to task.getTaskReturn.
        final QTaskReturn taskReturn = task.getTaskReturn();
        taskMap.put(taskID, task);
        // Writing the unfinished return before submission means a reader that falls back to the
        // cache gets an unfinished result rather than an unknown-ID error.
        updateTaskReturn(taskID, taskReturn);
        ThreadPool.getInstance().execute(new Task() {
            @Override
            public void doTask() {
                if (LOG.isWarnEnabled()) {
                    LOG.warn("TaskRunner: Begin task,  taskID: " + taskID);
                }
                try {
                    // The ID is set on the task only once the worker starts, so getTaskID does not
                    // hold it before then; run also receives it as a parameter.
                    task.setTaskID(taskID);
                    task.run(taskID);
                } finally {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("TaskRunner: End task,  taskID: " + taskID);
                    }
                    // This block runs even when run throws, so the task is still marked finished.
                    // The timeout entry is added before the flag is set: a reader that sees the
                    // flag then removes the entry. The reverse order could leave an entry behind
                    // for a task that was already fetched.
                    addTaskTimeoutHandler(taskID);
                    taskReturn.setFinished(true);
                    updateTaskReturn(taskID, taskReturn);
                    // the finished return was already fetched: drop the copy just written to the cache
                    if (!taskMap.containsKey(taskID)) {
                        cache.removeObject(taskID);
                    }
                }
            }

            @Override
            public String getTaskName() {
                return "Queryable task runner:" + taskID;
            }
        });
        return taskID;
    }

    /**
     * Polls a result, deserializing a cached copy into clazz. An unfinished return stays in place
     * for the next poll, and a finished one is handed out once. For example, a first call on a
     * finished task returns it and clears the ID, so a second call finds an empty cache and throws
     * a ServiceException with HTTP code 599.
     */
    public <T> Object getTaskReturn(String taskID, Class<T> clazz) throws ServiceException {
        QTaskReturn taskReturn = null;
        if (taskMap.keySet().contains(taskID)) {
            if (LOG.isInfoEnabled()) {
                LOG.info("TaskRunner: find the task info in RAM Task Queue, just read it from RAM Map");
            }
            // The entry can vanish between the key check and this read, through the sweep or a
            // concurrent finished read, so null is handled here and leads to the missing-return
            // error below.
            QTask task = taskMap.get(taskID);
            if (null == task) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("TaskRunner: Nani, the task content in RAM is null.");
                }
            } else {
                taskReturn = task.getTaskReturn();
            }
        } else {
            String taskRetStr = cache.getStringValue(taskID);
            if (LOG.isInfoEnabled()) {
                LOG.info("TaskRunner: Content read from redis:" + taskRetStr);
            }
            // A null or empty cache value is treated as an unknown ID.
            if (StringUtils.isEmpty(taskRetStr)) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("TaskRunner: Unknown task id when query result, " + taskID);
                }
                ServiceException exception = new ServiceException("TaskRunner: Unknown task id when query result, " + taskID);
                exception.setHttpCode(599);
                exception.setId(INV_ASYNC_INVALID_TASKID);
                throw exception;
            }
            taskReturn = (QTaskReturn) JsonUtil.fromJson(taskRetStr, clazz);
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("TaskRunner：get the task return content is:" + JsonUtil.toJson(taskReturn));
        }
        if (null == taskReturn) {
            if (LOG.isErrorEnabled()) {
                LOG.error("TaskRunner: Illegal Task without taskReturn, " + taskID);
            }
            ServiceException exception = new ServiceException("TaskRunner: Illegal Task without taskReturn, " + taskID);
            exception.setHttpCode(599);
            exception.setId(INV_ASYNC_INVALID_TASKID);
            throw exception;
        }
        // Clears the ID from the timeout map, memory and cache, so a finished result is returned
        // only once.
        if (taskReturn.isFinished()) {
            removeTaskTimeoutHandler(taskID);
            taskMap.remove(taskID);
            cache.removeObject(taskID);
            if (LOG.isInfoEnabled()) {
                LOG.info("TaskRunner: get task finished result, taskID: " + taskID);
            }
        }
        return taskReturn;
    }

    /**
     * Same lookup and one-time removal as the Class overload, but a cached copy is deserialized
     * with a TypeReference so generic return types can be used.
     */
    public <T> Object getTaskReturn(String taskID, TypeReference<T> type) throws ServiceException {
        QTaskReturn taskReturn = null;
        if (taskMap.keySet().contains(taskID)) {
            if (LOG.isInfoEnabled()) {
                LOG.info("TaskRunner: find the task info in RAM Task Queue, just read it from RAM Map");
            }
            QTask task = taskMap.get(taskID);
            if (null == task) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("TaskRunner: Nani, the task content in RAM is null.");
                }
            } else {
                taskReturn = task.getTaskReturn();
            }
        } else {
            String taskRetStr = cache.getStringValue(taskID);
            if (LOG.isInfoEnabled()) {
                LOG.info("TaskRunner: Content read from redis:" + taskRetStr);
            }
            if (StringUtils.isEmpty(taskRetStr)) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("TaskRunner: Unknown task id when query result, " + taskID);
                }
                ServiceException exception = new ServiceException("TaskRunner: Unknown task id when query result, " + taskID);
                exception.setHttpCode(599);
                exception.setId(INV_ASYNC_INVALID_TASKID);
                throw exception;
            }
            taskReturn = (QTaskReturn) JsonUtil.fromJson(taskRetStr, type);
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("TaskRunner： get the task return content is:" + JsonUtil.toJson(taskReturn));
        }
        if (null == taskReturn) {
            if (LOG.isErrorEnabled()) {
                LOG.error("TaskRunner: Illegal Task without taskReturn, " + taskID);
            }
            ServiceException exception = new ServiceException("TaskRunner: Illegal Task without taskReturn, " + taskID);
            exception.setHttpCode(599);
            exception.setId(INV_ASYNC_INVALID_TASKID);
            throw exception;
        }
        if (taskReturn.isFinished()) {
            removeTaskTimeoutHandler(taskID);
            taskMap.remove(taskID);
            cache.removeObject(taskID);
            if (LOG.isInfoEnabled()) {
                LOG.info("TaskRunner: get task finished result, taskID: " + taskID);
            }
        }
        return taskReturn;
    }

    /**
     * Lets a running task push its current return to the cache under its ID. It does nothing once
     * the ID has left taskMap, so a fetched, swept or expired task is not rewritten.
     */
    public void updateTaskReturn(String taskID) {
        QTask task = taskMap.get(taskID);
        if (task != null) {
            updateTaskReturn(taskID, task.getTaskReturn());
        }
    }

    private void updateTaskReturn(String taskID, QTaskReturn taskReturn) {
        if (LOG.isInfoEnabled()) {
            LOG.info("TaskRunner: task return updated, taskID: " + taskID + " taskReturn.toJson:" + JsonUtil.toJson(taskReturn));
        }
        // Caches the return's own toJson form, not the JsonUtil form logged above, so subclasses
        // control the stored format.
        cache.putString(taskID, taskReturn.toJson(), TIMEOUT_IN_SECOND);
    }

    /**
     * Records the finish time in seconds, which the sweep compares against TIMEOUT_IN_SECOND.
     */
    private void addTaskTimeoutHandler(String taskID) {
        synchronized(timeoutMap) {
            timeoutMap.put(taskID, System.currentTimeMillis() / 1000);
        }
    }

    private void removeTaskTimeoutHandler(String taskID) {
        synchronized(timeoutMap) {
            timeoutMap.remove(taskID);
        }
    }

    /**
     * Drops the task from memory, calls its taskExpried hook and deletes its cached return. An ID
     * not in taskMap is only logged, and any cached copy is left in place.
     */
    protected void taskExpired(String taskID) {
        QTask task = taskMap.remove(taskID);
        if (task == null) {
            if (LOG.isErrorEnabled()) {
                LOG.error("TaskRunner: failed to get task when expired, taskID: " + taskID);
            }
            return;
        } else {
            task.taskExpried();
        }
        cache.removeObject(taskID);

    }
}
