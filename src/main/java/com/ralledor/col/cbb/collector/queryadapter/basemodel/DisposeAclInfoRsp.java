/*
 * Result of ACL policy creation. It carries the inherited error code, request data echoed back, a
 * map of ports to names, and the CliMsg that holds the device commands.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.UserAndServerParam;

import java.util.Map;

public class DisposeAclInfoRsp extends ErrCodeBo {

	private UserAndServerParam userAndServerParam;
	
	private String meID;
	
	/**
	 * TrafficTask copies this map into DataFlowInfo.setIfFlows as the interface flow map reported
	 * to the handler.
	 */
	private Map<String, String> portAndNames;
	
	private int aclNumber;
	
	private String trafficName;
	
	/**
	 * TrafficTask reads this only after a zero error code, using it to open the device channel and
	 * to get the create-policy command.
	 */
	private CliMsg climsg;

	public UserAndServerParam getUserAndServerParam() {
		return userAndServerParam;
	}

	public String getMeID() {
		return meID;
	}

	public Map<String, String> getPortAndNames() {
		return portAndNames;
	}

	public int getAclNumber() {
		return aclNumber;
	}

	public String getTrafficName() {
		return trafficName;
	}

	public CliMsg getClimsg() {
		return climsg;
	}

	public void setUserAndServerParam(UserAndServerParam userAndServerParam) {
		this.userAndServerParam = userAndServerParam;
	}

	public void setMeID(String meID) {
		this.meID = meID;
	}

	public void setPortAndNames(Map<String, String> portAndNames) {
		this.portAndNames = portAndNames;
	}

	public void setAclNumber(int aclNumber) {
		this.aclNumber = aclNumber;
	}

	public void setTrafficName(String trafficName) {
		this.trafficName = trafficName;
	}

	public void setClimsg(CliMsg climsg) {
		this.climsg = climsg;
	}
}
