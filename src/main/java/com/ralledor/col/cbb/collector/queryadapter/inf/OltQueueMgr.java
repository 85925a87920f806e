/*
 * Spaces out callers per OLT. One manager per device type is created on first use, with its delay
 * from QueueConfigMgr, and a blank type maps to "defaultQueue". Each manager keeps one OltQueue
 * per meid. passThroughQueue makes callers with the same meid return one at a time. Unless
 * interrupted, each release comes at least delayTime ms after the previous one.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OltQueueMgr {
    private static Map<String, OltQueueMgr> oltQueueMgrs = Collections.synchronizedMap(new HashMap<String, OltQueueMgr>());
    private static final Logger LOGGER = LoggerFactory.getLogger(OltQueueMgr.class);

    private static final int DELAY_TIME = 5000;

    private static final Object LOCKOBJECT = new Object();
    private final Map<String, OltQueue> oltQueues = Collections.synchronizedMap(new HashMap<String, OltQueue>());
    private int delayTime = DELAY_TIME;

    private OltQueueMgr() {
    }

    public static OltQueueMgr getQueueMgrByDeviceType(String deviceType) {
        // The class-wide lock makes check-then-create atomic, so concurrent callers get the same
        // instance for a type.
        synchronized (LOCKOBJECT) {
            String dType = "defaultQueue";
            if (StringUtils.isNotBlank(deviceType)) {
                dType = deviceType;
            }

            if (!oltQueueMgrs.containsKey(dType)) {
                OltQueueMgr queueMgr = new OltQueueMgr();
                queueMgr.setDelayTime(QueueConfigMgr.getDelayTimeByCategory(dType));
                oltQueueMgrs.put(dType, queueMgr);
            }
            return oltQueueMgrs.get(dType);
        }
    }

    public void passThroughQueue(String oltMeId) {
        // An empty or null meid is only logged; processing continues with it as the map key.
        if ((oltMeId == null) || (oltMeId.length() == 0)) {
            LOGGER.error("olt meid is empty!");
        }

        OltQueue oltQueue = null;
        // Locking the map makes lookup-and-insert one step, so all threads share one OltQueue per
        // meid.
        synchronized (oltQueues) {
            if (!oltQueues.containsKey(oltMeId)) {
                oltQueues.put(oltMeId, new OltQueue());
            }
            oltQueue = oltQueues.get(oltMeId);
        }

        long timeGap = 0L;
        long threadId = Thread.currentThread().getId();
        oltQueue.getOltQueue().add(threadId);
        // wait until this thread reaches the head of the queue
        Long topThreadIdOfQueue = oltQueue.getOltQueue().peek();
        // threadId is primitive, so the comparison is by value. The thread re-checks the head
        // every delayTime ms, and a null head ends the wait.
        while (topThreadIdOfQueue != null && topThreadIdOfQueue != threadId) {
            try {
                TimeUnit.MILLISECONDS.sleep(delayTime);
            } catch (InterruptedException e) {
                LOGGER.error("error happend when thread sleep:{}", e);
                Thread.currentThread().interrupt();
                // Removing its own id on interrupt keeps later waiters from being blocked behind
                // it.
                oltQueue.getOltQueue().remove(threadId);
                return;
            }
            topThreadIdOfQueue = oltQueue.getOltQueue().peek();
        }
        // t1 starts at 0, so the first caller does not wait. With delayTime 5000 and a release
        // 1200 ms ago, the thread sleeps 3800 ms.
        timeGap = System.currentTimeMillis() - oltQueue.getT1();
        if (timeGap < delayTime) {
            try {
                TimeUnit.MILLISECONDS.sleep(delayTime - timeGap);
            } catch (InterruptedException e) {
                LOGGER.error("error happend when poll thread sleep:{}", e);
                Thread.currentThread().interrupt();
            }
        }
        oltQueue.setT1(System.currentTimeMillis());
        // Dequeues this thread, the head, so the next waiter passes on its next check.
        oltQueue.getOltQueue().poll();
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
}
