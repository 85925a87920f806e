/*
 * One parsed "pvid=[trunks]" segment: the integer key before '=' and the trunk VLAN numbers, with
 * ranges already expanded.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import java.util.List;

public class QueryVlanInfoOfPortRspBean {
    private Integer pvId;
    /**
     * Left null when the value was empty or "-", or yielded no numbers.
     */
    private List<Integer> trunkVlanList;

    @Override
    public String toString() {
        return "QueryVlanInfoOfPortRspBean [pvId=" + pvId + ",trunkVlanList=" + trunkVlanList + "]";
    }

    public Integer getPvId() {
        return pvId;
    }

    public List<Integer> getTrunkVlanList() {
        return trunkVlanList;
    }

    /**
     * @param pvId The pvId to set.
     */
    public void setPvId(Integer pvId) {
        this.pvId = pvId;
    }

    /**
     * @param trunkVlanList The trunkVlanList to set.
     */
    public void setTrunkVlanList(List<Integer> trunkVlanList) {
        this.trunkVlanList = trunkVlanList;
    }
}
