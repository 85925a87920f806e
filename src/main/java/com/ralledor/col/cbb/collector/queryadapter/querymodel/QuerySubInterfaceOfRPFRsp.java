/*
 * Response for the sub-interface query. It carries the error code from ErrCodeBo plus two lists
 * that QuerySubInterfaceOfRPF fills only when it parsed entries, so either list may stay null even
 * with error code 0.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class QuerySubInterfaceOfRPFRsp extends ErrCodeBo {
    private List<String> interfacesList;

    /**
     * Each entry pairs a vrrpId with the state at the same position in the device reply.
     */
    private List<QuerySubInterfaceOfRPFRspBean> vrrpIdsStatesList;

    @Override
    public String toString() {
        return "QuerySubInterfaceOfRPF [interfacesList=" + interfacesList + ", vrrpIdsStatesList=" + vrrpIdsStatesList
                + "]";
    }

    public List<String> getInterfacesList() {
        return interfacesList;
    }

    public List<QuerySubInterfaceOfRPFRspBean> getVrrpIdsStatesList() {
        return vrrpIdsStatesList;
    }

    /**
     * @param interfacesList The interfacesList to set.
     */
    public void setInterfacesList(List<String> interfacesList) {
        this.interfacesList = interfacesList;
    }

    /**
     * @param vrrpIdsStatesList The vrrpIdsStatesList to set.
     */
    public void setVrrpIdsStatesList(List<QuerySubInterfaceOfRPFRspBean> vrrpIdsStatesList) {
        this.vrrpIdsStatesList = vrrpIdsStatesList;
    }

}
