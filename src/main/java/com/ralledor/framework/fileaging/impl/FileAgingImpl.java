/*
 * Schedules and cancels repeating file-aging jobs. addTask checks the policy and interval,
 * resolves an absolute path, and hands the runner a ScheduleJob wrapping a FileAgingJobExcutor,
 * which the runner repeats every taskInterval seconds. removeTask stops a job by the ID that
 * addTask returned. setRunner must be called before either method, since neither one checks the
 * runner for null.
 */
package com.ralledor.framework.fileaging.impl;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.ralledor.framework.fileaging.IFileAging;
import com.ralledor.framework.fileaging.model.AgingPolicy;
import com.ralledor.framework.fileaging.process.FileAgingJobExcutor;
import com.ralledor.framework.tasktimer.ScheduleJob;
import com.ralledor.framework.tasktimer.impl.SimpleScheduleJobRunner;
import com.utraffic.cbb.common.util.UUIDUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileAgingImpl implements IFileAging {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileAgingImpl.class);

    private SimpleScheduleJobRunner runner;
    @Override
    public String addTask(AgingPolicy agingPolicy, int taskInterval) {

        if (null == agingPolicy || 0 >= taskInterval) {
            LOGGER.error("The agingPolicy can not be null.");
            throw new IllegalArgumentException("The agingPolicy is null.");
        }

        try {
            // This changes the caller's policy in place, so the executor later sees the resolved
            // path; an I/O failure here returns an empty ID and nothing is scheduled.
            resolveAgingAbsolutePath(agingPolicy);
        } catch (IOException e) {
            LOGGER.error("get policy absolute path excption: ", e);
            return  "";
        }

        String jobID = UUIDUtils.createUuid();//jobId根据UUID生成，才能保证唯一性
        String desc = DefaultEnvUtil.getAppName() + "_" + jobID;

        // The interval is passed as a decimal string (for example 3600 for hourly), and the runner
        // parses it back into seconds.
        runner.run(new ScheduleJob(
                jobID,
                String.valueOf(taskInterval),
                desc,
                new FileAgingJobExcutor(agingPolicy)));

        return jobID;
    }

    /**
     * 修正过期时间策略
     *
     * @param policy policy
     */
    private void resolveAgingAbsolutePath(AgingPolicy policy) throws IOException {

        //校验policy
        if (StringUtils.isEmpty(policy.getAgingAbsolutePath())
                && StringUtils.isEmpty(policy.getAgingRelativePath())){
            LOGGER.error("AbsolutePath & RelativePath can't not all be empty");
            throw new IllegalArgumentException("AbsolutePath & RelativePath can't not all be empty");
        }

        // A preset absolute path takes priority; otherwise the relative path is resolved against
        // the working directory, and getCanonicalPath also collapses ".." and follows symbolic
        // links.
        if (StringUtils.isEmpty(policy.getAgingAbsolutePath())) {
            File file = new File(policy.getAgingRelativePath());
            policy.setAgingAbsolutePath(file.getCanonicalPath());
        }

        return;
    }

    @Override
    public void removeTask(String taskId) {
        if (StringUtils.isEmpty(taskId)) {
            LOGGER.error("removeTask failed, the taskId is empty, taskId = [{}]", taskId);
            throw new IllegalArgumentException("The taskId is empty.");
        }

        runner.stop(taskId);
    }

    public void setRunner(SimpleScheduleJobRunner runner) {
        this.runner = runner;
    }
}
