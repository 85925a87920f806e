/*
 * Follows the same flow as the cron runner, but with interval triggers: the job expression is a
 * whole number of seconds, and the trigger repeats at that interval without end. A new job ID
 * registers the job detail with a fresh trigger, and a known ID has its trigger's schedule
 * replaced through rescheduleJob under the same key.
 */
package com.ralledor.framework.tasktimer.impl;

import com.ralledor.framework.tasktimer.ScheduleJob;

import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleScheduleJobRunner extends AScheduleJobRunner {

    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleScheduleJobRunner.class);

    @Override
    public void run(ScheduleJob job) {

        TriggerKey triggerKey = super.getTriggerKey(job.getJobId());
        SimpleTrigger trigger = (SimpleTrigger) super.getTrigger(triggerKey);

        if (null == trigger) {

            // Integer.parseInt throws NumberFormatException for a non-numeric expression;
            // FileAgingImpl passes its interval here, so for example "60" fires once a minute.
            SimpleScheduleBuilder scheduleBuilder = SimpleScheduleBuilder.repeatSecondlyForever(Integer.parseInt(job.getExpression()));

            trigger = TriggerBuilder.newTrigger()
                                                    .withIdentity(job.getJobId())
                                                    .withSchedule(scheduleBuilder)
                                                    .build();

            try {
                scheduler.scheduleJob(super.getJobDetail(job), trigger);
            } catch (SchedulerException e) {

                LOGGER.error("exception: ", e);
                // The failure is wrapped unchecked, so addTask in FileAgingImpl lets it propagate
                // and returns no task ID.
                throw new IllegalStateException(e);
            }
        } else {

            SimpleScheduleBuilder scheduleBuilder = SimpleScheduleBuilder.repeatSecondlyForever(Integer.parseInt(job.getExpression()));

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
