/*
 * Immutable pair of object name and error code whose toString joins them with a colon; "NE1" and
 * "102" give "NE1:102".
 */
package com.ralledor.col.framework.accschdr.entity;

/**
 * 一个采集对象（模型）的错误信息
 */
public class ErrInfo {
    private final String objName;

    private final String errCode;

    public ErrInfo(String objName, String errCode) {
        this.objName = objName;
        this.errCode = errCode;
    }

    public String getObjName() {
        return objName;
    }

    public String getErrCode() {
        return errCode;
    }

    @Override
    public String toString() {
        return objName + ":" + errCode;
    }
}
