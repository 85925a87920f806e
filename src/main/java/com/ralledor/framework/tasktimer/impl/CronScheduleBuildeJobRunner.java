/*
 * Schedules jobs with Quartz cron triggers keyed by job ID. run looks for an existing trigger
 * under the job's ID. If there is none, it builds a cron trigger from the job's expression and
 * registers the job detail with it. Otherwise it rebuilds that trigger with the new cron schedule
 * and reschedules it under the same key, leaving the job detail unchanged.
 */
package com.ralledor.framework.tasktimer.impl;

import com.ralledor.framework.tasktimer.ScheduleJob;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CronScheduleBuildeJobRunner extends AScheduleJobRunner {

    private static final Logger LOGGER = LoggerFactory.getLogger(CronScheduleBuildeJobRunner.class);

    @Override
    public void run(ScheduleJob job) {

        TriggerKey triggerKey = super.getTriggerKey(job.getJobId());

        CronTrigger trigger = (CronTrigger) super.getTrigger(triggerKey);

        if (null == trigger) {

            //使用trigger规则
            CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(job.getExpression());

            //按照trigger规则生产trigger
            trigger = TriggerBuilder.newTrigger()
                                    .withIdentity(job.getJobId())
                                    .withSchedule(scheduleBuilder)
                                    .build();
            try {
                scheduler.scheduleJob(super.getJobDetail(job), trigger);
            } catch (SchedulerException e) {

                LOGGER.error("exception: ", e);
                // Scheduler failures are rethrown unchecked, so callers of run see them without
                // handling a checked exception.
                throw new IllegalStateException(e);
            }
        } else {

            CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(job.getExpression());

            trigger = trigger.getTriggerBuilder()
                    .withIdentity(triggerKey)
                    .withSchedule(scheduleBuilder)
                    .build();
            try {
                scheduler.rescheduleJob(triggerKey, trigger);
            } catch (SchedulerException e) {

                LOGGER.error("exception: ", e);
                throw new IllegalStateException(e);
            }
        }

    }
}
