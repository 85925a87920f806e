/*
 * Holds the settings for one aging job: the file or directory to clean, given as an absolute or a
 * relative path, and how many days old content must be before it is deleted.
 */
package com.ralledor.framework.fileaging.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 在需要过期文件删除时，结合定时任务，根据用户不同的业务场景实现对过期数据删除。
 * 过期包含两层含义: 过期时间间隔和过期时间，该类主要作用为配置过期时间间隔和过期时间；
 * 使用自定义的间隔时间（立即执行也作为间隔时间的一种特殊情况）作为定时执行任务的间隔时间执行；
 * 使用过期时间作为对比标准，每次执行时过期的按照该配置进行删除。
 */
public class AgingPolicy {

    private String agingRelativePath;

    /**
     * When this is empty, FileAgingImpl fills it with the canonical form of the relative path; the
     * executor only reads this field.
     */
    private String agingAbsolutePath;

    //过期间隔时间，单位:天
    private int agingInterval;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public String getAgingRelativePath(){
        return agingRelativePath;
    }

    public String getAgingAbsolutePath() {
        return agingAbsolutePath;
    }

    public int getAgingInterval() {
        return agingInterval;
    }

    public void setAgingRelativePath(String agingRelativePath) {
        this.agingRelativePath = agingRelativePath;
    }

    public void setAgingAbsolutePath(String agingAbsolutePath) {
        this.agingAbsolutePath = agingAbsolutePath;
    }

    public void setAgingInterval(int agingInterval) {
        this.agingInterval = agingInterval;
    }
}
