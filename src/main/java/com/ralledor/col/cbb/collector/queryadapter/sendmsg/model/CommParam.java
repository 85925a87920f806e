/*
 * Holds one device's identity fields and a map from ProtocolType to per-protocol login parameters;
 * callers fill it through setters or addProtElement, and clearProtocolMap disposes each stored
 * parameter through ICommParam before emptying the map.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.model;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.ICommParam;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 通信参数. <br>
 * 
 */
public class CommParam {
    private static final String SPC = "SPC";
    
    private String type;
    
    private String productName;
    
    private String productVersion;
    
    private String vendorName;
    
    private String manageIp;
    
    private String uuid;
    
    private Map<ProtocolType, Object> protocolTypeMap;

    /**
     * String fields start empty rather than null, but the protocol map stays null until
     * addProtElement or setProtocolMap supplies one.
     */
    public CommParam() {
    	this.type  = "";
    	this.productName = "";
    	this.productVersion = "";
    	this.vendorName = "";
    	this.manageIp = "";
    	this.uuid = "";
    	
    }
    
    /**
     * Keeps only the text before the first "SPC", e.g. "V1R2SPC300" becomes "V1R2", and stores the
     * input unchanged when it has none; a null argument throws.
     */
    public void setProductVersion(String productVersion) {
        int idx = productVersion.indexOf(SPC);
        if (0 <= idx) {
            this.productVersion = productVersion.substring(0, idx);
        } else {
            this.productVersion = productVersion;
        }
    }
    
    public Map<ProtocolType, Object> getProtocolMap() {
        return protocolTypeMap;
    }
    
    /**
     * Stores the given map itself, so later addProtElement calls write into the caller's map.
     */
    public void setProtocolMap(Map<ProtocolType, Object> protMap) {
        this.protocolTypeMap = protMap;
    }
    
    public String getUUid() {
        return uuid;
    }
    
    public void setUUid(String uuid) {
        this.uuid = uuid;
    }
    
    /**
     * 添加终端连接参数. <br>
     * 
     * @param prot prot
     * @param param param
     */
    public void addProtElement(ProtocolType prot, Object param) {
        // The map is created lazily; a second put for the same ProtocolType replaces the earlier
        // parameter.
        if (null == protocolTypeMap) {
            protocolTypeMap = new HashMap<>();
        }
        protocolTypeMap.put(prot, param);
    }
    
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
    
    public void clearProtocolMap() {
        if (null == protocolTypeMap) {
            return;
        }
        
        // Null values are skipped; every other value must implement ICommParam, since the cast
        // throws ClassCastException otherwise.
        for (Map.Entry<ProtocolType, Object> entity : protocolTypeMap.entrySet()) {
            if (null == entity.getValue()) {
                continue;
            }
            
            ICommParam icomm = (ICommParam)entity.getValue();
            icomm.dispose();
        }
        
        // Clearing after disposal leaves an empty map, not null, so later addProtElement calls
        // reuse it.
        protocolTypeMap.clear();
    }
    
    public String getType() {
        return type;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public String getProductName() {
        return productName;
    }
    
    public void setProductName(String productName) {
        this.productName = productName;
    }
    
    public String getProductVersion() {
        return productVersion;
    }

    public String getVendorName() {
        return vendorName;
    }
    
    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
    
    public String getManageIp() {
        return manageIp;
    }
    
    public void setManageIp(String manageIp) {
        this.manageIp = manageIp;
    }
}
