/*
 * Pairs a thread-safe queue of Long values with a Long t1 that starts at 0. The queue is final, so
 * every caller of the getter shares the same instance.
 */
package com.ralledor.col.cbb.collector.queryadapter.util;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * <OLT查询队列>
 */
public class OltQueue {
    
    private Long t1;
    
    private final ConcurrentLinkedQueue<Long> queue;
    
    public OltQueue() {
        t1 = 0L;
        queue = new ConcurrentLinkedQueue<Long>();
    }
    
    
    /**  
     * <获取队列>
     */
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
