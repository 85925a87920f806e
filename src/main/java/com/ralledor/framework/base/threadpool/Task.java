/*
 * Unit of work for ThreadPool, which logs getTaskName and then calls doTask.
 */
package com.ralledor.framework.base.threadpool;

/**
 * 交给线程池执行的任务
 */
public interface Task {

    void doTask();

    String getTaskName();
}
