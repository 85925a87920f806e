/*
 * Tests the SNMP-based queriers for LLDP links, BRAS ARP, the MIB route query, the OLT interface
 * MAC table and the OLT VLAN, all called without a facade. One test reloads the nested
 * LldpConfigMgr class in a separate class loader, with app.root pointing at a directory whose
 * config holds only "{}", and passes as long as its static initialization raises no exception.
 * Another test sends an NE id the tests treat as unknown to three queriers and checks how each one
 * reports it. The helpers fix the NE and vary a single field, so one call serves both the match
 * case and the rejection case.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralledor.col.cbb.collector.queryadapter.TestPlatform;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.LldpInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.LldpInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.LldpLinkBean;
import com.ralledor.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoBean;
import com.ralledor.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltVlanReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltVlanRsp;
import com.ralledor.col.cbb.collector.queryadapter.routequery.impl.MibNeRouteQry;
import com.ralledor.col.cbb.protocol.exception.CommException;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Native SNMP/OLT queriers that no facade wraps, and the SnmpNextChannle users on an NE unknown to the
 * inventory, on network/native_snmp_olt.json (LLDP V2 device list in etc/lldp_config.json).
 */
class NativeSnmpQuerierTest {
    /**
     * NE id for which the LLDP and ARP queriers are expected to return 4000013 and the route query
     * an empty result.
     */
    private static final String UNKNOWN = "n6-unknown";

    @BeforeAll
    static void platform() {
        TestPlatform.start();
    }

    private static LldpInfoRsp lldp(String meId) {
        LldpInfoReq req = new LldpInfoReq();
        req.setMeId(meId);
        return LldpInfoQuerier.queryLldpInfo(req);
    }

    @Test
    void lldpLinksOverBothOidSets() {
        LldpInfoRsp v1 = lldp("n6-bras");
        assertEquals(0, v1.getErrCode());
        LldpLinkBean link = v1.getLldpLinkList().get(0);
        assertEquals("7", link.getLocPortNum());
        assertEquals("GigabitEthernet1/0/7", link.getLocPortId());
        assertEquals("00:e0:fc:aa:bb:01", link.getRemMacAddress());
        assertEquals("GigabitEthernet0/0/1", link.getRemPortId());
        assertEquals("LSW-A", link.getRemSysName());
        LldpInfoRsp v2 = lldp("n6-olt");
        assertEquals(0, v2.getErrCode());
        link = v2.getLldpLinkList().get(0);
        assertEquals("234954752", link.getLocPortNum());
        assertEquals("0/9/0", link.getLocPortId());
        assertEquals("4", link.getRemChassisIdSubtype());
        assertEquals("00:e0:fc:aa:bb:02", link.getRemMacAddress());
        assertEquals("LSW-B", link.getRemSysName());
        // A blank NE id is rejected before any lookup, with code 4000024.
        assertEquals(4000024, lldp(" ").getErrCode());
    }

    @Test
    void lldpConfigWithoutItsEntriesStillLoads() throws Exception {
        // Creates a temporary root holding etc/lldp_config.json with an empty JSON object, so the
        // config has none of its expected entries.
        Path root = Files.createTempDirectory("lldproot");
        Files.createDirectories(root.resolve("etc"));
        Files.writeString(root.resolve("etc").resolve("lldp_config.json"), "{}");
        // Builds URLs from the current class path, so that the fresh loader can find the same
        // compiled classes.
        String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[paths.length];
        for (int i = 0; i < paths.length; i++) {
            urls[i] = new File(paths[i]).toURI().toURL();
        }
        String appRoot = System.getProperty("app.root");
        System.setProperty("app.root", root.toString());
        // With the platform loader as its parent, the application classes are not visible through
        // that parent. Class.forName therefore loads LldpConfigMgr anew, and its static
        // initializer runs against the temporary app.root instead of reusing the copy that is
        // already loaded.
        try (URLClassLoader fresh = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
            Class.forName(LldpInfoQuerier.class.getName() + "$LldpConfigMgr", true, fresh);
        } finally {
            System.setProperty("app.root", appRoot);
        }
    }

    @Test
    void snmpNextChannelUsersAnswerAnUnknownNeWithAnErrorCode() throws CommException {
        assertEquals(4000013, lldp(UNKNOWN).getErrCode());
        assertTrue(new MibNeRouteQry().qryRoute(UNKNOWN, "10.1.2.3").isEmpty());
        BrasArpReq req = new BrasArpReq();
        req.setMeId(UNKNOWN);
        assertEquals(4000013, new BrasArpQuerier().queryArpInfo(req, new BrasArpRsp()).getErrCode());
    }

    private static OltInterfaceMacInfoRsp oltIfMac(String interfaceName) {
        OltInterfaceMacInfoReq req = new OltInterfaceMacInfoReq();
        req.setMeId("n6-olt");
        req.setInterfaceName(interfaceName);
        return OltQuerier.queryOLTIfMacInfo(req);
    }

    @Test
    void oltMacTableOfAnInterface() {
        OltInterfaceMacInfoRsp rsp = oltIfMac("GPON 0/1/3");
        assertEquals(0, rsp.getErrCode());
        assertEquals(2, rsp.getOltInterfaceMacInfos().size());
        OltInterfaceMacInfoBean mac = rsp.getOltInterfaceMacInfos().get(1);
        assertEquals("00:11:22:33:44:88", mac.getMacAddress());
        assertEquals("13", mac.getSrvP());
        assertEquals("gpon", mac.getType());
        assertEquals("6", mac.getOntId());
        assertEquals("200", mac.getVlanId());
        assertEquals(4000024, oltIfMac("GPON").getErrCode());
    }

    private static OltVlanRsp oltVlan(String userFlowId) {
        OltVlanReq req = new OltVlanReq();
        req.setMeID("n6-olt");
        req.setUserFlowID(userFlowId);
        return OltVlanQuerier.queryOltVlanByUserFlowID(req);
    }

    @Test
    void oltMulticastVlanOfAServicePort() {
        OltVlanRsp rsp = oltVlan("12");
        assertEquals(0, rsp.getErrCode());
        assertEquals("100", rsp.getVlan());
        assertEquals(4000024, oltVlan("12 13").getErrCode());
    }
}
