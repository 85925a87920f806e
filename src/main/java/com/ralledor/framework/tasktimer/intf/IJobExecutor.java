package com.ralledor.framework.tasktimer.intf;

import com.ralledor.framework.tasktimer.ScheduleJob;

/**
 * 定时器触发实际业务的执行类
 *
 */
public interface IJobExecutor {

    /**
     * 执行ScheduleJob中的具体业务逻辑的方法
     * @param scheduleJob 定时器
     */
    void exec(ScheduleJob scheduleJob);
}
