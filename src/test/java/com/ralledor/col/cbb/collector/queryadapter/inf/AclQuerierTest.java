/*
 * Tests AclQuerier with the PlatformStandIn data for n8-v8. createPolicy turns a flow and a port
 * set into the create, query and undo command lists of a CliMsg. parseReply reads the matched
 * packet count from statistics output, and checkDeviceVersion maps a vendor and product version to
 * V8, V6 or null.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralledor.col.cbb.collector.queryadapter.TestPlatform;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DisposeAclInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DisposeAclInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.UserAndServerParam;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AclQuerierTest {
    @Test
    void createPolicyBuildsCommandListsForThePortsWithAnIfDescr() {
        TestPlatform.start();
        UserAndServerParam flow = new UserAndServerParam();
        flow.setServerIp("198.51.100.10");
        flow.setServerPort("80");
        flow.setUserIp("198.51.100.20");
        flow.setUserPort("0");
        DisposeAclInfoReq req = new DisposeAclInfoReq();
        req.setMeID("n8-v8");
        req.setAclNumber(3001);
        req.setUserAndServerParam(flow);
        // Port 9 has no interface description, so it maps to null and gets no interface commands;
        // only GigabitEthernet1/0/0 appears in the expected lists.
        req.setPorts(new LinkedHashSet<>(List.of("5", "9")));

        DisposeAclInfoRsp rsp = AclQuerier.createPolicy(req, "V8");
        assertEquals(0, rsp.getErrCode());
        Map<String, String> names = new LinkedHashMap<>();
        names.put("5", "GigabitEthernet1/0/0");
        names.put("9", null);
        assertEquals(names, rsp.getPortAndNames());
        // The traffic policy name is generated, so the expected commands are built from the name
        // the response reports.
        String t = rsp.getTrafficName();
        String ge = "GigabitEthernet1/0/0";
        CliMsg cli = rsp.getClimsg();
        assertEquals(List.of("traffic policy " + t, "share-mode", "statistics enable",
            "classifier " + t + " behavior " + t + " precedence 1", "sys i", "acl number 3001",
            "rule 10 permit tcp source 198.51.100.10 0 source-port eq 80 destination 198.51.100.20 0",
            "interface " + ge, "traffic-policy " + t + " inbound"), cli.getCreatePolicyCmd());
        assertEquals(List.of("sys i", "interface " + ge, "display traffic policy statistics interface " + ge
            + " inbound", "undo traffic-policy inbound"), cli.getQueryMatchedCmd());
        assertEquals(Map.of("<", "[", ">", "]"), cli.getExtendMap().get("sys i"));
        assertEquals(List.of("quit", "undo traffic policy " + t, "undo traffic behavior " + t,
            "undo traffic classifier " + t, "undo acl 3001"), cli.getUndoPolicyCmd());
        // For V6, the query commands start with sys instead of sys i.
        assertEquals("sys", AclQuerier.createPolicy(req, "V6").getClimsg().getQueryMatchedCmd().get(0));
    }

    @Test
    void parseReplyReadsMatchedPacketCount() {
        // The Packets value of the Matched row, 1234, is taken, not the Bytes value 56789; output
        // without a Matched row gives null.
        String reply = " Item                     Packets                Bytes\r\n"
            + " Matched                  1234                   56789\r\n";
        assertEquals("1234", AclQuerier.parseReply(reply));
        assertNull(AclQuerier.parseReply("Error: Unrecognized command\r\n"));
    }

    @Test
    void checkDeviceVersionKeepsOnlyHuaweiV6AndV8() {
        // Only the V8 and V6 prefixes of the one accepted vendor are recognized; a V3 version or
        // another vendor gives null.
        assertEquals("V8", AclQuerier.checkDeviceVersion(ne("HUAWEI", "V800R011C10SPC100")));
        assertEquals("V6", AclQuerier.checkDeviceVersion(ne("HUAWEI", "V600R009C10")));
        assertNull(AclQuerier.checkDeviceVersion(ne("HUAWEI", "V300R001")));
        assertNull(AclQuerier.checkDeviceVersion(ne("CISCO", "V800R011")));
    }

    private static CommParam ne(String vendor, String version) {
        CommParam commParam = new CommParam();
        commParam.setVendorName(vendor);
        commParam.setProductVersion(version);
        return commParam;
    }
}
