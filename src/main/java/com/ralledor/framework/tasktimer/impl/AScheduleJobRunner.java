/*
 * Wraps the Quartz default scheduler for job runners. The constructor starts it, subclasses build
 * triggers with getTriggerKey, getTrigger and getJobDetail, and stop, pause and resume act on the
 * job keyed by the job id. getJobDetail stores the ScheduleJob in the job data, and QuartzJob
 * reads it back when a trigger fires and passes it to its executor. Scheduler errors are logged
 * and swallowed, except during construction.
 */
package com.ralledor.framework.tasktimer.impl;

import com.ralledor.framework.tasktimer.ScheduleJob;
import com.ralledor.framework.tasktimer.intf.IJobRunner;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于Quartz调度器的定时器执行类，子类按各自的调度规则生成trigger
 */
public abstract class AScheduleJobRunner implements IJobRunner {

    private static final Logger LOGGER = LoggerFactory.getLogger(AScheduleJobRunner.class);

    private static final String SCHEDULE_JOB = "scheduleJob";

    protected Scheduler scheduler;

    protected AScheduleJobRunner() {
        try {
            // getDefaultScheduler returns one shared instance, so all runners built this way drive
            // the same scheduler. A start failure aborts construction with an
            // IllegalStateException.
            scheduler = StdSchedulerFactory.getDefaultScheduler();
            scheduler.start();
        } catch (SchedulerException e) {
            LOGGER.error("start scheduler exception: ", e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * Jobs and triggers both use the job id in the default group, so ids must be unique across
     * runners sharing the scheduler.
     */
    protected TriggerKey getTriggerKey(String jobId) {
        return TriggerKey.triggerKey(jobId);
    }

    /**
     * Null both when no trigger has this key and when the lookup fails.
     */
    protected Trigger getTrigger(TriggerKey triggerKey) {
        try {
            return scheduler.getTrigger(triggerKey);
        } catch (SchedulerException e) {
            LOGGER.error("exception: ", e);
            return null;
        }
    }

    protected JobDetail getJobDetail(ScheduleJob job) {
        JobDetail jobDetail = JobBuilder.newJob(QuartzJob.class).withIdentity(job.getJobId())
                                        .withDescription(job.getDesc()).build();
        jobDetail.getJobDataMap().put(SCHEDULE_JOB, job);
        return jobDetail;
    }

    @Override
    public void stop(String jobId) {
        try {
            // Deleting the job also removes its triggers.
            scheduler.deleteJob(JobKey.jobKey(jobId));
        } catch (SchedulerException e) {
            LOGGER.error("exception: ", e);
        }
    }

    @Override
    public void pause(String jobId) {
        try {
            scheduler.pauseJob(JobKey.jobKey(jobId));
        } catch (SchedulerException e) {
            LOGGER.error("exception: ", e);
        }
    }

    @Override
    public void resume(String jobId) {
        try {
            scheduler.resumeJob(JobKey.jobKey(jobId));
        } catch (SchedulerException e) {
            LOGGER.error("exception: ", e);
        }
    }

    /**
     * Quartz到点时执行的job：调用ScheduleJob的executor
     */
    @DisallowConcurrentExecution
    public static class QuartzJob implements Job {
        @Override
        public void execute(JobExecutionContext context) {
            // Quartz creates QuartzJob itself, so the ScheduleJob reaches it only through the job
            // data map. DisallowConcurrentExecution keeps one job from running twice at once.
            ScheduleJob job = (ScheduleJob) context.getMergedJobDataMap().get(SCHEDULE_JOB);
            job.getExecutor().exec(job);
        }
    }
}
