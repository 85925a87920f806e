/*
 * One task to run on one NE. Type, priority, ColTask and NE ID are fixed at construction, and a
 * parameter map holds model inputs. setParams turns null into a new empty HashMap, so getParams
 * never returns null. A non-null map is stored by reference, not copied.
 */
package com.ralledor.col.framework.run.tsmac.tasks;

import com.ralledor.col.framework.accschdr.entity.ColTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个网元上的采集任务：任务类型、优先级、采集任务、网元ID，以及模型的输入参数
 */
public class TSMacTask {
    private final int taskType;

    private final int priority;

    private final ColTask colTask;

    private final String meid;

    private Map<String, Object> params = new HashMap<String, Object>();

    public TSMacTask(int taskType, int priority, ColTask colTask, String meid) {
        this.taskType = taskType;
        this.priority = priority;
        this.colTask = colTask;
        this.meid = meid;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getPriority() {
        return priority;
    }

    public ColTask getColTask() {
        return colTask;
    }

    public String getMeid() {
        return meid;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = null == params ? new HashMap<String, Object>() : params;
    }
}
