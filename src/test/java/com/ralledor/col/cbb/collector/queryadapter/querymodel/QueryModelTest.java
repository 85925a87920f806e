/*
 * Runs the querymodel and oltmodel query classes and the configuration-driven inf queriers against
 * a router element (R1) and an OLT served by TestPlatform, and checks the values each parses into
 * its beans. Each test builds a query class, fills a request with the element id and the filters,
 * and reads a response holding an errCode and usually a list of beans. Beans are picked by index,
 * so list order is part of what the tests pin. The tests expect 4000024 wherever a required input
 * is left unset, and 4000012 for GE0/0/9 in two different queries. One test checks that
 * CommQueryWithConfig keeps the last error of each thread apart.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralledor.col.cbb.collector.queryadapter.TestPlatform;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.HopIpWithLspIdBean;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.PWByVsiNameBean;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.PWByVsiNameReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.PWByVsiNameRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.PeerIpInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.PtnByLspIdReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TEsEachHopIpBean;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TEsEachHopIpReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TEsEachHopIpRsp;
import com.ralledor.col.cbb.collector.queryadapter.inf.PWByVsiNameQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.PeerIpInfoQuery;
import com.ralledor.col.cbb.collector.queryadapter.inf.TEsEachHopIpQuerier;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltInfoBean;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltInfoByLoidReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltInfoByLoidRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltInfoByMacBean;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltInfoByMacReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltInfoByMacRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.QueryOltInfo;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The querymodel, oltmodel and config-driven inf queriers: each runs its collection-engine model on a
 * third-party NE of the platform stand-in (network/querymodel.json) and reads the engine's values.
 */
class QueryModelTest {
    /**
     * Router-like element used by the switch, router, VSI and inf jobs; the LSP query on
     * QueryOltInfo also targets it.
     */
    private static final String R1 = "qm-r1";

    private static final String OLT = "qm-olt1";

    /**
     * Starts the platform once for the class; every query below needs it running.
     */
    @BeforeAll
    static void startPlatform() {
        TestPlatform.start();
    }

    @Test
    void switchJobsReadMacVlanAndPortTables() {
        QueryLSWVlanAndMacInfoReq info = new QueryLSWVlanAndMacInfoReq();
        info.setMeId(R1);
        // The interface is given as a type and a number in separate fields. Vlanif 10 in VLAN 10
        // yields two MAC entries.
        info.setInterfaceType("Vlanif");
        info.setInterfaceNumber("10");
        info.setVlanid("10");
        QueryLSWVlanAndMacInfoRsp vlanif = new QueryLSWVlanAndMacInfo().queryLSWVlanAndMacInfo(info);
        assertEquals(0, vlanif.getErrCode());
        assertEquals(2, vlanif.getVlanMacInfoList().size());
        QueryLSWVlanAndMacInfoRspBean mac = vlanif.getVlanMacInfoList().get(1);
        // Four fields are joined into one string so a single assertion covers them. meId comes
        // back as the element that was queried.
        assertEquals("00:e0:fc:12:34:02 10 GE0/0/2 qm-r1",
            mac.getMacAddress() + " " + mac.getVlanId() + " " + mac.getLearnedFromInf() + " " + mac.getMeId());
        // The same request object is reused with type, number and VLAN overwritten. The long type
        // "GigabitEthernet" with 0/0/3 goes in, and the short form "GE0/0/3" comes back as the
        // learning interface.
        info.setInterfaceType("GigabitEthernet");
        info.setInterfaceNumber("0/0/3");
        info.setVlanid("20");
        mac = new QueryLSWVlanAndMacInfo().queryLSWVlanAndMacInfo(info).getVlanMacInfoList().get(0);
        assertEquals("00:e0:fc:12:34:03 20 GE0/0/3", mac.getMacAddress() + " " + mac.getVlanId() + " "
            + mac.getLearnedFromInf());

        QueryLSWVlanAndMacAllReq all = new QueryLSWVlanAndMacAllReq();
        all.setMeId(R1);
        all.setInterfaceType("GigabitEthernet");
        all.setInterfaceNumber("0/0/1");
        // Without a VLAN filter the port's MACs span VLANs; the second entry is in VLAN 30.
        QueryLSWVlanAndMacAllRsp allRsp = new QueryLSWVlanAndMacAll().queryLSWVlanAndMacAll(all);
        assertEquals(0, allRsp.getErrCode());
        QueryLSWVlanAndMacAllRspBean second = allRsp.getVlanMacInfoList().get(1);
        assertEquals("00:e0:fc:12:34:04 30 GE0/0/1", second.getMacAddress() + " " + second.getVlanId() + " "
            + second.getLearnedFromInf());

        QueryLSWMacNumReq num = new QueryLSWMacNumReq();
        num.setMeId(R1);
        num.setIfName("GE0/0/1");
        QueryLSWMacNumRsp numRsp = new QueryLSWMacNum().queryLSWMacNum(num);
        assertEquals(0, numRsp.getErrCode());
        // GE0/0/1 holds 7 MACs. The summary below is a separate device-wide query, and its
        // dynLocal of 25 is not derived from this count.
        assertEquals(7, numRsp.getNum());
        QueryLSWMacSummaryReq summary = new QueryLSWMacSummaryReq();
        summary.setMeId(R1);
        assertEquals(25, new QueryLSWMacSummary().queryLSWMacSummary(summary).getDynLocal());

        QueryVlanInfoOfPortReq port = new QueryVlanInfoOfPortReq();
        port.setMeId(R1);
        port.setInterfaceType("GigabitEthernet");
        port.setInterfaceNumber("0/0/1");
        QueryVlanInfoOfPortRsp portRsp = new QueryVlanInfoOfPort().queryVlanInfoOfPort(port);
        assertEquals(0, portRsp.getErrCode());
        assertEquals(10, portRsp.getVlanInfoOfPortList().get(0).getPvId());
        // The port's PVID and its trunk VLANs are ints; the trunk list is compared in order.
        assertEquals(List.of(20, 30, 31, 32, 33), portRsp.getVlanInfoOfPortList().get(0).getTrunkVlanList());
    }

