/*
 * Shared thread-pool sizing constants: 4 core and 500 maximum threads, a 1000-entry result queue,
 * a shutdown wait, and a 120-second idle keep-alive.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.util;

public class MsgUtil
{
    
    /**线程池的基本大小*/
    public static final int CORE_THREAD_COUNT = 4;
    
    /**线程池的最大数量*/
    public static final int MAX_THREAD_COUNT = 500;
    
    /**采集结果等待队列 大小*/
    public static final int QUEUE_SIZE = 1000;
    
    /**关闭线程池等待时间*/
    public static final int DELAY_TIME = 1000;
    
    /**线程池中超过CORE_THREAD_COUNT的线程闲置时间 单位秒 */
    public static final long IDLE_ALIVE_TIME = 2 * 60;
    
}
