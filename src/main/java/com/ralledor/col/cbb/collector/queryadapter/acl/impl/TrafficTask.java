/*
 * Runs one traffic query for a single device. It looks up the device's communication parameters,
 * checks the device version, builds the ACL policy commands, opens a protocol channel and sends
 * those commands, then schedules an AclStatisticTask to run after a wait. When the version check,
 * policy creation or channel opening fails, it removes the request's ports from TrafficTaskMgrt
 * under the device id and reports an error code through the Handler's afterRecieved. On success
 * the Handler is not called here; the scheduled task receives the handler, request id and
 * DataFlowInfo instead. createProtChannel sets isSshFailed, and run reads it straight afterwards
 * to choose the error code.
 */
package com.ralledor.col.cbb.collector.queryadapter.acl.impl;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.DataFlowInfo;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DisposeAclInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DisposeAclInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.proxy.ssh.SSHV2Channel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.ProtProxyImpl;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SendMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.ProtChannel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.CommParamUtil;
import com.ralledor.col.cbb.collector.queryadapter.util.Constants;
import com.ralledor.col.cbb.protocol.exception.CommException;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficTask implements Runnable{
	
    private static final Logger LOGGER = LoggerFactory.getLogger(TrafficTask.class);
	
	/**
	 * Set to true only by createProtChannel when an SSH channel reports a fingerprint mismatch,
	 * and never reset anywhere in this class.
	 */
	protected boolean isSshFailed;
	
    /**
     * 10 * 1000 = 10000, the wait value passed with each AclStatisticTask to
     * ScheduledThreadPool.execute.
     */
    private static final int ACL_QUERY_WAITING_TIME = 10 * 1000;
	
	private final DisposeAclInfoReq disposeAclInfoReq;
	
	private final String taskId;

	private final String requestId;
	
	private final Handler trafficHandler;
	
	public TrafficTask(String requestId, DisposeAclInfoReq disposeAclInfoReq, Handler trafficHandler)
    {
        this.requestId = requestId;
        // The task id is the same value as the request id, and getTaskId returns it.
        this.taskId = requestId;
        this.disposeAclInfoReq = disposeAclInfoReq;
        this.trafficHandler = trafficHandler;
    }
	
	@Override
	public void run()
	{
		int errorCode = 0;
		
		String neId = disposeAclInfoReq.getMeID();

		// This same object goes to the handler in every outcome; until policy creation succeeds it
		// carries only the device id.
		DataFlowInfo dataFlowInfo = new DataFlowInfo();
		dataFlowInfo.setMeId(neId);
		
		// get neInfo
		CommParam commParam = this.getNeCommParam(neId);
		
		// check version
		String devVersion = AclQuerierImpl.getInstance().checkDeviceVersion(commParam);
		// A null version means the device is not supported; the request's port set is copied into
		// an ArrayList so it can be passed to deleteTasks.
		if(devVersion == null){
			LOGGER.error("device not supported", neId);
			errorCode = ErrCodeBean.PRODUCT_NOT_SUPPORT;
			TrafficTaskMgrt.getInstance().deleteTasks(neId, new ArrayList<String>(disposeAclInfoReq.getPorts()));
			this.trafficHandler.afterRecieved(requestId, errorCode, dataFlowInfo);
			return;
		}
		
		// create ACL
		DisposeAclInfoRsp disposeAclInfoRsp = AclQuerierImpl.getInstance().createPolicy(this.disposeAclInfoReq,devVersion);
		// Any nonzero code from createPolicy is passed to the handler unchanged.
		if (0 != disposeAclInfoRsp.getErrCode()) {
			LOGGER.error("ACL cli init error", neId);
			errorCode = disposeAclInfoRsp.getErrCode();
			TrafficTaskMgrt.getInstance().deleteTasks(neId, new ArrayList<String>(disposeAclInfoReq.getPorts()));
			this.trafficHandler.afterRecieved(requestId, errorCode, dataFlowInfo);
			return;
		}
		
		//初始化rsp
		dataFlowInfo.setIfFlows(disposeAclInfoRsp.getPortAndNames());
		
		// get aclCliMsg
		CliMsg aclCliMsg = disposeAclInfoRsp.getClimsg();
		
		// get protChnl
		ProtChannel protChnl = this.createProtChannel(aclCliMsg, commParam);
		// Null covers a proxy exception, a null proxy channel, and a create result other than
		// FLAG_TURE.
		if (protChnl == null) {
			LOGGER.error("ProtChannel create failed", neId);
			
			errorCode = ErrCodeBean.DEV_COMM_FAIL;
			// A confirmed SSH fingerprint mismatch replaces the general DEV_COMM_FAIL code with
			// SSHKEY_VALID_FAILED.
			if(this.isSshFailed){
				errorCode = ErrCodeBean.SSHKEY_VALID_FAILED;
			}
			TrafficTaskMgrt.getInstance().deleteTasks(neId, new ArrayList<String>(disposeAclInfoReq.getPorts()));

			trafficHandler.afterRecieved(requestId, errorCode, dataFlowInfo);
			return;
		}
		
		// send cmd to device
		if(aclCliMsg.getCreatePolicyCmd() != null){
			protChnl.sendListCmd(aclCliMsg.getCreatePolicyCmd(), aclCliMsg.getCmdMap(), true);
			// The channel is disposed right after sending, so the scheduled statistics task never
			// receives it.
			protChnl.dispose();
			
			AclStatisticTask task = new AclStatisticTask(aclCliMsg,this.trafficHandler,dataFlowInfo);
			task.setRequestId(this.requestId);
			ScheduledThreadPool.getInstance().execute(task, ACL_QUERY_WAITING_TIME);
		}else{
			protChnl.dispose();
			
			// With no create-policy command there is nothing to send, so the handler gets
			// COLLECT_DATA_FAIL right away.
			errorCode = ErrCodeBean.COLLECT_DATA_FAIL;
			trafficHandler.afterRecieved(requestId, errorCode, dataFlowInfo);
		}
	}
	
	private CommParam getNeCommParam(String meid) {
		return CommParamUtil.getNeCommPara(meid);
	}
	
	/**
	 * Builds a proxy channel for the message's protocol type, then opens it with the device
	 * parameters and records the result code on sendMsg; it returns null on any failure and the
	 * open channel only when the code equals FLAG_TURE.
	 */
	private ProtChannel createProtChannel(SendMsg sendMsg, CommParam commParam) 
	{
		ProtChannel protChnl = null;
		
		try 
		{
			ProtProxyImpl prot = new ProtProxyImpl();
			protChnl = prot.createProxyChannel(commParam, sendMsg.getProtocolType());
			if (protChnl == null) {
				return null;
			}
		} catch (CommException e) 
		{
			LOGGER.error("not get ProtChnanel {}", sendMsg.getMeid(), e);
			return null;
		}
		
		int channelCreateCode = protChnl.create(commParam);
		// The code is stored before it is checked, so a failed open still leaves its code on the
		// message.
		sendMsg.setErrcode(channelCreateCode);
		
		// 101 means the channel was created successfully
		if(channelCreateCode != Constants.FLAG_TURE)
		{
			// Only an SSHV2Channel can report a fingerprint mismatch; every other failure is
			// logged with its protocol type and returns null.
			if (protChnl instanceof SSHV2Channel)
			{
				SSHV2Channel sshChnl = (SSHV2Channel) protChnl;
				if (sshChnl.isSshFailed())
				{
					isSshFailed = true;
					LOGGER.error("User confirmed sshkey fingerprint is not match the ne sshkey fingerprint.");
					return null;
				}
			}
			LOGGER.error("col object {} cannot be communicated in protocol {}", sendMsg.getMeid(),
					sendMsg.getProtocolType());
			return null;
		}
		
		return protChnl;
	}

	public String getTaskId(){
		return this.taskId;
	}
}
