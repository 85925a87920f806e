package com.ralledor.framework.fileaging;

import com.ralledor.framework.fileaging.model.AgingPolicy;

/**
 * 该接口主要提供用户定时删除指定路径下的的内容(文件或文件夹），主要作用在日志文件的定时删除时使用
 */
public interface IFileAging {
    /**
     * 为指定路径下的内容实现定时删除功能
     *
     * agingPolicy 用户自定义的过期数据删除策略
     *
     * @return 返回定时任务ID，删除任务时候需要
     */
    String addTask(AgingPolicy agingPolicy, int taskInterval);

    /**
     * 根据定时任务ID，删除定时任务
     *
     */
    void removeTask(String id);
}
