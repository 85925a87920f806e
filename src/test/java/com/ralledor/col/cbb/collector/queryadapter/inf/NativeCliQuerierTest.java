/*
 * Exercises the CLI-based queriers by calling them directly, against the NE ids n5b-bras, n5b-lsw
 * and n5b-cr. Each private helper builds one request type, fixes every field except the one a test
 * needs to vary, and hands the request to a single querier method. The success tests check that
 * errCode is 0 and then check the parsed beans in the order they come back. The last test sends a
 * blank, empty or null NE id, or a text field with an embedded line break, through every helper
 * and checks the error code each querier returns.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralledor.col.cbb.collector.queryadapter.TestPlatform;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.CrArpBean;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.CrArpReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.CrArpRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpVRIDAndIntfReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpVRIDAndIntfRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpVirtualMacRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasInfAndMacReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasInfAndMacRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasInfUserInfoBean;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasInfUserInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasInfUserInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasInterfaceTableRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.LswInterfaceMacInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.LswInterfaceMacInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdPortReq;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdPortRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessTableReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessTableRsp;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NativeCliQuerierTest {
    private static final String BRAS = "n5b-bras";

    private static final String LSW = "n5b-lsw";

    /**
     * A valid interface name followed by CR LF and a second command line. The rejection test
     * passes it as the interface or port field and expects error code 4000024 back.
     */
    private static final String BAD = "GigabitEthernet1/0/1\r\ndisplay current-configuration";

    /**
     * JUnit runs this once for the class, before the first test, so every querier call below
     * happens after TestPlatform.start.
     */
    @BeforeAll
    static void platform() {
        TestPlatform.start();
    }

    /**
     * The MAC is fixed in dashed form and only the NE id varies, so the same helper serves both
     * the lookup test and the blank-id case.
     */
    private static CrArpRsp arp(String meId) {
        CrArpReq req = new CrArpReq();
        req.setMeID(meId);
        req.setMacAddress("00e0-fc12-3456");
        return ArpInfoQuerier.queryArpInfoByMac(req);
    }

    /**
     * The NE is always the BRAS and only the user name varies, so the rejection test can append a
     * line break to a real user name. A new querier instance is built for each call.
     */
    private static BrasInfAndMacRsp infAndMac(String userName) {
        BrasInfAndMacReq req = new BrasInfAndMacReq();
        req.setMeID(BRAS);
        req.setUserName(userName);
        return new BrasInfAndMacQuerier().queryUserInfAndMac(req);
    }

    /**
     * Works like infAndMac but keys the lookup on an interface name, which the rejection test
     * replaces with BAD.
     */
    private static BrasInfUserInfoRsp infUserInfo(String interfaceName) {
        BrasInfUserInfoReq req = new BrasInfUserInfoReq();
        req.setMeID(BRAS);
        req.setInterfaceName(interfaceName);
        return new BrasInfUserInfoQuerier().queryInfUserInfo(req);
    }

    /**
     * The VLAN "10" and the interface are fixed, and only the NE id varies; the rejection test
     * passes null here.
     */
    private static MacFwdPortRsp macAddress(String meId) {
        MacFwdPortReq req = new MacFwdPortReq();
        req.setMeID(meId);
        req.setVlanId("10");
        req.setInterFace("GigabitEthernet0/0/1");
        return MacAddressQuerier.queryMacAddress(req);
    }

    /**
     * The NE id is fixed to the LSW and the interface name varies.
     */
    private static LswInterfaceMacInfoRsp lswIntMac(String interfaceName) {
        LswInterfaceMacInfoReq req = new LswInterfaceMacInfoReq();
        req.setMeId(LSW);
        req.setInterfaceName(interfaceName);
        return MacAddressQuerier.queryLswIntMacInfo(req);
    }

    /**
     * Returns the request rather than a response, because queryUserAccessTable and
     * queryVrrpVirtualMac both take a UserAccessTableReq, so one builder feeds both of them.
     */
    private static UserAccessTableReq port(String meId, String portName) {
        UserAccessTableReq req = new UserAccessTableReq();
        req.setMeID(meId);
        req.setPortName(portName);
        return req;
    }

    /**
     * Sets only the NE id; the brief VRRP query has no other input.
     */
    private static VrrpVRIDAndIntfRsp vrrpBrief(String meId) {
        VrrpVRIDAndIntfReq req = new VrrpVRIDAndIntfReq();
        req.setMeID(meId);
        return UserAccessInfoQuerier.queryVrrpVRIDAndIntf(req);
    }

    @Test
    void arpEntriesOfAMac() {
        CrArpRsp rsp = arp("n5b-cr");
        assertEquals(0, rsp.getErrCode());
        assertEquals(101, rsp.getConnectErrCode());
        List<CrArpBean> arps = rsp.getCrArpBean();
        assertEquals(2, arps.size());
        assertEquals("10.1.1.2", arps.get(0).getIp());
        assertEquals("GigabitEthernet1/0/1", arps.get(0).getArpInterface());
        assertEquals("10.1.2.2", arps.get(1).getIp());
        assertEquals("Eth-Trunk2.10", arps.get(1).getArpInterface());
    }

    @Test
    void brasAccessUsersByNameAndByInterface() {
        BrasInfAndMacRsp byName = infAndMac("user1@isp");
        assertEquals(0, byName.getErrCode());
        assertEquals(101, byName.getConnectErrCode());
        assertEquals("GigabitEthernet1/0/1.100", byName.getBrasInfAndMacInfo().get(0).getInterfaceName());
        assertEquals("00e0-fc12-3457", byName.getBrasInfAndMacInfo().get(0).getUserMac());

        BrasInfUserInfoRsp byInf = infUserInfo("GigabitEthernet1/0/1.100");
        assertEquals(0, byInf.getErrCode());
        List<BrasInfUserInfoBean> users = byInf.getBrasInfUserInfo();
        assertEquals(2, users.size());
        BrasInfUserInfoBean longName = users.get(0);
        // The longest user name is asserted in full, so any cut-off in parsing would fail here.
        assertEquals("subscriber-with-a-long-name@isp.example", longName.getUserName());
        assertEquals("GigabitEthernet1/0/1.100", longName.getInterfaceName());
        assertEquals("10.0.0.2", longName.getUserIP());
        assertEquals("00:e0:fc:12:34:56", longName.getUserMac());
        assertEquals("100", longName.getVlan());
        assertEquals("PPPoE", longName.getAccessType());
        assertEquals("user1@isp", users.get(1).getUserName());
        assertEquals("IPoE", users.get(1).getAccessType());
    }

    @Test
    void basInterfacesWithUsers() {
        BrasInterfaceTableRsp rsp = new BrasInterfaceTableQuerier().queryBrasInterfaceTable(BRAS);
        assertEquals(0, rsp.getErrCode());
        // List equality also checks order, so the interfaces must come back in exactly this
        // sequence.
        assertEquals(List.of("GigabitEthernet1/0/1.100", "Eth-Trunk1.300"), rsp.getInterfaceNameTable());
    }

    @Test
    void lswMacAddressesOfVlanAndInterface() {
        MacFwdPortRsp mac = macAddress(LSW);
        assertEquals(0, mac.getErrCode());
        assertEquals("0011-2233-4466", mac.getMacAddress());

        LswInterfaceMacInfoRsp rsp = lswIntMac("GigabitEthernet0/0/1");
        assertEquals(0, rsp.getErrCode());
        assertEquals(101, rsp.getConnectErrCode());
        assertEquals(2, rsp.getLswInterfaceMacInfos().size());
        assertEquals("0011-2233-4477", rsp.getLswInterfaceMacInfos().get(1).getMacAddress());
        assertEquals("20", rsp.getLswInterfaceMacInfos().get(1).getVlanId());
        assertEquals("GigabitEthernet0/0/1", rsp.getLswInterfaceMacInfos().get(1).getInterfaceName());
    }

    @Test
    void userAccessTableAndVrrp() {
        UserAccessTableRsp table = UserAccessInfoQuerier.queryUserAccessTable(port(BRAS, "GigabitEthernet1/0/2.200"));
        assertEquals(0, table.getErrCode());
        assertEquals(1, table.getUserAccessTableList().size());
        assertEquals("00e0-fc12-3458", table.getUserAccessTableList().get(0).getUserMac());
        assertEquals("200", table.getUserAccessTableList().get(0).getVlanId());

        VrrpVirtualMacRsp vmac = UserAccessInfoQuerier.queryVrrpVirtualMac(port(BRAS, "GigabitEthernet1/0/1.100"));
        assertEquals(0, vmac.getErrCode());
        assertEquals("0000-5e00-0101", vmac.getVirtualMacList().get(0).getVirtualMac());

        VrrpVRIDAndIntfRsp brief = vrrpBrief(BRAS);
        assertEquals(0, brief.getErrCode());
        assertEquals(2, brief.getVrrpInfoList().size());
        assertEquals("1", brief.getVrrpInfoList().get(0).getVRID());
        assertEquals("GE1/0/1.100", brief.getVrrpInfoList().get(0).getInterfaceName());
        assertEquals("2", brief.getVrrpInfoList().get(1).getVRID());
        assertEquals("Eth-Trunk1.300", brief.getVrrpInfoList().get(1).getInterfaceName());
    }

    @Test
    void blankMeIdAndControlCharactersAreRejected() {
        assertEquals(4000012, arp(" ").getErrCode());
        assertEquals(4000024, infAndMac("user1@isp\r\ndisplay version").getErrCode());
        assertEquals(4000024, infUserInfo(BAD).getErrCode());
        // This querier takes the NE id as a bare String, so the empty string is passed directly
        // rather than through a request.
        assertEquals(4000024, new BrasInterfaceTableQuerier().queryBrasInterfaceTable("").getErrCode());
        assertEquals(4000024, macAddress(null).getErrCode());
        assertEquals(4000024, lswIntMac(BAD).getErrCode());
        assertEquals(4000024, UserAccessInfoQuerier.queryUserAccessTable(port(" ", "GE1/0/2.200")).getErrCode());
        assertEquals(4000024, UserAccessInfoQuerier.queryVrrpVirtualMac(port(BRAS, BAD)).getErrCode());
        assertEquals(4000024, vrrpBrief("").getErrCode());
    }
}
