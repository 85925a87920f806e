/*
 * Extends ErrCodeBo by echoing the element, IP and route table of a RouteReq and adding the
 * RouteBean list that answers it.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class RouteRsp extends ErrCodeBo{
    private String meID;
    private String ip;
    private String routeTable;

    private List<RouteBean> routeBeanList;

    public String getMeID() {
        return meID;
    }

    public String getIp() {
        return ip;
    }

    public String getRouteTable() {
        return routeTable;
    }

    /**
     * Hands back the stored list itself, so a caller's edits show through this response; the list
     * is null until set.
     */
    public List<RouteBean> getRouteBeanList() {
        return routeBeanList;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setRouteTable(String routeTable) {
        this.routeTable = routeTable;
    }

    public void setRouteBeanList(List<RouteBean> routeBeanList) {
        this.routeBeanList = routeBeanList;
    }
}
