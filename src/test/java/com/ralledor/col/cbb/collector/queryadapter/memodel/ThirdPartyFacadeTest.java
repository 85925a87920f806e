/*
 * Runs the query facade methods against three network elements started through TestPlatform (a
 * BRAS, an OLT and a LAN switch) and checks the fields each job returns. Most jobs go through one
 * MeQryProgressRsp field; the others are on MeQryProgressQueryUserAccess,
 * MeQryProcessQueryRouteTrunk and MeQryProgressOlt, which are built anew at each call. Each
 * request carries the element id plus the keys the job filters on. A successful answer shows
 * errCode 0, and its values must match the data the platform serves for that element. The tests
 * share only the platform, which is started once before any of them.
 */
package com.ralledor.col.cbb.collector.queryadapter.memodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralledor.col.cbb.collector.queryadapter.TestPlatform;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DataFlowInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.GroupForwardTableReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.IfBindVpnInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.NatIpReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.NatIpRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteHopReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteHopRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.SubInterfaceReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelType;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VlanReltPortReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpOperReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpOperRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasNeighborReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasNeighborRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasVrrpReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasVrrpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.LdpTunnelReq;
import com.ralledor.col.cbb.collector.queryadapter.model.LdpTunnelRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdPortReq;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableVplsReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessVpnReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessVpnRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.UserNatInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltIfIndexGroupReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltVlanIfIndexReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OntInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OntInfoRsp;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The config path of every facade method (vendor not HUAWEI: collection engine models of etc/col_models.json),
 * on network/third_party.json.
 */
class ThirdPartyFacadeTest {
    /**
     * Element ids the platform answers for; each test picks the element by the kind of job it
     * runs.
     */
    private static final String BRAS = "tp-bras";

    private static final String OLT = "tp-olt";

    private static final String LSW = "tp-lsw";

    /**
     * JUnit's default per-method lifecycle builds a new test instance for every test, so each test
     * gets its own facade and none can see state another left in it.
     */
    private final MeQryProgressRsp rsp = new MeQryProgressRsp();

    /**
     * Runs once before the first test; it must be static under the default lifecycle, and every
     * facade call below needs the platform already running.
     */
    @BeforeAll
    static void platform() {
        TestPlatform.start();
    }

    @Test
    void vrrpNatAndUserJobs() {
        BrasVrrpReq vrrpReq = new BrasVrrpReq();
        vrrpReq.setMeID(BRAS);
        vrrpReq.setAccessPortName("GE1/0/1.100");
        // The VRRP job maps an access subinterface to the VRRP interface and group id serving it:
        // GE1/0/1.100 gives GE1/0/0.300 with VRID "3".
        BrasVrrpRsp vrrp = rsp.queryVrrpIfIndexAndVrid(vrrpReq);
        assertEquals(0, vrrp.getErrCode());
        assertEquals("GE1/0/0.300", vrrp.getVrrpInterface());
        assertEquals("3", vrrp.getVrrpId());

        VrrpOperReq operReq = new VrrpOperReq();
        operReq.setMeID(BRAS);
        // The ifIndex "7" is given directly. The VrId "3" equals the group id returned above, but
        // this test does not derive the ifIndex from the interface name.
        operReq.setVrrpIfIndex("7");
        operReq.setVrrpOperVrId("3");
        VrrpOperRsp oper = rsp.queryVrrpOperTable(operReq);
        assertEquals(0, oper.getErrCode());
        assertEquals("2", oper.getVrrpOperState());
        assertEquals("00:00:5e:00:01:03", oper.getVirtualMacAddr());

        NatIpReq natReq = new NatIpReq();
        natReq.setMeID(BRAS);
        natReq.setGlobalIp("100.64.0.9");
        natReq.setGlobalPort("4096");
        natReq.setDestIp("203.0.113.9");
        natReq.setDestPort("443");
        NatIpRsp nat = rsp.queryNatInsideIp(natReq);
        assertEquals(0, nat.getErrCode());
        assertEquals("10.9.1.2", nat.getInsideIp());
        assertEquals("5123", nat.getInsidePort());

        UserNatInfoReq userNatReq = new UserNatInfoReq();
        userNatReq.setMeID(BRAS);
        userNatReq.setUserName("u9@isp");
        assertEquals("10.9.1.3", rsp.queryUserNatInfo(userNatReq).getCpeIp());

        DataFlowInfoReq flowReq = new DataFlowInfoReq();
        flowReq.setMeId(BRAS);
        flowReq.setMePortIndexList(List.of("GE1/0/1"));
        flowReq.setAclNumber("3999");
        flowReq.setUserIp("10.9.1.5");
        flowReq.setUserPort("8000");
        flowReq.setServerIp("198.51.100.9");
        flowReq.setServerPort("80");
        // queryDataFlowInfo returns a bare string instead of a response object, and its second
        // argument is passed as null. The flow described above matches and yields "42".
        assertEquals("42", rsp.queryDataFlowInfo(flowReq, null));
        // Only the user port changes, from 8000 to 8001. No flow matches any more and the call
        // returns null rather than an error code, so the port is part of the match.
        flowReq.setUserPort("8001");
        assertNull(rsp.queryDataFlowInfo(flowReq, null));

        UserAccessVpnReq vpnReq = new UserAccessVpnReq();
        vpnReq.setMeID(BRAS);
        vpnReq.setIpAddress("10.9.1.4");
        vpnReq.setVpnName("vpn9");
        // The VPN user lookup echoes the IP it was given and adds the user's subinterface and MAC.
        UserAccessVpnRsp vpn = rsp.queryUserAccessVpnInfo(vpnReq);
        assertEquals(0, vpn.getErrCode());
        assertEquals("GE1/0/1.900", vpn.getUserInterface());
        assertEquals("00e0-fc99-0004", vpn.getUserMac());
        assertEquals("10.9.1.4", vpn.getIpAddress());

        UserAccessReq accessReq = new UserAccessReq();
        accessReq.setMeID(BRAS);
        accessReq.setUserIP("10.9.1.4");
        // Same IP and VPN as the VPN lookup above. The access job returns the same MAC and
        // subinterface, plus an index and the outer VLAN (900) and inner VLAN (901).
        accessReq.setVnpName("vpn9");
        UserAccessRsp access = new MeQryProgressQueryUserAccess().queryUserAccessInfo(accessReq);
        assertEquals(0, access.getErrCode());
        assertEquals("77", access.getIndex());
        assertEquals("00e0-fc99-0004", access.getAccessMac());
        assertEquals("900", access.getExternVlanID());
        assertEquals("901", access.getInnerVlanID());
        assertEquals("GE1/0/1.900", access.getAccessPortName());
    }

