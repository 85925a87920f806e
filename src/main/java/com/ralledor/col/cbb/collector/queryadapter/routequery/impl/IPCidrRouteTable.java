/*
 * Holds one row read from the SNMP CIDR route table: destination, mask, next hop and interface
 * index. MibNeRouteQry fills it by position and compares rows by destination and mask.
 */
package com.ralledor.col.cbb.collector.queryadapter.routequery.impl;

public class IPCidrRouteTable {
    private String ipCidrRouteDest;
    private String ipCidrRouteMask;
    private String ipCidrRouteNextHop;
    /**
     * Parsed with Integer.parseInt from the SNMP value string.
     */
    private int ipCidrRouteIfIndex;

    @Override
    public String toString() {
        return ipCidrRouteDest + "     " + ipCidrRouteMask + "     " + ipCidrRouteNextHop + "      ";
    }

    public String getIpCidrRouteDest() {
        return this.ipCidrRouteDest;
    }

    public String getIpCidrRouteMask() {
        return this.ipCidrRouteMask;
    }

    public String getIpCidrRouteNextHop() {
        return this.ipCidrRouteNextHop;
    }

    public int getIpCidrRouteIfIndex() {
        return this.ipCidrRouteIfIndex;
    }

    public void setIpCidrRouteDest(String ipCidrRouteDest) {
        this.ipCidrRouteDest = ipCidrRouteDest;
    }

    public void setIpCidrRouteMask(String ipCidrRouteMask) {
        this.ipCidrRouteMask = ipCidrRouteMask;
    }

    public void setIpCidrRouteNextHop(String ipCidrRouteNextHop) {
        this.ipCidrRouteNextHop = ipCidrRouteNextHop;
    }

    public void setIpCidrRouteIfIndex(int ipCidrRouteIfIndex) {
        this.ipCidrRouteIfIndex = ipCidrRouteIfIndex;
    }
}
