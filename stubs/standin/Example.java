package standin;

import com.ralledor.col.cbb.collector.queryadapter.inf.MacFwdPortQuerier;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableLSWReq;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableLSWRsp;
import com.ralledor.col.cbb.collector.queryadapter.querymodel.QueryBridgeMacReq;
import com.ralledor.col.cbb.collector.queryadapter.querymodel.QueryBridgeMacRsp;
import com.ralledor.col.cbb.collector.queryadapter.querymodel.QueryBridgeMacSNMP;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

/**
 * README's example: starts the platform stand-in on a network file and runs a few queries of the library
 * through its public entry points, printing their results.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws IOException {
        PlatformStandIn standIn = new PlatformStandIn(Collections.singletonList(new File(args[0])));
        standIn.start(0);
        try {
            MacFwdTableLSWReq macReq = new MacFwdTableLSWReq();
            macReq.setMeID("example-lsw");
            macReq.setMacAddress("00e0-fc01-0203");
            MacFwdTableLSWRsp macRsp = new MacFwdPortQuerier().queryMacFwdPort(macReq);
            System.out.println("MAC 00e0-fc01-0203 (CLI over SSH): errCode=" + macRsp.getErrCode() + " vlan="
                + macRsp.getVlanId() + " port=" + macRsp.getFwdPort());

            QueryBridgeMacReq bridgeReq = new QueryBridgeMacReq();
            bridgeReq.setMeId("example-lsw");
            QueryBridgeMacRsp bridgeRsp = new QueryBridgeMacSNMP().queryBridgeMacSNMP(bridgeReq);
            System.out.println("bridge MAC (SNMP v2c): errCode=" + bridgeRsp.getErrCode() + " mac="
                + bridgeRsp.getBridgeMac());
        } finally {
            standIn.stop();
        }
    }
}
