/*
 * Tests the data-flow query path against the PlatformStandIn network files. Answers arrive
 * asynchronously through a Handler, which Answers collects in a queue so each test can wait for
 * them in turn. The tests cover per-port counts on a V8 and a V6 element, refusal of a request for
 * a port already in use, error answers that release their ports, and channel failures inside
 * TrafficTask and AclStatisticTask.
 */
package com.ralledor.col.cbb.collector.queryadapter.acl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralledor.col.cbb.collector.queryadapter.TestPlatform;
import com.ralledor.col.cbb.collector.queryadapter.acl.impl.AclStatisticTask;
import com.ralledor.col.cbb.collector.queryadapter.acl.impl.Handler;
import com.ralledor.col.cbb.collector.queryadapter.acl.impl.TrafficTask;
import com.ralledor.col.cbb.collector.queryadapter.acl.impl.TrafficTaskMgrt;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DataFlowInfo;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DataFlowInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DisposeAclInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.inf.DataFlowInfoQuerier;
import com.ralledor.col.cbb.collector.queryadapter.memodel.MeQryProgressRsp;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.UserAndServerParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataFlowTest {
    @BeforeAll
    static void platform() {
        TestPlatform.start();
    }

    /** The caller's handler: keeps each answer. */
    private static final class Answers implements Handler {
        private final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

        @Override
        public void afterRecieved(String requestId, int errorCode, DataFlowInfo dataFlowInfo) {
            queue.add(new Object[] {requestId, errorCode, dataFlowInfo});
        }

        /**
         * Waits up to 30 seconds and fails the test when no answer comes, so a lost answer shows
         * as a failure rather than a hang.
         */
        Object[] next() throws InterruptedException {
            Object[] answer = queue.poll(30, TimeUnit.SECONDS);
            assertNotNull(answer, "no answer through the handler");
            return answer;
        }
    }

    /**
     * All requests share the same ACL and flow, so request ids differ only by element id; ports
     * lists the port indexes to count.
     */
    private static DataFlowInfoReq req(String meId, String... ports) {
        DataFlowInfoReq req = new DataFlowInfoReq();
        req.setMeId(meId);
        req.setMePortIndexList(List.of(ports));
        req.setAclNumber("3001");
        req.setServerIp("198.51.100.10");
        req.setServerPort("80");
        req.setUserIp("198.51.100.20");
        req.setUserPort("0");
        return req;
    }

    @Test
    void countsPerPortOnV8AndV6WhileASecondRequestForBusyPortsIsRefused() throws InterruptedException {
        Answers v8 = new Answers();
        Answers v6 = new Answers();
        MeQryProgressRsp facade = new MeQryProgressRsp();
        String v8Id = facade.queryDataFlowInfo(req("n8-v8", "4", "5", "6"), v8);
        String v6Id = facade.queryDataFlowInfo(req("n8-v6", "7"), v6);
        // The request id joins the element id, server IP and port, and user IP and port with
        // hyphens.
        assertEquals("n8-v8-198.51.100.10-80-198.51.100.20-0", v8Id);
        // Port 6 of n8-v8 is still held by the first request, so a second query for it is refused
        // with a null id.
        assertNull(DataFlowInfoQuerier.queryDataFlowInfo(req("n8-v8", "6"), new Answers()));

        Object[] answer = v8.next();
        assertEquals(v8Id, answer[0]);
        assertEquals(0, answer[1]);
        // Map.of takes no null values, hence the HashMap that holds port 4's missing count.
        Map<String, String> flows = new HashMap<>(Map.of("5", "1234", "6", "56"));
        flows.put("4", null); // no ifDescr for port 4: no count, the named ports after it keep theirs
        assertEquals(flows, ((DataFlowInfo) answer[2]).getIfFlows());
        answer = v6.next();
        assertEquals(v6Id, answer[0]);
        assertEquals(0, answer[1]);
        assertEquals(Map.of("7", "789"), ((DataFlowInfo) answer[2]).getIfFlows());
    }

    @Test
    void failuresAnswerThroughTheHandlerAndFreeThePorts() throws InterruptedException {
        Answers answers = new Answers();
        // Each failing element is queried twice. The second round gets the same error code, not a
        // refusal, only if the first failure released port 5.
        for (Object[] ne : new Object[][] {{"n8-other", 4000010}, {"n8-nosnmp", 4000013}, {"n8-nocli", 4000013}}) {
            for (int round = 0; round < 2; round++) {
                assertNotNull(DataFlowInfoQuerier.queryDataFlowInfo(req((String) ne[0], "5"), answers), ne[0] + "");
                assertEquals(ne[1], answers.next()[1], ne[0] + "");
            }
        }
    }

    /**
     * Registers the element with TrafficTaskMgrt, as TrafficTask is preceded above, and builds a
     * DataFlowInfo mapping port 5 to its interface name.
     */
    private static DataFlowInfo info(String meId) {
        TrafficTaskMgrt.getInstance().addRequest(meId);
        DataFlowInfo info = new DataFlowInfo();
        info.setMeId(meId);
        info.setIfFlows(new HashMap<>(Map.of("5", "GigabitEthernet1/0/0")));
        return info;
    }

    @Test
    void failedSshLoginOrFailedSendIsAnsweredAsAChannelFailure() throws InterruptedException {
        UserAndServerParam param = new UserAndServerParam();
        param.setServerIp("198.51.100.10");
        param.setServerPort("80");
        param.setUserIp("198.51.100.20");
        param.setUserPort("0");
        DisposeAclInfoReq req = new DisposeAclInfoReq();
        req.setMeID("n8-badlogin");
        req.setAclNumber(3001);
        req.setUserAndServerParam(param);
        req.setPorts(Set.of("5"));
        TrafficTaskMgrt.getInstance().addRequest("n8-badlogin");
        Answers answers = new Answers();
        new TrafficTask("r1", req, answers).run();
        // poll without a wait is enough because run executed on this thread and answered before
        // returning.
        assertEquals(4000013, answers.queue.poll()[1]); // answered by the task itself, no statistics task

        new AclStatisticTask(new CliMsg(), answers, info("n8-badlogin")).run();
        assertEquals(4000013, answers.next()[1]);
        // With a CliMsg that holds no commands, run throws a NullPointerException, yet the handler
        // still receives the failure code checked next.
        assertThrows(NullPointerException.class, new AclStatisticTask(new CliMsg(), answers, info("n8-v8"))::run);
        assertEquals(4000013, answers.next()[1]); // no commands to send: the task fails, not a success
    }
}
