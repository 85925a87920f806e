/*
 * Response for queryVlanInfoOfPort: the error code from ErrCodeBo plus one bean for each parsed
 * port segment.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class QueryVlanInfoOfPortRsp extends ErrCodeBo {
    /**
     * Stays null when no segment parsed, even though the error code is then 0.
     */
    private List<QueryVlanInfoOfPortRspBean> vlanInfoOfPortList;

    @Override
    public String toString() {
        return "QueryVlanInfoOfPort [vlanInfoOfPortList=" + vlanInfoOfPortList + "]";
    }

    public List<QueryVlanInfoOfPortRspBean> getVlanInfoOfPortList() {
        return vlanInfoOfPortList;
    }

    /**
     * @param vlanInfoOfPortList The vlanInfoOfPortList to set.
     */
    public void setVlanInfoOfPortList(List<QueryVlanInfoOfPortRspBean> vlanInfoOfPortList) {
        this.vlanInfoOfPortList = vlanInfoOfPortList;
    }
}
