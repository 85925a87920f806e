/*
 * Echoes the request's element ID, port, ACL number and policy text, and adds an interface name,
 * an operation result and a traffic policy string to what ErrCodeBo holds.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class PortTrafficRsp extends ErrCodeBo{

    private String meID;
    /**
     * As in the request, port and ACL number default to 0 when not filled in, while every String
     * field defaults to null.
     */
    private int port;
    private int aclNumber;
    private String policyInfo;
    private String interName;
    /**
     * Held as free text, and nothing here limits which values it may take.
     */
    private String operateRst;
    private String trafficPolicy;
    
    public String getMeID() {
        return meID;
    }

    public int getPort() {
        return port;
    }

    public int getAclNumber() {
        return aclNumber;
    }
    
    public String getPolicyInfo() {
    	return policyInfo;
    }
    
    public String getInterName() {
    	return interName;
    }
    
    public String getOperateRst() {
    	return operateRst;
    }
    
    public String getTrafficPolicy() {
    	return trafficPolicy;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setAclNumber(int aclNumber) {
        this.aclNumber = aclNumber;
    }
    
    public void setPolicyInfo(String policyInfo) {
    	this.policyInfo = policyInfo;
    }
    
    public void setInterName(String interName) {
    	this.interName = interName;
    }
    
    public void setOperateRst(String operateRst) {
    	this.operateRst = operateRst;
    }
    
    public void setTrafficPolicy(String trafficPolicy) {
    	this.trafficPolicy = trafficPolicy;
    }
}
