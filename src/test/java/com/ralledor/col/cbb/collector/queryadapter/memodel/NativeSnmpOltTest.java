/*
 * Tests facade queries that read device MIBs on the NE ids n6-bras, n6-olt, n6-lsw and n6-route,
 * plus OLT-specific lookups of MAC, ONT and port groups. Each call builds a new facade. The
 * helpers fix the NE and leave one key open, so a single test can check a match, a lookup that
 * finds nothing (4000012) and a rejected input (4000024). Some tests reuse and mutate one request
 * between calls, so the order of the calls matters there.
 */
package com.ralledor.col.cbb.collector.queryadapter.memodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralledor.col.cbb.collector.queryadapter.TestPlatform;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteHop;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteHopReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteHopRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpOperReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpOperRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpBean;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdPortReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltIfIndexGroupReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltIfIndexGroupRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OntInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OntInfoRsp;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Native (original device) SNMP and OLT jobs of the facades, on network/native_snmp_olt.json.
 */
class NativeSnmpOltTest {
    private static final String BRAS = "n6-bras";

    private static final String OLT = "n6-olt";

    private static final String LSW = "n6-lsw";

    @BeforeAll
    static void platform() {
        TestPlatform.start();
    }

    @Test
    void vrrpOperTableFromMib() {
        VrrpOperReq req = new VrrpOperReq();
        req.setMeID(BRAS);
        req.setVrrpIfIndex("6");
        req.setVrrpOperVrId("1");
        VrrpOperRsp rsp = new MeQryProgressRsp().queryVrrpOperTable(req);
        assertEquals(0, rsp.getErrCode());
        assertEquals(101, rsp.getConnectErrCode());
        assertEquals("3", rsp.getVrrpOperState());
        assertEquals("00:00:5e:00:01:01", rsp.getVirtualMacAddr());
    }

    private static OltIfIndexGroupRsp oltIfIndexs(String ifIndex) {
        OltIfIndexGroupReq req = new OltIfIndexGroupReq();
        req.setMeID(OLT);
        req.setIfIndex(ifIndex);
        return new MeQryProgressRsp().queryOltIfIndexs(req);
    }

    @Test
    void oltIfIndexsOfTheAggregationGroup() {
        OltIfIndexGroupRsp rsp = oltIfIndexs("234954752");
        assertEquals(0, rsp.getErrCode());
        assertEquals(List.of("234954816"), rsp.getIdxList());
        assertEquals(4000012, oltIfIndexs("234954816").getErrCode());
        assertEquals(4000024, oltIfIndexs(" ").getErrCode());
    }

    @Test
    void arpTableWalkedWhenNoInterfaceIsGiven() {
        BrasArpReq req = new BrasArpReq();
        req.setMeId(BRAS);
        req.setInterfaceName("");
        BrasArpRsp rsp = new MeQryProgressRsp().queryArpInfo(req);
        assertEquals(0, rsp.getErrCode());
        assertEquals(1, rsp.getArpInfo().size());
        BrasArpBean arp = rsp.getArpInfo().get(0);
        assertEquals("6", arp.getDynIfIndex());
        assertEquals("10.1.1.5", arp.getDynIpAdd());
        assertEquals("00:e0:fc:01:02:03", arp.getDynMacAdd());
        assertEquals("100", arp.getDynVlanId());
        assertEquals("20", arp.getDynExpireTime());
    }

    @Test
    void lswMacTableFromMib() {
        MacFwdPortReq req = new MacFwdPortReq();
        req.setMeID(LSW);
        req.setMacAddress("00:e0:fc:11:22:33");
        req.setVlanId("10");
        assertEquals("6", new MeQryProgressOlt().queryLSWMacTable(req).getFwdPortIdx());
        req.setVlanId("20");
        assertEquals(4000012, new MeQryProgressOlt().queryLSWMacTable(req).getErrCode());
        req.setMeID(null);
        assertEquals(4000024, new MeQryProgressOlt().queryLSWMacTable(req).getErrCode());
    }

    private static OltMacFwdPortRsp oltMacTable(String meId, String mac) {
        OltMacFwdPortReq req = new OltMacFwdPortReq();
        req.setMeID(meId);
        req.setMacAddress(mac);
        return new MeQryProgressOlt().queryOLTMacTable(req);
    }

    @Test
    void oltMacTableRetriedWhileTheOltIsBusy() {
        OltMacFwdPortRsp rsp = oltMacTable(OLT, "00:11:22:33:44:77");
        assertEquals(0, rsp.getErrCode());
        assertEquals("12", rsp.getSrvPIndex());
        assertEquals("gpon", rsp.getType());
        assertEquals(3, rsp.getFwdPortNo());
        assertEquals("4194312960", rsp.getFwdPortIdx());
        assertEquals("5", rsp.getFwdOntId());
        assertEquals("100", rsp.getVlanId());
        assertEquals(4000012, oltMacTable(OLT, "0011-2233-4477").getErrCode());
    }

