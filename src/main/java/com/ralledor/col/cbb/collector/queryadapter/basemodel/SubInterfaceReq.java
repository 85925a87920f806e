/*
 * Request naming an element, a port and a VLAN ID for a sub-interface lookup; the VLAN ID is a
 * string, so no numeric range is enforced here.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class SubInterfaceReq {

    private String meID;
    private String portName;
    private String vlanID;
    
    public String getMeID() {
        return meID;
    }

    public String getPortName() {
        return portName;
    }
    
    public String getVlanID() {
        return vlanID;
    }
    
    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }
    
    public void setVlanID(String vlanID) {
        this.vlanID = vlanID;
    }


}
