/*
 * Checks how queries reach a device and how the connection parameters are built. CLI queries go
 * over SSH or Telnet depending on the element's logins, SNMP gets run over v2c or v3, and
 * CommParamUtil assembles a CommParam from inventory, login and SNMP rows. Element ids name the
 * access cases the platform serves, and each test compares errCode and values across them. One
 * test sets the JVM-wide co.deployment property, and @AfterEach clears it so no other test runs
 * with it set.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralledor.col.cbb.collector.queryadapter.TestPlatform;
import com.ralledor.col.cbb.collector.queryadapter.inf.MacAddressQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.MacFwdPortQuerier;
import com.ralledor.col.cbb.collector.queryadapter.model.LswInterfaceMacInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableLSWReq;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableLSWRsp;
import com.ralledor.col.cbb.collector.queryadapter.querymodel.QueryBridgeMacReq;
import com.ralledor.col.cbb.collector.queryadapter.querymodel.QueryBridgeMacRsp;
import com.ralledor.col.cbb.collector.queryadapter.querymodel.QueryBridgeMacSNMP;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.CommParamUtil;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.AuthType;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.PrivacyType;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.V1And2cSnmpParam;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.V3SnmpParam;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DevicePathTest {
    /**
     * Every MAC forwarding query uses this one MAC, so differing results come only from the
     * element queried.
     */
    private static final String MAC = "0011-2233-4455";

    @BeforeAll
    static void platform() {
        TestPlatform.start();
    }

    @AfterEach
    void noCoDeployment() {
        System.clearProperty("co.deployment");
    }

    private static MacFwdTableLSWRsp macFwdPort(String meId) {
        MacFwdTableLSWReq req = new MacFwdTableLSWReq();
        req.setMeID(meId);
        req.setMacAddress(MAC);
        // MAC forwarding goes over a CLI session, so this helper exercises the login choice.
        return new MacFwdPortQuerier().queryMacFwdPort(req);
    }

    private static QueryBridgeMacRsp bridgeMac(String meId) {
        QueryBridgeMacReq req = new QueryBridgeMacReq();
        req.setMeId(meId);
        // The bridge MAC is read over SNMP, so this helper exercises the SNMP version choice.
        return new QueryBridgeMacSNMP().queryBridgeMacSNMP(req);
    }

    @Test
    void cliQueryChoosesSshWhenBothLoginsExist() {
        MacFwdTableLSWRsp rsp = macFwdPort("acc-both");
        assertEquals(0, rsp.getErrCode());
        // errCode 0 and connectErrCode 101 are pinned together, so a successful query still
        // carries this connect code for an element with both logins.
        assertEquals(101, rsp.getConnectErrCode());
        assertEquals("10", rsp.getVlanId());
        assertEquals("GE0/0/1", rsp.getFwdPort());
    }

    @Test
    void cliQueryRunsOverTelnetWhenOnlyTelnetExists() {
        MacFwdTableLSWRsp rsp = macFwdPort("acc-telnet");
        assertEquals(0, rsp.getErrCode());
        assertEquals("20", rsp.getVlanId());
        assertEquals("GE0/0/2", rsp.getFwdPort());
    }

    @Test
    void cliQueryFailsOnSshKeyMismatchAndWithoutCliLogin() {
        // An SSH key mismatch gives 5000112, and the static MacAddressQuerier call on the same
        // element gives the same code.
        assertEquals(5000112, macFwdPort("acc-badkey").getErrCode());
        LswInterfaceMacInfoReq exclusive = new LswInterfaceMacInfoReq();
        exclusive.setMeId("acc-badkey");
        exclusive.setInterfaceName("GE0/0/1");
        assertEquals(5000112, MacAddressQuerier.queryLswIntMacInfo(exclusive).getErrCode());
        // Having no CLI login, an unknown element and a failed SSH login all give 4000013.
        assertEquals(4000013, macFwdPort("acc-nocli").getErrCode());
        assertEquals(4000013, macFwdPort("acc-unknown-ne").getErrCode());
        assertEquals(4000013, macFwdPort("acc-badlogin").getErrCode()); // SSH login fails: a channel failure
    }

    @Test
    void snmpGetOverV2cAndV3() {
        // acc-nocli has no CLI login, yet its SNMP v2c query succeeds.
        QueryBridgeMacRsp v2c = bridgeMac("acc-nocli");
        assertEquals(0, v2c.getErrCode());
        assertEquals("00:e0:fc:12:34:56", v2c.getBridgeMac());
        QueryBridgeMacRsp v3 = bridgeMac("acc-v3");
        assertEquals(0, v3.getErrCode());
        assertEquals("00:e0:fc:65:43:21", v3.getBridgeMac());
        assertEquals(4000013, bridgeMac("acc-unknown-ne").getErrCode());
    }

    @Test
    void neCommParamFromInventoryLoginInfoAndSnmpRows() {
        CommParam commParam = CommParamUtil.getNeCommPara("acc-both");
        // Type, version, vendor and management IP come from the element's inventory entry.
        assertEquals("S9300", commParam.getType());
        assertEquals("V200R011C10", commParam.getProductVersion());
        assertEquals("HUAWEI", commParam.getVendorName());
        assertEquals("192.0.2.1", commParam.getManageIp());
        assertTrue(commParam.getProtocolMap().keySet().containsAll(
            java.util.Set.of(ProtocolType.SSHV2, ProtocolType.TELNET)));
        assertTrue(CommParamUtil.getNeCommPara("acc-v3").getProtocolMap().containsKey(ProtocolType.SNMPV3));
        // a login row without protocol is skipped; an SNMPv3 row without auth/privacy protocol is noAuthNoPriv
        CommParam sparse = CommParamUtil.getNeCommPara("acc-sparse");
        assertTrue(sparse.getProtocolMap().containsKey(ProtocolType.TELNET));
        V3SnmpParam v3 = (V3SnmpParam) sparse.getProtocolMap().get(ProtocolType.SNMPV3);
        // Both types are joined into one string so one assertion checks the pair.
        assertEquals(AuthType.NONE + "/" + PrivacyType.NONE, v3.getAuthType() + "/" + v3.getPrivType());
    }

    @Test
    void oltTakesTheU2000PathWhenCoDeployed() {
        // This must run before the property is set: without co-deployment the OLT's bridge MAC
        // query fails with 4000013.
        assertEquals(4000013, bridgeMac("acc-olt").getErrCode());
        System.setProperty("co.deployment", "true");
        CommParam commParam = CommParamUtil.getNeCommPara("acc-olt");
        V1And2cSnmpParam snmp = (V1And2cSnmpParam) commParam.getProtocolMap().get(ProtocolType.SNMPV2C);
        // Only checks that the built community differs from "olt-community"; its actual value is
        // not asserted.
        assertNotEquals("olt-community", snmp.getCommunity());
        // an SSH login without password: the SSH parameters are still built
        CommParam sparse = CommParamUtil.getNeCommPara("acc-olt-sparse");
        assertEquals("192.0.2.9", sparse.getManageIp());
        assertTrue(sparse.getProtocolMap().containsKey(ProtocolType.SSHV2));
        // With the property set, both the SNMP bridge MAC and the CLI MAC forwarding query succeed
        // on the same OLT.
        assertEquals("00:e0:fc:00:00:06", bridgeMac("acc-olt").getBridgeMac());
        assertEquals("30", macFwdPort("acc-olt").getVlanId());
    }
}
