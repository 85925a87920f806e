/*
 * Asks one network element for the routes to an IP in a given route table; the table is named by a
 * free-form string and nothing is checked here.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class RouteReq {
    private String meID;
    private String routeTable;
    private String ip;

    public String getMeID() {
        return meID;
    }

    public String getRouteTable() {
        return routeTable;
    }

    public String getIp() {
        return ip;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setRouteTable(String routeTable) {
        this.routeTable = routeTable;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