    @Test
    void routerJobsReadArpUsersBridgeMacAndBackupProfiles() {
        QueryArpInfoByInterfaceReq arp = new QueryArpInfoByInterfaceReq();
        arp.setMeId(R1);
        arp.setInterfaceName("GE0/0/1");
        QueryArpInfoByInterfaceRsp arpRsp = new QueryArpInfoByInterface().queryArpInfoByInterface(arp);
        assertEquals(0, arpRsp.getErrCode());
        QueryArpInfoByInterfaceRspBean entry = arpRsp.getArpInfoList().get(1);
        // The request names GE0/0/1, but the ARP bean reports the long name GigabitEthernet0/0/1.
        assertEquals("10.1.1.3 00:e0:fc:12:35:02 GigabitEthernet0/0/1 100",
            entry.getIPAddress() + " " + entry.getMac() + " " + entry.getInterfaceName() + " " + entry.getVlan());

        QueryBrasInfUserReq user = new QueryBrasInfUserReq();
        user.setMeId(R1);
        user.setInterfaceName("GE0/0/5");
        QueryBrasInfUserRsp userRsp = new QueryBrasInfUser().queryBrasInfUser(user);
        assertEquals(0, userRsp.getErrCode());
        QueryBrasInfUserRspBean u = userRsp.getInfUserList().get(0);
        // User name, interface, IP, MAC, VLAN and access type of the first user on GE0/0/5 are
        // joined and checked at once.
        assertEquals("user1@isp GigabitEthernet0/0/5 10.20.0.5 00:e0:fc:12:39:01 100 PPPoE", u.getUserName() + " "
            + u.getInterfaceName() + " " + u.getUserIP() + " " + u.getUserMac() + " " + u.getVlan() + " "
            + u.getAccessType());

        QueryBridgeMacReq bridge = new QueryBridgeMacReq();
        bridge.setMeId(R1);
        assertEquals("00:e0:fc:12:36:01", new QueryBridgeMac().queryBridgeMac(bridge).getBridgeMac());

        QueryRemoteBackupProfileNameReq profiles = new QueryRemoteBackupProfileNameReq();
        profiles.setMeId(R1);
        List<QueryRemoteBackupProfileNameRspBean> names =
            new QueryRemoteBackupProfiles().queryRemoteBackupProfile(profiles).getProfileNameList();
        // Two remote backup profile names come back in order; rbp1 is the one the next query is
        // scoped by.
        assertEquals("rbp1 rbp2", names.get(0).getProfileName() + " " + names.get(1).getProfileName());

        QuerySubInterfaceOfRPFReq rpf = new QuerySubInterfaceOfRPFReq();
        rpf.setMeId(R1);
        rpf.setProfileName("rbp1");
        QuerySubInterfaceOfRPFRsp rpfRsp = new QuerySubInterfaceOfRPF().querySubInterfaceOfRPF(rpf);
        assertEquals(0, rpfRsp.getErrCode());
        // Profile rbp1 lists two subinterfaces and a parallel VRRP list; the second VRRP entry is
        // id 2 in state Backup.
        assertEquals(List.of("GE0/0/1.100", "GE0/0/1.200"), rpfRsp.getInterfacesList());
        QuerySubInterfaceOfRPFRspBean vrrp = rpfRsp.getVrrpIdsStatesList().get(1);
        assertEquals("2 Backup", vrrp.getVrrpId() + " " + vrrp.getState());
    }

