/*
 * Extends ErrCodeBo with the element ID and destination echoed from a RouteHopReq, plus the list
 * of RouteHop entries found.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class RouteHopRsp extends ErrCodeBo{

    private String  meID;

    private String  destIP;

    private List<RouteHop> routeHops;   //到达目的IP的路由

    public String getMeID() {
        return meID;
    }

    public String getDestIP() {
        return destIP;
    }

    public List<RouteHop> getRouteHops() {
        return routeHops;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setDestIP(String destIP) {
        this.destIP = destIP;
    }

    public void setRouteHops(List<RouteHop> routeHops) {
        this.routeHops = routeHops;
    }

    @Override
    public String toString() {
        return "RouteHopRsp(meID=" + this.getMeID() + ", destIP=" + this.getDestIP() + ", routeHops=" + this.getRouteHops() + ")";
    }


}
