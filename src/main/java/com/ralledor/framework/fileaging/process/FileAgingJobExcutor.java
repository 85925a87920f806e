/*
 * Performs one aging pass each time the scheduler fires. exec rejects any policy path outside the
 * app share directory. agingFile then treats the path as a single file, or for a directory handles
 * each direct child and keeps the directory itself. Each entry goes through the recursive
 * deleteOverdueFile, which removes overdue files and also directories that are overdue and left
 * empty.
 */
package com.ralledor.framework.fileaging.process;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.ralledor.framework.fileaging.model.AgingPolicy;
import com.ralledor.framework.tasktimer.ScheduleJob;
import com.ralledor.framework.tasktimer.intf.IJobExecutor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileAgingJobExcutor implements IJobExecutor {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileAgingJobExcutor.class);

    AgingPolicy policy = null;

    public FileAgingJobExcutor(AgingPolicy policy) {
        this.policy = policy;
    }

    @Override
    public void exec(ScheduleJob scheduleJob) {

        LOGGER.info("Job: " + scheduleJob.getJobId() + " is executing by its excutor");

        LOGGER.info("policy.getAgingAbsolutePath(): " + policy.getAgingAbsolutePath());
        LOGGER.info("policy.getAgingRelativePath(): " + policy.getAgingRelativePath());
        LOGGER.info("policy.getAgingInterval(): " + policy.getAgingInterval());
        // Both paths are made absolute and normalised before the comparison, and Path.startsWith
        // matches whole name elements, so a sibling directory named share2 does not count as
        // inside share.
        if (!Paths.get(policy.getAgingAbsolutePath()).toAbsolutePath().normalize()
                .startsWith(Paths.get(DefaultEnvUtil.getAppShareDir()).toAbsolutePath().normalize())) {
            LOGGER.error("Path is not app share dir, please check.");
            return;
        }

        agingFile();


        LOGGER.info("Job: " + scheduleJob.getJobId() + " had finish executed");
    }

    /**
     * 根据policy对指定路径下的过期文件(夹)进行删除
     * 一次只能删除一个路径下的内容，但是该路径下如包含多个文件(夹)时，可以逐个删除文件(夹)
     */
    private void agingFile() {
            File file = new File(policy.getAgingAbsolutePath());
            Validate.notNull(file);
            long interval = policy.getAgingInterval();
            if (!file.isDirectory()) {
                deleteOverdueFile(file, interval);
            } else {
                File[] list = file.listFiles();
                if (null != list) {
                    for (File subFile : list) {
                        deleteOverdueFile(subFile, interval);
                    }
                }
            }
    }

    private void deleteOverdueFile(File file, long overdue) {
        try {
            // An IOException anywhere in this entry's subtree stops the rest of that subtree, but
            // the loop in agingFile still moves on to the next entry.
            deleteOverdueFile(file, overdue, TimeUnit.DAYS);
        } catch (IOException ex) {
            LOGGER.error("Delete overdue file failed, fileDir");
        }
    }

    /**
     * 删除过期文件，如果是文件夹，会递归删除最后修改时间超过所给时间的内容，但文件夹下的内容不为空时，不会被删除
     *
     * @param file 文件
     * @param overdue 过期时长
     * @param overdueUnit 时间单位
     */
    private void deleteOverdueFile(File file, long overdue, TimeUnit overdueUnit) throws IOException {

        Validate.notNull(file);
        Validate.notNull(overdueUnit);
        if(!file.exists()) {
            LOGGER.error("File not exist:");
            return;
        }

        long curTime = System.currentTimeMillis();
        // For example, 7 days gives 604,800,000 ms; curTime is read once, so the whole subtree is
        // judged against the same instant.
        long overdueMills = overdueUnit.toMillis(overdue);
        
        if (file.exists()) {

            deleteOverdueFile(file, overdueMills, curTime);
        }
    }

    /**
     * 删除过期文件，如果是文件夹，会递归删除最后修改时间超过所给时间的内容，但文件夹下的内容不为空时，不会被删除
     *
     * @param file 文件
     * @param overdueMills 所给的过期时间（毫秒）
     * @param curTimeMills 当前系统时间（毫秒）
     */
    private void deleteOverdueFile(File file, long overdueMills, long curTimeMills) throws IOException {

        // The timestamp is read before the children are deleted, so a directory emptied in this
        // pass is judged by its earlier modification time and not by any later one.
        long latsModified = file.lastModified();
        if(file.isDirectory()) {
        	File[] subFiles = file.listFiles();
        	if (subFiles != null) {
        		for(File subFile : subFiles) {
        			deleteOverdueFile(subFile, overdueMills, curTimeMills);
        		}
        	}
        	
            // file.list() is checked again after the recursion, so a directory that still holds
            // anything is kept even if it is overdue.
            if(ArrayUtils.isEmpty(file.list()) && isOverdue(latsModified, overdueMills, curTimeMills)) {
                FileUtils.forceDelete(file);
            }
        } else {
            if (isOverdue(latsModified, overdueMills, curTimeMills)) {
                FileUtils.forceDelete(file);
                return;
            }
        }
        return;
    }

    private boolean isOverdue(long fileLastModified, long overdueMills, long curTimeMills) {
        // The comparison is strict: with a 7-day limit, a file modified exactly 7 days ago is kept
        // and one modified 8 days ago is deleted.
        return (curTimeMills - fileLastModified) > overdueMills;
    }
}