    @Test
    void vsiJobsReadVsiNamesAndMacs() {
        QueryPTNQualifyVsiMacInfoReq qualify = new QueryPTNQualifyVsiMacInfoReq();
        qualify.setMeId(R1);
        qualify.setVsiName("vsi1");
        QueryPTNQualifyVsiMacInfoRsp qRsp = new QueryPTNQualifyVsiMacInfo().queryPTNQualifyVsiMacInfo(qualify);
        assertEquals(0, qRsp.getErrCode());
        // The first qualified entry has a local port, and the second carries a peer IP and VC id
        // in place of a port.
        QueryPTNQualifyVsiMacInfoRspBean local = qRsp.getVsiMacInfoList().get(0);
        assertEquals("00:e0:fc:12:37:01 100 GigabitEthernet0/0/2", local.getMacAddress() + " " + local.getVlan()
            + " " + local.getPort());
        QueryPTNQualifyVsiMacInfoRspBean remote = qRsp.getVsiMacInfoList().get(1);
        assertEquals("200 10.8.8.1 300", remote.getVlan() + " " + remote.getPeerIp() + " " + remote.getVcId());

        QueryPTNUnQualifyVsiMacInfoReq unqualify = new QueryPTNUnQualifyVsiMacInfoReq();
        unqualify.setMeId(R1);
        unqualify.setVsiName("vsi1");
        QueryPTNUnQualifyVsiMacInfoRsp uRsp =
            new QueryPTNUnQualifyVsiMacInfo().queryPTNUnQualifyVsiMacInfo(unqualify);
        assertEquals(0, uRsp.getErrCode());
        QueryPTNUnQualifyVsiMacInfoRspBean lsp = uRsp.getVsiMacInfoList().get(0);
        // The unqualified form adds an LSP id, here 1024, to the MAC, VLAN and port.
        assertEquals("00:e0:fc:12:38:01 100 GigabitEthernet0/0/2 1024", lsp.getMacAddress() + " " + lsp.getVlan()
            + " " + lsp.getPort() + " " + lsp.getLspId());

        QueryVsiNaMaReq vsi = new QueryVsiNaMaReq();
        vsi.setMeid(R1);
        QueryVsiNaMaRsp vsiRsp = new QueryVsiNaMa().queryVsiNaMa(vsi);
        assertEquals(0, vsiRsp.getErrCode());
        QueryVsiNaMaRspBean vsi2 = vsiRsp.getNameMacList().get(1);
        // The second VSI, vsi2, reports MAC learning "disable".
        assertEquals("vsi2 disable", vsi2.getVsiName() + " " + vsi2.getMacLearn());
    }

    @Test
    void queryModelErrorsReachErrCode() {
        QueryLSWMacNumReq noIfName = new QueryLSWMacNumReq();
        noIfName.setMeId(R1);
        // ifName is left unset, and the query reports 4000024 through errCode rather than
        // throwing.
        assertEquals(4000024, new QueryLSWMacNum().queryLSWMacNum(noIfName).getErrCode());
        QueryBrasInfUserReq silent = new QueryBrasInfUserReq();
        silent.setMeId(R1);
        silent.setInterfaceName("GE0/0/9");
        // GE0/0/9 is an interface this query answers with 4000012.
        assertEquals(4000012, new QueryBrasInfUser().queryBrasInfUser(silent).getErrCode());
    }

