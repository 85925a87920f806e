package com.ralledor.col.cbb.collector.queryadapter.acl.impl;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.DataFlowInfo;

/**
 * Called once per AclStatisticTask run. errorCode is 0 on success, otherwise an ErrCodeBean code.
 */
public interface Handler {
    /**
     * afterRecieved
     * 
     * @param requestId String
     * @param errorCode int
     * @param dataFlowInfo DataFlowInfo
     */
    void afterRecieved(String requestId, int errorCode, DataFlowInfo dataFlowInfo);
}