    @Test
    void arpTunnelRouteAndVpnJobs() {
        BrasArpReq arpReq = new BrasArpReq();
        arpReq.setMeId(BRAS);
        // Only the element id is set, so the assertion fixes the interface of whatever ARP entry
        // the response reports.
        BrasArpRsp arp = rsp.queryArpInfo(arpReq);
        assertEquals(0, arp.getErrCode());
        assertEquals("GE1/0/2.10", arp.getInterfaceName());

        LdpTunnelReq ldpReq = new LdpTunnelReq();
        ldpReq.setMeID(BRAS);
        ldpReq.setDestAddress("9.9.9.9");
        ldpReq.setMask("32");
        LdpTunnelRsp ldp = rsp.queryLdpTunnelInfo(ldpReq);
        assertEquals(0, ldp.getErrCode());
        assertEquals("10.9.3.1", ldp.getLdpTunnelInfo().get(0).getNextHop());
        assertEquals("10.9.3.5", ldp.getLdpTunnelInfo().get(1).getNextHop());

        TunnelReq tunnelReq = new TunnelReq();
        tunnelReq.setMeID(BRAS);
        tunnelReq.setTunnelID("2001");
        TunnelRsp tunnel = rsp.queryTunnelById(tunnelReq);
        assertEquals(0, tunnel.getErrCode());
        assertEquals(TunnelType.LDP, tunnel.getType());
        assertEquals("9.9.9.9", tunnel.getDestination());

        RouteReq routeReq = new RouteReq();
        routeReq.setMeID(BRAS);
        routeReq.setRouteTable("vpn9");
        routeReq.setIp("10.9.4.0");
        // setRouteTable carries the VPN instance name that scopes the lookup. The two next hops
        // come back in the asserted order.
        RouteRsp route = rsp.queryRouteInfoByVPN(routeReq);
        assertEquals(0, route.getErrCode());
        assertEquals("9.9.9.1", route.getRouteBeanList().get(0).getNextHop());
        assertEquals("9.9.9.2", route.getRouteBeanList().get(1).getNextHop());

        BrasNeighborReq neighborReq = new BrasNeighborReq();
        neighborReq.setMeId(BRAS);
        neighborReq.setHopIp("10.9.5.1");
        // The neighbor job takes a hop IP and returns the upstream interface and upstream neighbor
        // of the first stream entry.
        BrasNeighborRsp neighbor = rsp.queryBrasNeighborStreamInfo(neighborReq);
        assertEquals(0, neighbor.getErrCode());
        assertEquals("GE1/0/7", neighbor.getNeighborStreamInfo().get(0).getUpStreamInterface());
        assertEquals("10.9.5.254", neighbor.getNeighborStreamInfo().get(0).getUpStreamNeighbor());

        IfBindVpnInfoReq ifReq = new IfBindVpnInfoReq();
        ifReq.setMeId(BRAS);
        ifReq.setIfName("GE1/0/8.800");
        assertEquals("vpn9", rsp.queryVpnNameByIf(ifReq).getVpnName());

        MacFwdTableVplsReq vplsReq = new MacFwdTableVplsReq();
        vplsReq.setMeID(BRAS);
        vplsReq.setMacAddress("00e0-fc99-0006");
        // Only the peer IP of the first VPLS entry learned for this MAC is checked.
        assertEquals("9.9.9.3", rsp.queryDymVplsData(vplsReq).getVplsInfo().get(0).getPeerIp());

        SubInterfaceReq subReq = new SubInterfaceReq();
        subReq.setMeID(BRAS);
        subReq.setPortName("GE1/0/9");
        subReq.setVlanID("909");
        // Port GE1/0/9 with VLAN 909 gives the subinterface GE1/0/9.909.
        assertEquals("GE1/0/9.909", rsp.querySubInterfaceInfo(subReq).getSubPortName());

        RouteHopReq hopReq = new RouteHopReq();
        hopReq.setMeID(BRAS);
        hopReq.setDestIP("10.9.9.0");
        // Route next hops are a job of MeQryProcessQueryRouteTrunk, not of the shared facade, and
        // the route ifIndex comes back as the string "12".
        RouteHopRsp hop = new MeQryProcessQueryRouteTrunk().queryRouteNextHop(hopReq);
        assertEquals(0, hop.getErrCode());
        assertEquals("12", hop.getRouteHops().get(0).getRouteIfIndex());
    }

