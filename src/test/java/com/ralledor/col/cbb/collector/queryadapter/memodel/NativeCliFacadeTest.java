/*
 * Drives the facades MeQryProgressRsp, MeQryProgressOlt and MeQryProcessQueryRouteTrunk through
 * CLI-based queries on the NE ids n5a-bras, n5a-ne5k, n5a-lsw and n5a-olt. One MeQryProgressRsp
 * instance field serves every query in a test, while the other facades are created new for each
 * call. Static helpers at the end build the requests shared between success and rejection tests,
 * and they take the NE id or a field as a parameter so a bad value can be swapped in. Success
 * tests check errCode 0 and the parsed fields. Rejection tests check the code returned for null,
 * blank or line-break input.
 */
package com.ralledor.col.cbb.collector.queryadapter.memodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralledor.col.cbb.collector.queryadapter.TestPlatform;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.GroupForwardTableReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.GroupForwardTableRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.IfBindVpnInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.NatIpReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.NatIpRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteBean;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.SubInterfaceReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelType;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VlanReltPortReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VlanReltPortRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpBean;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasNeighborReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasNeighborRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasVrrpReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasVrrpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.LdpTunnelBean;
import com.ralledor.col.cbb.collector.queryadapter.model.LdpTunnelReq;
import com.ralledor.col.cbb.collector.queryadapter.model.LdpTunnelRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableVplsReq;
import com.ralledor.col.cbb.collector.queryadapter.model.NeighborStreamBean;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessVpnReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessVpnRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.UserInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.UserNatInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.VplsInfoBean;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltVlanIfIndexReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltVlanIfIndexRsp;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Native (original Huawei device) CLI jobs of the facades, on network/native_cli_facade.json.
 */
class NativeCliFacadeTest {
    private static final String BRAS = "n5a-bras";

    /**
     * This is an instance field, not a static one. Under JUnit's default per-method lifecycle,
     * each test therefore gets its own facade.
     */
    private final MeQryProgressRsp rsp = new MeQryProgressRsp();

    @BeforeAll
    static void platform() {
        TestPlatform.start();
    }

    @Test
    void vrrpNatAndUserQueries() {
        BrasVrrpReq vrrpReq = new BrasVrrpReq();
        vrrpReq.setMeID(BRAS);
        vrrpReq.setAccessPortName("GigabitEthernet1/0/1.100");
        BrasVrrpRsp vrrp = rsp.queryVrrpIfIndexAndVrid(vrrpReq);
        assertEquals(0, vrrp.getErrCode());
        assertEquals(101, vrrp.getConnectErrCode());
        assertEquals("1", vrrp.getVrrpId());
        assertEquals("GigabitEthernet1/0/0.200", vrrp.getVrrpInterface());

        NatIpRsp nat = rsp.queryNatInsideIp(natReq(BRAS, "2048"));
        assertEquals(0, nat.getErrCode());
        assertEquals("10.1.1.2", nat.getInsideIp());
        assertEquals("1024", nat.getInsidePort());

        UserNatInfoReq userNatReq = new UserNatInfoReq();
        userNatReq.setMeID(BRAS);
        userNatReq.setUserName("user1@isp");
        assertEquals("10.1.1.2", rsp.queryUserNatInfo(userNatReq).getCpeIp());

        UserAccessVpnReq accessReq = new UserAccessVpnReq();
        accessReq.setMeID(BRAS);
        accessReq.setIpAddress("10.1.1.2");
        accessReq.setVpnName("vpna");
        UserAccessVpnRsp access = rsp.queryUserAccessVpnInfo(accessReq);
        assertEquals(0, access.getErrCode());
        assertEquals("GigabitEthernet1/0/1.100", access.getUserInterface());
        assertEquals("00:e0:fc:12:34:56", access.getUserMac());

        BrasArpReq arpReq = new BrasArpReq();
        arpReq.setMeId(BRAS);
        arpReq.setInterfaceName("GigabitEthernet1/0/1.100");
        // Two ARP rows are returned for the interface. Only the second is checked, through its
        // dynamic IP, MAC and VLAN fields.
        BrasArpRsp arp = rsp.queryArpInfo(arpReq);
        assertEquals(0, arp.getErrCode());
        assertEquals(2, arp.getArpInfo().size());
        BrasArpBean dynamic = arp.getArpInfo().get(1);
        assertEquals("10.1.1.2", dynamic.getDynIpAdd());
        assertEquals("00:e0:fc:12:34:56", dynamic.getDynMacAdd());
        assertEquals("100", dynamic.getDynVlanId());
    }

