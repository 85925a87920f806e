/*
 * Finds over SNMP the CIDR route-table rows that serve a destination IP on a network element.
 * qryRoute builds a get-next channel from the element's communication parameters and keeps it in a
 * field that the private helpers share. query tries prefixes of the destination, mask 32 down to
 * 0, against the route-destination column until one returns an IPv4 value. That value selects the
 * first CIDR route row, later rows with the same destination are collected by repeated get-next
 * calls, and only rows sharing the last row's mask remain.
 */
package com.ralledor.col.cbb.collector.queryadapter.routequery.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.ralledor.col.cbb.collector.queryadapter.proxy.snmp.SnmpNextChannle;
import com.ralledor.col.cbb.collector.queryadapter.routequery.util.IPAddress;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.CommParamUtil;
import com.ralledor.col.cbb.collector.queryadapter.util.Constants;
import com.ralledor.col.cbb.protocol.exception.CommException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class MibNeRouteQry {

    private static final Logger LOGGER = OssLogFactory.getLogger(MibNeRouteQry.class);
    private static final String OID_IP_ROUTE_TABLE_DEST = "1.3.6.1.2.1.4.21.1.1";
    private static final String OID_IP_CIDR_ROUTE_TABLE_DEST = "1.3.6.1.2.1.4.24.4.1.1";
    private static final String OID_IP_CIDR_ROUTE_TABLE_MASK = "1.3.6.1.2.1.4.24.4.1.2";
    private static final String OID_IP_CIDR_ROUTE_TABLE_NESTHOP = "1.3.6.1.2.1.4.24.4.1.4";
    private static final String OID_IP_CIDR_ROUTE_TABLE_IFINDEX = "1.3.6.1.2.1.4.24.4.1.5";
    private static final String ipv4_reg = "^(([0-9]\\d?)|(1\\d\\d|2[0-4]\\d)|(25[0-5]))((\\.(([0-9]\\d?)|(1\\d\\d|2[0-4]\\d)|(25[0-5]))){3})((/(\\d|[1-2]\\d|3[0-2]))?)$";
    private static final int MAX_MASK = 32;
    private static final int ERRCODE = 20;
    /**
     * Per-call state: qryRoute sets both fields before any private helper runs, and every helper
     * sends through snmpNextChannle.
     */
    private CommParam commParam = null;
    private SnmpNextChannle snmpNextChannle = null;

    /**
     * Returns an empty list when either argument is null or the channel cannot be created. A
     * CommException during the query is rethrown wrapped with code 20 and "FAILED2SEND", and the
     * channel is disposed on every path once created.
     */
    public List<IPCidrRouteTable> qryRoute(String uuid, String destIp) throws CommException {
        List<IPCidrRouteTable> routeTables = new ArrayList<>();
        if (uuid != null && destIp != null) {
            this.commParam = CommParamUtil.getNeCommPara(uuid);
            this.snmpNextChannle = new SnmpNextChannle();
            if (Constants.FLAG_FALSE == this.snmpNextChannle.create(this.commParam)) {
                LOGGER.error("snmp channle create error.");
                this.snmpNextChannle.dispose();
                return routeTables;
            } else {
                try {
                    this.query(destIp, routeTables);
                } catch (CommException e) {
                    throw new CommException(ERRCODE, "FAILED2SEND", e);
                } finally {
                    this.snmpNextChannle.dispose();
                }

                return routeTables;
            }
        } else {
            return routeTables;
        }
    }

    private void query(String destIp, List<IPCidrRouteTable> routeTables) throws CommException {
        // A null or empty destination from the route table ends the query and leaves routeTables
        // empty.
        String ipRouteDest = this.queryIpRouteTable(destIp);
        if (StringUtils.isEmpty(ipRouteDest)) {
            return;
        }

        this.queryIpCidrRouteEntry(ipRouteDest, routeTables);
        if (routeTables.isEmpty()) {
            return;
        }
    }

    /**
     * Returns the first route-table destination that is a valid IPv4 string, trying prefixes in
     * the set's order, or null when none qualifies.
     */
    private String queryIpRouteTable(String targetIp) throws CommException {
        Set<String> netPreSet = this.getNetPreByIP(targetIp);
        Iterator<String> netPreIterator = netPreSet.iterator();

        while (netPreIterator.hasNext()) {
            String netPre = netPreIterator.next();
            String ip = this.qryIpRouteTableByNS(netPre);
            if ((!StringUtils.isNotEmpty(ip) || !isIPv4Address(ip))) continue;
            return ip;
        }
        return null;
    }

    /**
     * The LinkedHashSet keeps insertion order, mask 32 first, and merges prefixes that come out
     * identical for different masks, so each distinct prefix is queried once, at most 33 in all.
     */
    private Set<String> getNetPreByIP(String ip) {
        Set<String> netSet = new LinkedHashSet<>();
        for (int i = MAX_MASK; i >= 0; --i) {
            netSet.add(this.convertIpToNS(ip, i));
        }
        return netSet;
    }

    private String convertIpToNS(String targetIp, int mask) {
        return IPAddress.transactionIpByMask(targetIp, mask);
    }

    private String qryIpRouteTableByNS(String netPre) throws CommException {
        Map<String, String> ipRouteDest = this.snmpNextChannle.sendOnlyMib(new String[]{OID_IP_ROUTE_TABLE_DEST}, netPre);
        // The value is looked up under the bare column OID as the key; a null or empty reply gives
        // null.
        return ipRouteDest != null && !ipRouteDest.isEmpty() ? ipRouteDest.get(OID_IP_ROUTE_TABLE_DEST) : null;
    }

    /**
     * Stops when no first row matched; otherwise collects the following rows with the same
     * destination and then trims them by mask.
     */
    private void queryIpCidrRouteEntry(String ipRouteDest, List<IPCidrRouteTable> routeTables) throws CommException {
        Map<String, String> result = this.getIpCidrRouteEntry(ipRouteDest, routeTables);
        if (routeTables.isEmpty()) {
            return;
        }
        this.nextIpCidrRouteEntryIndex(result, routeTables);
        this.deleteMinMask(routeTables);
    }

    /**
     * Walks from the last row backwards, keeping the last row and every other row whose mask
     * string equals its mask. For example, masks A, B, B keep the third and second rows, in that
     * reversed order.
     */
    private void deleteMinMask(List<IPCidrRouteTable> routeTables) {
        if (routeTables.isEmpty()) {
            return;
        }
        List<IPCidrRouteTable> newRouteTables = new ArrayList<>(routeTables.size());
        for (int i = routeTables.size() - 1; i >= 0; --i) {
            IPCidrRouteTable ipCidrRouteTable = routeTables.get(i);
            if (newRouteTables.isEmpty()) {
                newRouteTables.add(ipCidrRouteTable);
            } else {
                IPCidrRouteTable lastRt = newRouteTables.get(0);
                if (lastRt.getIpCidrRouteMask().equals(ipCidrRouteTable.getIpCidrRouteMask())) {
                    newRouteTables.add(ipCidrRouteTable);
                }
            }
        }
        routeTables.clear();
        routeTables.addAll(newRouteTables);
    }

    private Map<String, String> getIpCidrRouteEntry(String ipRouteDest, List<IPCidrRouteTable> routeTables) throws CommException {
        String[] oids = this.getIpCidrRouteEntryOID(ipRouteDest);
        Map<String, String> result = this.snmpNextChannle.getNextMibValue(oids);
        // the next row is the destination's route only when all four columns answer and its destination matches
        if (result.size() == oids.length && ipRouteDest.equals(result.values().iterator().next())) {
            this.convertVBToIPCidrRTObj(routeTables, result);
        }
        return result;
    }

    /**
     * Reads the four values by position, so it relies on the map iterating in request order:
     * destination, mask, next hop, interface index. A non-numeric index throws
     * NumberFormatException, which is not wrapped as CommException.
     */
    private void convertVBToIPCidrRTObj(List<IPCidrRouteTable> routeTables, Map<String, String> result) {
        IPCidrRouteTable rt = new IPCidrRouteTable();
        Iterator<Map.Entry<String, String>> iter = result.entrySet().iterator();
        rt.setIpCidrRouteDest(iter.next().getValue());
        rt.setIpCidrRouteMask(iter.next().getValue());
        rt.setIpCidrRouteNextHop(iter.next().getValue());
        rt.setIpCidrRouteIfIndex(Integer.parseInt(iter.next().getValue()));
        routeTables.add(rt);
    }

    /**
     * Appending the destination to each column OID makes the get-next request start at rows
     * indexed by that destination; this column order is the order convertVBToIPCidrRTObj reads.
     */
    private String[] getIpCidrRouteEntryOID(String targetIp) {
        String[] ipCidrRouteEntryOIDs = new String[4];
        ipCidrRouteEntryOIDs[0] = OID_IP_CIDR_ROUTE_TABLE_DEST + '.' + targetIp;
        ipCidrRouteEntryOIDs[1] = OID_IP_CIDR_ROUTE_TABLE_MASK + '.' + targetIp;
        ipCidrRouteEntryOIDs[2] = OID_IP_CIDR_ROUTE_TABLE_NESTHOP + '.' + targetIp;
        ipCidrRouteEntryOIDs[3] = OID_IP_CIDR_ROUTE_TABLE_IFINDEX + '.' + targetIp;
        return ipCidrRouteEntryOIDs;
    }

    private String[] getIpCidrRouteEntryOIDsByResult(Map<String, String> result) {
        return result.keySet().toArray(new String[result.keySet().size()]);
    }

    /**
     * Uses the OIDs returned last time as the next get-next start. It adds a row and recurses
     * while all four columns answer and the destination equals the first row's, so recursion depth
     * equals the number of extra rows.
     */
    private void nextIpCidrRouteEntryIndex(Map<String, String> lastResult, List<IPCidrRouteTable> routeTables) throws CommException {
        String[] oids = this.getIpCidrRouteEntryOIDsByResult(lastResult);
        Map<String, String> result = this.snmpNextChannle.getNextMibValue(oids);
        if (result != null && result.size() == oids.length) {
            IPCidrRouteTable rt = routeTables.get(0);
            Iterator<Map.Entry<String, String>> iter = result.entrySet().iterator();
            String ipCidrRouteDest = iter.next().getValue();
            if (rt.getIpCidrRouteDest().equals(ipCidrRouteDest)) {
                this.convertVBToIPCidrRTObj(routeTables, result);
                this.nextIpCidrRouteEntryIndex(result, routeTables);
            }
        }
    }

    private static boolean isIPv4Address(String input) {
        return input != null && input.matches(ipv4_reg);
    }
}
