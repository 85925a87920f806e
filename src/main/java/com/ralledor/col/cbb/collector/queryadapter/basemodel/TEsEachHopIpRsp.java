/*
 * Extends ErrCodeBo with a list of HopIpWithLspIdBean entries.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class TEsEachHopIpRsp extends ErrCodeBo{

    private List<HopIpWithLspIdBean> tesEachHopIpInfo;
    
    /**
     * The accessor pair is named TEsEachHopIpInfo while the field is tesEachHopIpInfo; the list is
     * returned as stored, not copied.
     */
    public List<HopIpWithLspIdBean> getTEsEachHopIpInfo() {
        return tesEachHopIpInfo;
    }

    public void setTEsEachHopIpInfo(List<HopIpWithLspIdBean> tEsEachHopIpInfo) {
        this.tesEachHopIpInfo = tEsEachHopIpInfo;
    }
    
}
