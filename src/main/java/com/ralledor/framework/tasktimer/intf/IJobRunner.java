package com.ralledor.framework.tasktimer.intf;

import com.ralledor.framework.tasktimer.ScheduleJob;

/**
 * 定时器执行类接口
 *
 */
public interface IJobRunner {

    /**
     * run方法有两个作用：
     *
     * 当ScheduleJob的jobId不存在时，则将其加入定时器并启动
     * 当ScheduleJob的jobID存在时，则按新的调度规则重新调度该job
     *
     * @param scheduleJob 定时器
     */
    void run(ScheduleJob scheduleJob);

    /**
     * stop执行时，如果jobId不存则认为该job已不存在直接return，如果存在则从调度列表中停掉
     *
     * @param jobId job id
     */
    void stop(String jobId);

    /**
     * pause暂停一个任务调度，如果该任务不存在直接return，如果存在则暂停
     *
     * @param jobId job id
     */
    void pause(String jobId);

    /**
     * resume从暂停状态恢复任务
     *
     * @param jobId job id
     */
    void resume(String jobId);

}
