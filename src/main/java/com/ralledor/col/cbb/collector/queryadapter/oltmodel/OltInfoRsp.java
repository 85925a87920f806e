/*
 * Response extending ErrCodeBo that wraps a list of OltInfoBean entries, whose setters turn a "-"
 * ontId or srvPIndex into null.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class OltInfoRsp extends ErrCodeBo {
    private List<OltInfoBean> oltInfoList;

    public List<OltInfoBean> getOltInfoList() {
        return oltInfoList;
    }

    public void setOltInfoList(List<OltInfoBean> oltInfoList) {
        this.oltInfoList = oltInfoList;
    }
}
