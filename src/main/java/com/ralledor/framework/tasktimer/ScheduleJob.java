/*
 * Immutable scheduled-job record with Lombok getters and an all-arguments constructor. It holds
 * the unique job id, the schedule expression, a description and the IJobExecutor that does the
 * work when the job is due.
 */
package com.ralledor.framework.tasktimer;

import com.ralledor.framework.tasktimer.intf.IJobExecutor;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 定时任务：jobId唯一标识任务，expression为调度规则，到点时由executor执行具体业务
 */
@Getter
@AllArgsConstructor
public class ScheduleJob {
    private final String jobId;

    private final String expression;

    private final String desc;

    private final IJobExecutor executor;
}