    @Test
    void oltJobs() {
        OltIfIndexGroupReq groupReq = new OltIfIndexGroupReq();
        groupReq.setMeID(OLT);
        groupReq.setIfIndex("5001");
        // Group ifIndex 5001 expands to two member ifIndexes, and they are compared as an ordered
        // list.
        assertEquals(List.of("5101", "5102"), rsp.queryOltIfIndexs(groupReq).getIdxList());

        OltVlanIfIndexReq vlanReq = new OltVlanIfIndexReq();
        vlanReq.setMeID(OLT);
        vlanReq.setVlanID("90");
        assertEquals(List.of("5101"), rsp.queryOltIfIndexByVladnID(vlanReq).getIfIndex());

        OltMacFwdPortReq macReq = new OltMacFwdPortReq();
        macReq.setMeID(OLT);
        macReq.setMacAddress("00:11:22:99:00:01");
        // OLT MAC table lookups live on MeQryProgressOlt, which is built anew here and again for
        // the ONT query below.
        OltMacFwdPortRsp mac = new MeQryProgressOlt().queryOLTMacTable(macReq);
        assertEquals(0, mac.getErrCode());
        assertEquals("21", mac.getSrvPIndex());
        assertEquals("gpon", mac.getType());
        // Frame, slot and port are ints, so they are packed into one list and checked in a single
        // assertion: 0, 2, 3.
        assertEquals(List.of(0, 2, 3), List.of(mac.getFwdFrameNo(), mac.getFwdSlotNo(), mac.getFwdPortNo()));
        assertEquals("7", mac.getFwdOntId());
        // The port index is compared exactly as the string the job returns.
        assertEquals("4194320896", mac.getFwdPortIdx());

        OntInfoReq ontReq = new OntInfoReq();
        ontReq.setMeID(OLT);
        ontReq.setMacAddress("00:11:22:99:00:02");
        // The ONT query also takes an xPON mode of 1 as an int; the answer for this MAC reports
        // port type "GPON".
        ontReq.setXponMode(1);
        OntInfoRsp ont = new MeQryProgressOlt().queryOntInfo(ontReq);
        assertEquals(0, ont.getErrCode());
        // Frame, slot, port and ONT id are checked together as 0, 2, 4, 8.
        assertEquals(List.of(0, 2, 4, 8), List.of(ont.getOntFrameNo(), ont.getOntSlotNo(), ont.getOntPortNo(),
            ont.getOntId()));
        assertEquals("GPON", ont.getPortType());
        assertEquals("4194321152", ont.getPortIdx());
        assertEquals("F660", ont.getOntType());
        assertEquals("V9.0.10", ont.getOntVersion());
        assertEquals("Linux 4.9", ont.getOntOSVersion());
    }

    @Test
    void switchJobsOfAHuaweiProductFromAnotherVendor() {
        GroupForwardTableReq groupReq = new GroupForwardTableReq();
        groupReq.setMeId(LSW);
        groupReq.setGroupIp("232.9.9.9");
        assertEquals(List.of("GE0/0/1", "GE0/0/2"), rsp.queryLswGroupForwardInfo(groupReq).getOutInterfaces());

        VlanReltPortReq trunkReq = new VlanReltPortReq();
        trunkReq.setMeID(LSW);
        trunkReq.setVlanId("99");
        assertEquals(List.of("GE0/0/3", "Eth-Trunk9"),
            new MeQryProcessQueryRouteTrunk().queryTrunk(trunkReq).getVlanReltPort());

        MacFwdPortReq macReq = new MacFwdPortReq();
        macReq.setMeID(LSW);
        // This MAC is written with colons, while the BRAS jobs above use the hyphen form; each job
        // is given the format the test passes to it.
        macReq.setMacAddress("00:e0:fc:99:00:07");
        macReq.setVlanId("99");
        assertEquals("GE0/0/4", new MeQryProgressOlt().queryLSWMacTable(macReq).getFwdPortIdx());
    }
}
