/*
 * Collects ErrInfo entries in insertion order; getErrInfos returns the live list, so changes made
 * through it reach this object.
 */
package com.ralledor.col.framework.accschdr.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次采集的错误信息列表，从不为null
 */
public class ErrInfoReturn {
    private final List<ErrInfo> errInfos = new ArrayList<ErrInfo>();

    public List<ErrInfo> getErrInfos() {
        return errInfos;
    }

    public void addErrInfo(ErrInfo errInfo) {
        errInfos.add(errInfo);
    }
}
