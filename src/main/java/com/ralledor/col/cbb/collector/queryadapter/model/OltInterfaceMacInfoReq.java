/*
 * Carries two strings, interfaceName and meId, with getters, setters and a toString.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class OltInterfaceMacInfoReq {


    private String interfaceName;
    private String meId;


	@Override
	public String toString() {
		// Prints meId before interfaceName, the reverse of the field order. An empty object gives
		// "OltInterfaceMacInfoReq [meId=null, interfaceName=null]".
		return "OltInterfaceMacInfoReq [meId=" + meId + ", interfaceName=" + interfaceName + "]";
	}

    public String getInterfaceName() {
        return interfaceName;
    }

	public String getMeId() {
		return meId;
	}
    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setMeId(String meId) {
        this.meId = meId;
    }
}
