/*
 * A CliTask that reads the matched counts of a policy built by AclQuerierImpl and then sends the
 * commands that remove it from the network element. doTask opens a CLI channel, sends the query
 * list and then the undo list with the shared extend map, writes each interface's parsed count
 * into the DataFlowInfo and settles on one result code. On every path the finally block disposes
 * the channel, calls the handler and removes the element's tasks from TrafficTaskMgrt.
 */
package com.ralledor.col.cbb.collector.queryadapter.acl.impl;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.DataFlowInfo;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AclStatisticTask
 */
public class AclStatisticTask extends CliTask {
    private static final Logger LOGGER = LoggerFactory.getLogger(AclStatisticTask.class);

    /**
     * Prefix of the statistics display commands built by mkCliMsg; the text after it, up to the
     * first space, is the interface name.
     */
    private static final String ACL_DISPALY_PREFIX = "display traffic policy statistics interface ";

    /**
     * Set through setRequestId and passed back to the handler unchanged; it stays null if never
     * set.
     */
    private String requestId;

    private final Handler trafficHandler;

    private final DataFlowInfo dataFlowInfo;

    public AclStatisticTask(CliMsg cliMsg, Handler handler, DataFlowInfo dataFlowInfo) {
        this.cliMsg = cliMsg;
        this.trafficHandler = handler;
        this.dataFlowInfo = dataFlowInfo;
    }

    @Override
    protected void doTask() {
        // kept when the task fails before the reply is parsed
        int errorCode = ErrCodeBean.DEV_COMM_FAIL;
        String neId = dataFlowInfo.getMeId();
        try {
            CommParam commParam = getNeCommParam(neId);
            if (commParam == null) {
                LOGGER.error("not get CommParam ", neId);
                errorCode = ErrCodeBean.COLLECT_DATA_FAIL;
                // the handler is notified once in the finally block
                return;
            }
            protChannel = createProtChannel(cliMsg, commParam);

            if (protChannel == null) {
                LOGGER.error("ProtChannel create failed", neId);
                errorCode = ErrCodeBean.DEV_COMM_FAIL;
                if (isSshFailed)
                    errorCode = ErrCodeBean.SSHKEY_VALID_FAILED;
                return;
            }
            // Replies come back as a map of maps; saveDataFlowFromReplay reads them under key "0"
            // and then by command text.
            Map<String, Map<String, String>> ret = protChannel.sendListCmd(cliMsg.getQueryMatchedCmd(),
                    cliMsg.getExtendMap(), true);
            // The undo list's reply is not read; it is sent on the same channel right after the
            // query, before dispose.
            protChannel.sendListCmd(cliMsg.getUndoPolicyCmd(), cliMsg.getExtendMap(), true);
            errorCode = saveDataFlowFromReplay(ret);
        } finally {
            if (protChannel != null) {
                protChannel.dispose();
            }
            // The keys are copied into a new list for deleteTasks, because keySet is a live view
            // of the map.
            Set<String> ifIndexs = dataFlowInfo.getIfFlows().keySet();
            trafficHandler.afterRecieved(requestId, errorCode, dataFlowInfo);
            TrafficTaskMgrt.getInstance().deleteTasks(neId, new ArrayList<>(ifIndexs));
        }
    }

    /**
     * Returns 0 when there is no reply under "0" or no query command. One iterator over ifFlows is
     * shared by all display commands, so matching only moves forward: each entry passed before the
     * matching interface is set to null, and the match gets the parsed count. Example: ifFlows {1:
     * "GE1", 2: "GE2"} with only a display for GE2 sets 1 to null and 2 to the count. Values enter
     * as interface names and leave as counts.
     */
    private int saveDataFlowFromReplay(Map<String, Map<String, String>> ret) {
        if (ret == null || ret.get("0") == null || cliMsg.getQueryMatchedCmd() == null
                || cliMsg.getQueryMatchedCmd().size() <= 0) {
            return 0;
        }
        int errorCode = 0;
        int failedTaskCount = 0;
        Iterator<Map.Entry<String, String>> iterator = dataFlowInfo.getIfFlows().entrySet().iterator();
        for (String querycmd : cliMsg.getQueryMatchedCmd()) {
            if (querycmd.startsWith(ACL_DISPALY_PREFIX)) {
                String intername = querycmd.replace(ACL_DISPALY_PREFIX, "").split(" ")[0];
                String resp = AclQuerierImpl.getInstance().parseReply(ret.get("0").get(querycmd));
                if (resp == null) {
                    LOGGER.error("ACL replay error");
                    failedTaskCount++;
                }
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    if (intername.equals(entry.getValue())) {
                        entry.setValue(resp);
                        break;
                    }
                    entry.setValue(null);
                }
            }
        }

        // Failures are counted per display command and compared with the flow count. With two
        // flows, one unparsable reply gives COLTASK_PARTIAL_SUCCESS and two give
        // COLLECT_DATA_FAIL.
        if (failedTaskCount > 0) {
            if (failedTaskCount < dataFlowInfo.getIfFlows().size()) {
                errorCode = ErrCodeBean.COLTASK_PARTIAL_SUCCESS;
            } else {
                errorCode = ErrCodeBean.COLLECT_DATA_FAIL;
            }

        }

        return errorCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
