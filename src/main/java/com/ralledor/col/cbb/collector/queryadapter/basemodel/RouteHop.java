/*
 * Describes one route toward a destination as a destination segment, mask, next-hop IP and
 * next-hop interface index, all kept as strings; RouteHopRsp collects these.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class RouteHop {
    //路由跳数详细信息
    private String routeDestNetSeg; //目的网段
    private String routeMask;       //掩码
    private String routeNextHop;    //下一跳 IP
    private String routeIfIndex;    //下一跳端口

    public String getRouteDestNetSeg() {
        return routeDestNetSeg;
    }

    public void setRouteDestNetSeg(String routeDestNetSeg) {
        this.routeDestNetSeg = routeDestNetSeg;
    }

    public String getRouteMask() {
        return routeMask;
    }

    public void setRouteMask(String routeMask) {
        this.routeMask = routeMask;
    }

    public String getRouteNextHop() {
        return routeNextHop;
    }

    public void setRouteNextHop(String routeNextHop) {
        this.routeNextHop = routeNextHop;
    }

    public String getRouteIfIndex() {
        return routeIfIndex;
    }

    public void setRouteIfIndex(String routeIfIndex) {
        this.routeIfIndex = routeIfIndex;
    }

    @Override
    public String toString() {
        return "RouteHop [routeDestNetSeg=" + routeDestNetSeg + ", routeMask=" + routeMask + ", routeNextHop=" + routeNextHop + ", routeIfIndex="
                + routeIfIndex + "]";
    }
}
