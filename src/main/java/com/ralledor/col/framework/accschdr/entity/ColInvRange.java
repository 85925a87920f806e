/*
 * Names one model to collect and carries the int flag allAttrs; ColTask holds a list of these, and
 * nothing here checks the flag's value.
 */
package com.ralledor.col.framework.accschdr.entity;

/**
 * 采集范围：模型名称，以及是否采集全部属性（1：全部）
 */
public class ColInvRange {
    private String modelName;

    private int allAttrs;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getAllAttrs() {
        return allAttrs;
    }

    public void setAllAttrs(int allAttrs) {
        this.allAttrs = allAttrs;
    }
}
