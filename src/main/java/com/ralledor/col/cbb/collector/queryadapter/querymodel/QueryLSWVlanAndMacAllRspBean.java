/*
 * One parsed entry of the all-entries query, holding meid, MAC address, VLAN id and learned-from
 * interface as strings.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class QueryLSWVlanAndMacAllRspBean extends ErrCodeBo {

	private static final String HORIZONTAL = "-";
	private String meid;

	private String macAddress;

	private String vlanid;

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
		// Each setter stores null in place of the placeholder "-", so an entry reported as "-"
		// reads back as null; any other value, null included, is stored as given.
		this.meid = "-".equals(meId) ? null : meId;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = "-".equals(macAddress) ? null : macAddress;
	}

	public String getVlanId() {
		return vlanid;
	}

	public void setVlanId(String vlanId) {
		this.vlanid = "-".equals(vlanId) ? null : vlanId;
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
