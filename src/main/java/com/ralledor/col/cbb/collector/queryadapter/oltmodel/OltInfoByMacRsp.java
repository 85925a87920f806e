/*
 * Response extending ErrCodeBo that wraps a list of OltInfoByMacBean entries.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class OltInfoByMacRsp extends ErrCodeBo {
    /**
     * Null until setOltInfoList is called; the getter hands back the same list object that was
     * set.
     */
    private List<OltInfoByMacBean> oltInfoList;

    public List<OltInfoByMacBean> getOltInfoList() {
        return oltInfoList;
    }

    public void setOltInfoList(List<OltInfoByMacBean> oltInfoList) {
        this.oltInfoList = oltInfoList;
    }
}