    @Test
    void eachThreadReadsTheErrCodeOfItsOwnQuery() throws Exception {
        // The two latches force one interleaving: the other thread's failing query finishes before
        // the main thread's passing query starts, and the other thread reads its error only after
        // both have run.
        CountDownLatch failed = new CountDownLatch(1);
        CountDownLatch passed = new CountDownLatch(1);
        // A FutureTask lets the main thread collect the other thread's result and rethrows any
        // exception from it through get().
        FutureTask<String> other = new FutureTask<>(() -> {
            // Same model as the main thread, but on GE0/0/9, so this query fails.
            CommQueryWithConfig.commonQueryWithConfig(R1, "queryLSWMacNumModel", Map.of("meid", R1, "ifName", "GE0/0/9"));
            failed.countDown();
            passed.await();
            // If the error were shared across threads, this read would see "0", left by the main
            // thread's later query.
            return CommQueryWithConfig.getErrInfo("queryLSWMacNumModel");
        });
        new Thread(other).start();
        failed.await();
        // Runs only after the other thread's failing query, so a shared error slot would now hold
        // "0".
        CommQueryWithConfig.commonQueryWithConfig(R1, "queryLSWMacNumModel", Map.of("meid", R1, "ifName", "GE0/0/1"));
        passed.countDown();
        assertEquals("0", CommQueryWithConfig.getErrInfo("queryLSWMacNumModel"));
        // get() blocks until the other thread returns. "4000012" shows it kept its own error
        // despite the main thread's later success.
        assertEquals("4000012", other.get());
    }

    @Test
    void oltJobsReadServicePortsOntsAndLsp() {
        QueryOltInfo olt = new QueryOltInfo();
        OltInfoReq req = new OltInfoReq();
        req.setMeID(OLT);
        // The second argument selects the rows: "all" returns every service port.
        OltInfoRsp all = olt.queryOltInfo(req, "all");
        assertEquals(0, all.getErrCode());
        OltInfoBean epon = all.getOltInfoList().get(1);
        // The second entry is an EPON service port: index 2, MAC 00e0-fc12-4002, frame 0, slot 1,
        // port 3, ONT 4, VLAN 200.
        assertEquals("2 epon 00e0-fc12-4002 0 1 3 4 200", epon.getSrvPIndex() + " " + epon.getType() + " "
            + epon.getUserMac() + " " + epon.getFrameNo() + " " + epon.getSlotNo() + " " + epon.getPortNo() + " "
            + epon.getOntId() + " " + epon.getVlanId());
        // A null selector yields 4000024 even though the element id is set.
        assertEquals(4000024, olt.queryOltInfo(req, null).getErrCode());
        req.setVlanId("100");
        // The VLAN is set on the request and passed as the selector. Only the one VLAN 100 row
        // comes back, a GPON port.
        OltInfoRsp one = olt.queryOltInfo(req, "100");
        assertEquals(0, one.getErrCode());
        assertEquals(1, one.getOltInfoList().size());
        assertEquals("gpon 100", one.getOltInfoList().get(0).getType() + " " + one.getOltInfoList().get(0).getVlanId());

        OltInfoByMacReq byMac = new OltInfoByMacReq();
        byMac.setMeID(OLT);
        byMac.setUserMac("00e0-fc12-4001");
        OltInfoByMacRsp macRsp = olt.queryOltInfoByMac(byMac);
        assertEquals(0, macRsp.getErrCode());
        OltInfoByMacBean mac = macRsp.getOltInfoList().get(0);
        // The MAC lookup gives the port as one string "0/1/2", while OltInfoBean splits frame,
        // slot and port into fields.
        assertEquals("00e0-fc12-4001 0/1/2 3 100", mac.getUserMac() + " " + mac.getPortNo() + " " + mac.getOntId()
            + " " + mac.getVlanId());

        OltInfoByLoidReq loid = new OltInfoByLoidReq();
        // The LOID request takes the element id through setUuid.
        loid.setUuid(OLT);
        loid.setLoid("loid-g");
        OltInfoByLoidRsp gpon = olt.queryOltInfoByLoid(loid);
        // loid-g resolves to a GPON interface 0/1/2 with ONT 3; the errCode is joined in so one
        // assertion covers all three.
        assertEquals("0 GPON 0/1/2 3", gpon.getErrCode() + " " + gpon.getInterfacename() + " " + gpon.getOntid());
        loid.setLoid("loid-e");
        // loid-e resolves to an EPON interface 0/2/1 with ONT 5.
        OltInfoByLoidRsp eponOnt = olt.queryOltInfoByLoid(loid);
        assertEquals("EPON 0/2/1 5", eponOnt.getInterfacename() + " " + eponOnt.getOntid());

        PtnByLspIdReq lsp = new PtnByLspIdReq();
        lsp.setMeid(R1);
        lsp.setTunnelInterface("Tunnel10");
        // The LSP query sits on QueryOltInfo but runs against R1; the primary LSP id is compared
        // as the whole string.
        assertEquals("10.0.0.1:17", olt.queryPtnInfoByLspId(lsp).getPrimaryLspID());
    }

