/*
 * Tests the querier's shared helpers: model property lookup, turning communication-info rows into
 * protocol parameters, choosing a channel from those parameters, building inventory query maps and
 * masking MACs in log text. In the channel test, every transCommParam call adds to one shared
 * CommParam, and each createProxyChannel call reads what has been added so far. That makes the
 * order of the calls part of what is tested.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralledor.col.cbb.collector.queryadapter.TestPlatform;
import com.ralledor.col.cbb.collector.queryadapter.proxy.snmp.SnmpV1Channel;
import com.ralledor.col.cbb.collector.queryadapter.proxy.snmp.SnmpV2Channel;
import com.ralledor.col.cbb.collector.queryadapter.proxy.snmp.SnmpV3Channel;
import com.ralledor.col.cbb.collector.queryadapter.proxy.ssh.SSHV2Channel;
import com.ralledor.col.cbb.collector.queryadapter.proxy.telnet.TelnetChannel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.ProtProxyImpl;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.InventoryCriteria;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.InventoryCriteriaPME;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.InventoryJoinCriteria;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.InventoryJoinCriteriaPME;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.LogFilterUtil;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.MSSProxy;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.V3SnmpParam;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SharedPlumbingTest {
    private static final ObjectMapper JSON = new ObjectMapper();

    @Test
    void modelPropertiesFromThePmeModelService() {
        // The model service is read only after the platform starts. An unknown model gives null,
        // not an empty list.
        TestPlatform.start();
        assertEquals(List.of("commonuuid", "productName", "ipAddress"), MSSProxy.getModelProperty("NE"));
        assertNull(MSSProxy.getModelProperty("NoSuchModel"));
    }

    @Test
    void commInfoRowsBecomeProtocolParamsAndChannelsAreChosenByPreference() throws Exception {
        CommParam commParam = new CommParam();
        commParam.setManageIp("192.0.2.250");
        MSSProxy.transCommParam("c1", Map.of("protocol", "2", "version", "0", "community_rd", "v1c", "port_number", "161"), commParam);
        MSSProxy.transCommParam("c2", Map.of("protocol", "1", "user_name", "u", "password", "p", "port_number", "23"), commParam);
        ProtProxyImpl proxy = new ProtProxyImpl();
        // With only the first two rows present, SNMP gives the V1 channel and CLI gives Telnet.
        assertInstanceOf(SnmpV1Channel.class, proxy.createProxyChannel(commParam, "SNMP"));
        assertInstanceOf(TelnetChannel.class, proxy.createProxyChannel(commParam, "CLI"));
        // Adding a second SNMP row and a second CLI row changes the choice: the test expects the
        // V2 and SSH channels to win over the earlier ones.
        MSSProxy.transCommParam("c3", Map.of("protocol", "2", "version", "1", "community_rd", "v2c", "port_number", "161"), commParam);
        MSSProxy.transCommParam("c4", Map.of("protocol", "0", "user_name", "u", "password", "p", "port_number", "22"), commParam);
        assertInstanceOf(SnmpV2Channel.class, proxy.createProxyChannel(commParam, "SNMP"));
        assertInstanceOf(SSHV2Channel.class, proxy.createProxyChannel(commParam, "CLI"));
        // This row names its own ip_addr, so the V3 parameters carry that address rather than the
        // manage IP, and the auth and privacy codes come back as the names asserted below.
        MSSProxy.transCommParam("c5", Map.of("protocol", "2", "version", "3", "safe_user", "v3u", "certf_protcl", "3",
            "encrypt_protcl", "4", "ip_addr", "192.0.2.251", "port_number", "161"), commParam);
        assertInstanceOf(SnmpV3Channel.class, proxy.createProxyChannel(commParam, "SNMP"));
        V3SnmpParam v3 = (V3SnmpParam) commParam.getProtocolMap().get(ProtocolType.SNMPV3);
        assertEquals("192.0.2.251/v3u/SHA/AES128", v3.getIp() + "/" + v3.getUser() + "/" + v3.getAuthType() + "/" + v3.getPrivType());
        MSSProxy.transCommParam("c6", Map.of("protocol", "9"), commParam);
        // The five rows above filled five entries; the last row, with protocol 9 and no other
        // keys, adds none and raises no error.
        assertEquals(5, commParam.getProtocolMap().size());
    }

    @Test
    void inventoryCriteriaBuildTheQueryMaps() throws Exception {
        // The plain builder stores each part as text: the selected attributes as a JSON array, the
        // where text unchanged, the bound parameters as a JSON object and the joins as a JSON
        // array.
        Map<String, String> plain = new InventoryCriteria().select("a", "b").where("ip in (:ips)").setParam("ips", "x")
            .join(new InventoryJoinCriteria("SNMP", "neId", "snmp").selectJoin(new String[] {"port", "p"}))
            .sort("a").page(2).size(10).toMap();
        assertEquals("[\"a\",\"b\"]", plain.get("attr"));
        assertEquals("ip in (:ips)", plain.get("filterDsc"));
        assertEquals("{\"ips\":\"x\"}", plain.get("filter"));
        // Inside each join, the selectJoin pairs become a JSON object stored as a string, hence
        // the escaped quotes.
        assertEquals(JSON.readTree("[{\"attr\":\"snmp\",\"refRes\":\"SNMP\",\"refKey\":\"neId\",\"refAttr\":\"{\\\"port\\\":\\\"p\\\"}\"}]"),
            JSON.readTree(plain.get("joinAttr")));
        assertEquals("2/10", plain.get("pageNumber") + "/" + plain.get("pageCapacity"));

        // The PME builder nests differently: filter holds an object with the where text under
        // filterDsc and the parameters, as a JSON string, under filterData; pageNum lands under
        // the lowercase key pagenum.
        Map<String, String> pme = new InventoryCriteriaPME().where("ip = :ip").setParam("ip", "y")
            .join(new InventoryJoinCriteriaPME("SNMP", "neId", "snmp").where("v = :v")).pageNum(1).toMap();
        assertEquals(JSON.readTree("{\"filterData\":\"{\\\"ip\\\":\\\"y\\\"}\",\"filterDsc\":\"ip = :ip\"}"),
            JSON.readTree(pme.get("filter")));
        assertEquals("1", pme.get("pagenum"));
        // With no setParam call, the PME filter holds only filterDsc.
        assertEquals("{\"filterDsc\":\"a is null\"}", new InventoryCriteriaPME().where("a is null").toMap().get("filter"));
    }

    @Test
    void macAddressesAreMaskedInLogs() {
        // Every hex digit of a dash-grouped MAC, letters included, becomes an asterisk, while the
        // dashes and the surrounding text stay.
        assertEquals("mac ****-****-**** and ****-****-****",
            LogFilterUtil.filterMAC("mac 0011-2233-4455 and 00E0-FC12-34AB"));
        assertEquals(2, LogFilterUtil.getMACNum("0011-2233-4455 00E0-FC12-34AB"));
    }
}
