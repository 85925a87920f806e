/*
 * Request naming a network element, an ACL number, a port and policy text for a port traffic
 * operation; the values pass through unchanged.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class PortTrafficReq {

    private String meID;
    /**
     * Both int fields start at 0, so an unset ACL number or port cannot be told apart from an
     * explicit 0.
     */
    private int aclNumber;
    private int port;
    private String policyInfo;
    
    public String getMeID() {
        return meID;
    }

    public int getAclNumber() {
        return aclNumber;
    }

    public int getPort() {
        return port;
    }
    
    public String getPolicyInfo() {
    	return policyInfo;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setAclNumber(int aclNumber) {
        this.aclNumber = aclNumber;
    }

    public void setPort(int port) {
        this.port = port;
    }
    
    public void setPolicyInfo(String policyInfo) {
    	this.policyInfo = policyInfo;
    }

}
