/*
 * One parsed entry of the VLAN-filtered query, with meid, VLAN id, MAC address and learned-from
 * interface kept as strings.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class QueryLSWVlanAndMacInfoRspBean extends ErrCodeBo {

	private static final String HORIZONTAL = "-";
	private String meid;

	private String vlanid;

	private String macAddress;

	private String learnedFromInf;

	@Override
	public String toString() {
		return "QueryPTNQualifyVsiMacInfoRspBean [meid=" + meid + ", macAddress=" + macAddress
				+ ", vlanid=" + vlanid + ", learnedFromInf=" + learnedFromInf + "]";
	}

	public String getMeId() {
		return meid;
	}

	public void setMeId(String meId) {
		// Every setter maps the placeholder "-" to null and stores anything else, null included,
		// unchanged; for example setVlanId("-") leaves vlanid null.
		this.meid = "-".equals(meId) ? null : meId;
	}

	public String getVlanId() {
		return vlanid;
	}

	public void setVlanId(String vlanId) {
		this.vlanid = "-".equals(vlanId) ? null : vlanId;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = "-".equals(macAddress) ? null : macAddress;
	}

	public void setLearnedFromInf(String learnedFromInf) {
		this.learnedFromInf = "-".equals(learnedFromInf) ? null : learnedFromInf;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getLearnedFromInf() {
		return learnedFromInf;
	}

}