    @Test
    void tunnelAndRouteQueries() {
        LdpTunnelReq ldpReq = new LdpTunnelReq();
        ldpReq.setMeID(BRAS);
        ldpReq.setDestAddress("2.2.2.2");
        ldpReq.setMask("32");
        LdpTunnelRsp ldp = rsp.queryLdpTunnelInfo(ldpReq);
        assertEquals(2, ldp.getLdpTunnelInfo().size());
        LdpTunnelBean transit = ldp.getLdpTunnelInfo().get(1);
        assertEquals("48123", transit.getInLabel());
        assertEquals("3", transit.getOutLabel());
        assertEquals("3.3.3.3", transit.getUpStreamPeer());
        assertEquals("10.1.2.2", transit.getNextHop());
        assertEquals("GigabitEthernet1/0/2", transit.getOutInterface());

        // The same tunnel id, 4097, is resolved as LDP on the BRAS and as TE on n5a-ne5k, so the
        // NE alone decides the expected type and destination.
        TunnelRsp lsp = rsp.queryTunnelById(tunnelReq(BRAS));
        assertEquals(0, lsp.getErrCode());
        assertEquals(TunnelType.LDP, lsp.getType());
        assertEquals("3.3.3.3", lsp.getDestination());
        TunnelRsp te = rsp.queryTunnelById(tunnelReq("n5a-ne5k"));
        assertEquals(TunnelType.TE, te.getType());
        assertEquals("4.4.4.4", te.getDestination());

        RouteReq routeReq = new RouteReq();
        routeReq.setMeID(BRAS);
        routeReq.setRouteTable("vpna");
        routeReq.setIp("10.2.2.0");
        RouteRsp route = rsp.queryRouteInfoByVPN(routeReq);
        assertEquals(0, route.getErrCode());
        RouteBean bean = route.getRouteBeanList().get(0);
        assertEquals("3.3.3.3", bean.getNextHop());
        assertEquals("Active", bean.getState());
        assertEquals("GigabitEthernet1/0/2", bean.getInterFace());
        // The tunnel id 12884905985 is larger than any 32-bit value, and the bean returns it as a
        // String, which keeps it from being cut down to an int.
        assertEquals("12884905985", bean.getTunnelID());
        assertEquals("RD", bean.getFlags());
    }

    @Test
    void interfaceMulticastAndVplsQueries() {
        BrasNeighborReq neighborReq = new BrasNeighborReq();
        neighborReq.setMeId(BRAS);
        neighborReq.setHopIp("10.1.1.1");
        BrasNeighborRsp neighbor = rsp.queryBrasNeighborStreamInfo(neighborReq);
        assertEquals(0, neighbor.getErrCode());
        NeighborStreamBean stream = neighbor.getNeighborStreamInfo().get(0);
        assertEquals("GigabitEthernet1/0/2", stream.getUpStreamInterface());
        assertEquals("10.1.2.2", stream.getUpStreamNeighbor());
        assertEquals(List.of("GigabitEthernet1/0/3", "GigabitEthernet1/0/4"), stream.getDownStreamInterfaces());

        IfBindVpnInfoReq vpnReq = new IfBindVpnInfoReq();
        vpnReq.setMeId(BRAS);
        vpnReq.setIfName("GigabitEthernet1/0/2.200");
        assertEquals("vpna", rsp.queryVpnNameByIf(vpnReq).getVpnName());

        SubInterfaceReq subReq = new SubInterfaceReq();
        subReq.setMeID(BRAS);
        subReq.setPortName("GigabitEthernet1/0/1");
        subReq.setVlanID("100");
        assertEquals("GigabitEthernet1/0/1.100", rsp.querySubInterfaceInfo(subReq).getSubPortName());

        MacFwdTableVplsReq vplsReq = new MacFwdTableVplsReq();
        vplsReq.setMeID(BRAS);
        vplsReq.setMacAddress("00e0-fc12-3456");
        VplsInfoBean vpls = rsp.queryDymVplsData(vplsReq).getVplsInfo().get(0);
        assertEquals("GE1/0/3", vpls.getPort());
        assertEquals("300", vpls.getPeVlan());
        assertEquals("3.3.3.3", vpls.getPeerIp());
        assertEquals("100", vpls.getVcId());

        GroupForwardTableReq groupReq = new GroupForwardTableReq();
        groupReq.setMeId("n5a-lsw");
        // Unlike the other requests, which take VLAN ids as strings, this one takes the VLAN id as
        // an int.
        groupReq.setVlanId(10);
        groupReq.setGroupIp("225.1.1.1");
        GroupForwardTableRsp group = rsp.queryLswGroupForwardInfo(groupReq);
        assertEquals(0, group.getErrCode());
        assertEquals(List.of("GigabitEthernet0/0/1"), group.getInInterfaces());
        assertEquals(List.of("GigabitEthernet0/0/2"), group.getOutInterfaces());

        OltVlanIfIndexReq oltReq = new OltVlanIfIndexReq();
        oltReq.setMeID("n5a-olt");
        oltReq.setVlanID("100");
        // Two ifIndex strings are expected for VLAN 100, in this order.
        OltVlanIfIndexRsp olt = rsp.queryOltIfIndexByVladnID(oltReq);
        assertEquals(0, olt.getErrCode());
        assertEquals(List.of("234954752", "234954816"), olt.getIfIndex());
    }

