/*
 * Group forwarding table result: the inherited error code, the device id, VLAN id and group IP
 * echoed back, and lists of inbound and outbound interface names.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class GroupForwardTableRsp extends ErrCodeBo {

	private String meId;
	
	private int vlanId;
	
	private String groupIp;
	
	private List<String> inInterfaces;
	
	private List<String> outInterfaces;

	@Override
	public String toString() {
		// The fields are read directly, but the error code comes through getErrCode from
		// ErrCodeBo; both lists print with their own toString, and an unset list prints as null.
		return "GroupForwardTableRsp [errorCode=" + this.getErrCode() + ", meId=" + this.meId + ", vlanId=" + this.vlanId + ", groupIp=" + this.groupIp
				+ ", inInterfaces=" + this.inInterfaces + ", outInterfaces=" + this.outInterfaces + "]";
	}

	public String getMeId() {
		return meId;
	}

	public int getVlanId() {
		return vlanId;
	}

	public String getGroupIp() {
		return groupIp;
	}

	public List<String> getInInterfaces() {
		return inInterfaces;
	}

	public List<String> getOutInterfaces() {
		return outInterfaces;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	public void setVlanId(int vlanId) {
		this.vlanId = vlanId;
	}

	public void setGroupIp(String groupIp) {
		this.groupIp = groupIp;
	}

	public void setInInterfaces(List<String> inInterfaces) {
		this.inInterfaces = inInterfaces;
	}

	public void setOutInterfaces(List<String> outInterfaces) {
		this.outInterfaces = outInterfaces;
	}
}
