package com.ralledor.col.cbb.collector.queryadapter.inf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;

import org.junit.jupiter.api.Test;

class AclQuerierTest {
    @Test
    void parseReplyReadsMatchedPacketCount() {
        String reply = " Item                     Packets                Bytes\r\n"
            + " Matched                  1234                   56789\r\n";
        assertEquals("1234", AclQuerier.parseReply(reply));
        assertNull(AclQuerier.parseReply("Error: Unrecognized command\r\n"));
    }

    @Test
    void checkDeviceVersionKeepsOnlyHuaweiV6AndV8() {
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