    @Test
    void infJobsReadPwsPeersAndTeHops() {
        PWByVsiNameReq pw = new PWByVsiNameReq();
        pw.setMeId(R1);
        pw.setVsiName("vsi1");
        PWByVsiNameRsp pwRsp = new PWByVsiNameQuerier().queryPWByVsiName(pw);
        assertEquals(0, pwRsp.getErrCode());
        PWByVsiNameBean up = pwRsp.getPWByVsiNameList().get(0);
        assertEquals("10.8.8.1 1 1 31 1 GE0/0/3", up.getPeerIP() + " " + up.getPwState() + " " + up.getPwType()
            + " " + up.getTunnelID() + " " + up.getTunnelType() + " " + up.getOutInterface());
        PWByVsiNameBean down = pwRsp.getPWByVsiNameList().get(1);
        // The second PW has 0 for state, PW type and tunnel type, over tunnel 32.
        assertEquals("0 0 32 0", down.getPwState() + " " + down.getPwType() + " " + down.getTunnelID() + " "
            + down.getTunnelType());

        PeerIpInfoReq peer = new PeerIpInfoReq();
        peer.setMeID(R1);
        peer.setVsiName("vsi1");
        peer.setPeerIp("10.8.8.1");
        assertTrue(new PeerIpInfoQuery().queryPeerIpByVsiName(peer).isPeerIpInfo());

        TEsEachHopIpReq te = new TEsEachHopIpReq();
        te.setMeID(R1);
        te.setTunnelName("Tunnel10");
        te.setPwPeerIP("3.3.3.3");
        TEsEachHopIpQuerier querier = new TEsEachHopIpQuerier();
        // No LSR id is set yet, so the query fails with 4000024. The same querier is reused once
        // the id is set.
        assertEquals(4000024, querier.queryTEsEachHopIp(te).getErrCode());
        te.setLsrID("1.1.1.1");
        TEsEachHopIpRsp teRsp = querier.queryTEsEachHopIp(te);
        assertEquals(0, teRsp.getErrCode());
        assertEquals(1, teRsp.getTEsEachHopIpInfo().size());
        HopIpWithLspIdBean path = teRsp.getTEsEachHopIpInfo().get(0);
        assertEquals("4", path.getLspId());
        TEsEachHopIpBean hop = path.getTEsEachHopIpInfo().get(1);
        assertEquals("10.0.1.1 2.2.2.2 10.0.1.2", hop.getInputIp() + " " + hop.getIp() + " " + hop.getOutputIp());
        // The input address of hop index 2 equals the PW peer IP set on the request.
        assertEquals("3.3.3.3", path.getTEsEachHopIpInfo().get(2).getInputIp());
        // Only the tunnel name changes; Tunnel11 resolves to LSP id 5.
        te.setTunnelName("Tunnel11");
        teRsp = querier.queryTEsEachHopIp(te);
        assertEquals(0, teRsp.getErrCode());
        assertEquals("5", teRsp.getTEsEachHopIpInfo().get(0).getLspId());
    }
}
