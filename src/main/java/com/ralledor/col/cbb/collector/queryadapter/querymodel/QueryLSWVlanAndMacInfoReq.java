/*
 * Request bean for the VLAN-filtered query, holding the network element id, interface type and
 * number, and the VLAN id; validation happens in QueryLSWVlanAndMacInfo.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

public class QueryLSWVlanAndMacInfoReq {
    private String meId;
    private String interfaceType;
    private String interfaceNumber;
	/**
	 * Required: a null value or one with control characters makes the query return
	 * INVALID_INPUT_PARAM; the value is formatted into the command as text.
	 */
	private String vlanid;

    @Override
    public String toString() {
        return "QueryLSWVlanAndMacInfoReq [meId=" + meId + ", interfaceType=" + interfaceType + "][interfaceNumber=" + interfaceNumber +"][vlanid=" + vlanid +
                "]";
    }

    public String getMeId() {
        return meId;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public String getInterfaceNumber() {
        return interfaceNumber;
    }

	public String getVlanid() {
		return vlanid;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	public void setInterfaceType(String interfaceType) {
		this.interfaceType = interfaceType;
	}

	public void setInterfaceNumber(String interfaceNumber) {
		this.interfaceNumber = interfaceNumber;
	}

	public void setVlanid(String vlanid) {
		this.vlanid = vlanid;
	}



}
