/*
 * Mutable description of one collection task: its ID, the object IDs to collect and the
 * ColInvRange list of models. The setters keep the given lists by reference, so the caller and
 * this task share them, and both lists are null until set.
 */
package com.ralledor.col.framework.accschdr.entity;

import java.util.List;

/**
 * 采集任务：任务ID、采集对象（网元ID）和采集模型
 */
public class ColTask {
    private String taskId;

    private List<String> invObjects;

    private List<ColInvRange> colModels;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public List<String> getInvObjects() {
        return invObjects;
    }

    public void setInvObjects(List<String> invObjects) {
        this.invObjects = invObjects;
    }

    public List<ColInvRange> getColModels() {
        return colModels;
    }

    public void setColModels(List<ColInvRange> colModels) {
        this.colModels = colModels;
    }
}
