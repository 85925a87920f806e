/*
 * Per-meid state for OltQueueMgr: a concurrent FIFO of waiting thread ids, and t1, the millisecond
 * time of the last release.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import java.util.concurrent.ConcurrentLinkedQueue;

public class OltQueue {
    private Long t1 = 0L;
    private final ConcurrentLinkedQueue<Long> queue = new ConcurrentLinkedQueue<>();

    public ConcurrentLinkedQueue<Long> getOltQueue() {
        return queue;
    }

    public Long getT1() {
        return t1;
    }

    public void setT1(Long t1) {
        this.t1 = t1;
    }
}