    @Test
    void progressRspRejectsBadInput() {
        assertEquals(4000024, rsp.queryNatInsideIp(natReq(null, "2048")).getErrCode());
        assertEquals(4000024, rsp.queryNatInsideIp(natReq(BRAS, "2048\r\ndisplay version")).getErrCode());
        BrasVrrpReq vrrpReq = new BrasVrrpReq();
        vrrpReq.setMeID(BRAS);
        vrrpReq.setAccessPortName("GigabitEthernet1/0/1.100\r\ndisplay version");
        assertEquals(4000024, rsp.queryVrrpIfIndexAndVrid(vrrpReq).getErrCode());
        RouteReq routeReq = new RouteReq();
        routeReq.setMeID(BRAS);
        routeReq.setRouteTable("vpna\r\ndisplay version");
        routeReq.setIp("10.2.2.0");
        assertEquals(4000012, rsp.queryRouteInfoByVPN(routeReq).getErrCode());
        // routeReq is reused, so the valid table name is restored first, leaving the IP as the
        // only bad field in the next call.
        routeReq.setRouteTable("vpna");
        routeReq.setIp("10.2.2.0\ndisplay version");
        assertEquals(4000012, rsp.queryRouteInfoByVPN(routeReq).getErrCode());
    }

    @Test
    void oltUserInfoAndTrunk() {
        // The OLT facade is called here with the BRAS NE id and a dashed MAC, and it returns the
        // user name, the access interface and the access type.
        UserInfoRsp user = new MeQryProgressOlt().queryUserInfo(userInfoReq(BRAS));
        assertEquals(0, user.getErrCode());
        assertEquals("user1@isp", user.getUserName());
        assertEquals("GigabitEthernet1/0/1.100", user.getUserAccessInterface());
        assertEquals("IPoE", user.getAccessType());

        // List equality also checks order: the two physical ports come first and Eth-Trunk1 comes
        // last.
        VlanReltPortRsp trunk = new MeQryProcessQueryRouteTrunk().queryTrunk(vlanReq("10"));
        assertEquals(0, trunk.getErrCode());
        assertEquals(List.of("GigabitEthernet0/0/1", "GigabitEthernet0/0/2", "Eth-Trunk1"), trunk.getVlanReltPort());
    }

    @Test
    void oltAndTrunkRejectBadInput() {
        // A blank NE id and a VLAN id with a trailing LF are each expected to return 4000024.
        assertEquals(4000024, new MeQryProgressOlt().queryUserInfo(userInfoReq(" ")).getErrCode());
        assertEquals(4000024, new MeQryProcessQueryRouteTrunk().queryTrunk(vlanReq("10\ndisplay version"))
            .getErrCode());
    }

    /**
     * Everything except the NE id and the global port is fixed, so the NAT success test and the
     * two rejection cases share one shape.
     */
    private static NatIpReq natReq(String meId, String globalPort) {
        NatIpReq req = new NatIpReq();
        req.setMeID(meId);
        req.setGlobalIp("100.64.0.1");
        req.setGlobalPort(globalPort);
        req.setDestIp("203.0.113.5");
        req.setDestPort("80");
        return req;
    }

    /**
     * The tunnel id is fixed at 4097, so switching the NE is the only thing that changes the
     * expected tunnel type.
     */
    private static TunnelReq tunnelReq(String meId) {
        TunnelReq req = new TunnelReq();
        req.setMeID(meId);
        req.setTunnelID("4097");
        return req;
    }

    private static UserInfoReq userInfoReq(String meId) {
        UserInfoReq req = new UserInfoReq();
        req.setMeID(meId);
        req.setUserMac("00e0-fc12-3456");
        return req;
    }

    /**
     * The LSW NE is fixed and only the VLAN id varies, which lets the rejection test append a line
     * break to it.
     */
    private static VlanReltPortReq vlanReq(String vlanId) {
        VlanReltPortReq req = new VlanReltPortReq();
        req.setMeID("n5a-lsw");
        req.setVlanId(vlanId);
        return req;
    }
}