    @Test
    void oltMacTableReportsAChannelFailure() {
        // Sending the LSW's NE id to the OLT MAC query is expected to produce 4000013.
        assertEquals(4000013, oltMacTable(LSW, "00:11:22:33:44:77").getErrCode());
    }

    @Test
    void ontInfoForEachXponMode() {
        // Columns: MAC, ONT type, version, ONT id. The row index is also the xPON mode passed in.
        // Modes 1 and 2 share the MAC and type and differ only in version.
        String[][] expected = {{"00:11:22:33:44:66", "HG8010C", "V3R015C10", "3"},
            {"00:11:22:33:44:55", "HG8245H", "V5R019C00", "5"}, {"00:11:22:33:44:55", "HG8245H", "V5R019C10", "5"}};
        for (int mode = 0; mode < expected.length; mode++) {
            OntInfoReq req = new OntInfoReq();
            req.setMeID(OLT);
            req.setMacAddress(expected[mode][0]);
            req.setXponMode(mode);
            OntInfoRsp rsp = new MeQryProgressOlt().queryOntInfo(req);
            assertEquals(0, rsp.getErrCode());
            assertEquals(expected[mode][1], rsp.getOntType());
            assertEquals(expected[mode][2], rsp.getOntVersion());
            // The ONT id is stored as text in the table, so it is parsed to compare with the int
            // getter.
            assertEquals(Integer.parseInt(expected[mode][3]), rsp.getOntId());
        }
    }

    /**
     * Only the user IP varies; the NE and VPN name "vpn1" are fixed for every call.
     */
    private static UserAccessRsp userAccess(String userIp) {
        UserAccessReq req = new UserAccessReq();
        req.setMeID(BRAS);
        req.setUserIP(userIp);
        req.setVnpName("vpn1");
        return new MeQryProgressQueryUserAccess().queryUserAccessInfo(req);
    }

    @Test
    void userAccessInfoFromBrasMib() {
        UserAccessRsp rsp = userAccess("10.8.0.5");
        assertEquals(0, rsp.getErrCode());
        assertEquals("1024", rsp.getIndex());
        assertEquals("00:e0:fc:aa:bb:cc", rsp.getAccessMac());
        assertEquals("100", rsp.getExternVlanID());
        assertEquals("200", rsp.getInnerVlanID());
        assertEquals("GigabitEthernet1/0/1.100", rsp.getAccessPortName());
        assertEquals(4000012, userAccess("10.8.0.6").getErrCode());
        assertEquals(4000012, userAccess("10.8.0.7").getErrCode());
        assertEquals(4000012, userAccess("10.8.0.8").getErrCode());
        assertEquals(4000012, userAccess("10.8.0.9").getErrCode());
        assertEquals(4000024, userAccess(null).getErrCode());
    }

    @Test
    void routeNextHopsOfTheLongestMask() {
        RouteHopReq req = new RouteHopReq();
        req.setMeID(BRAS);
        req.setDestIP("10.1.2.3");
        RouteHopRsp rsp = new MeQryProcessQueryRouteTrunk().queryRouteNextHop(req);
        assertEquals(0, rsp.getErrCode());
        assertEquals(2, rsp.getRouteHops().size());
        RouteHop hop = rsp.getRouteHops().get(0);
        assertEquals("10.1.2.0", hop.getRouteDestNetSeg());
        assertEquals("255.255.255.0", hop.getRouteMask());
        assertEquals("10.0.0.2", hop.getRouteNextHop());
        assertEquals("7", hop.getRouteIfIndex());
        assertEquals("10.0.0.1", rsp.getRouteHops().get(1).getRouteNextHop());
        req.setMeID("n6-route"); // its CIDR table has no ifIndex column: the getnext answers three values
        req.setDestIP("10.3.0.1");
        rsp = new MeQryProcessQueryRouteTrunk().queryRouteNextHop(req);
        // Joining the code and the list into one string lets a single assertion check both no
        // error and no hops. An empty list prints as [].
        assertEquals("0/[]", rsp.getErrCode() + "/" + rsp.getRouteHops());
        // The request still points at n6-route, so only the null destination triggers the 4000024
        // rejection.
        req.setDestIP(null);
        assertEquals(4000024, new MeQryProcessQueryRouteTrunk().queryRouteNextHop(req).getErrCode());
    }
}
