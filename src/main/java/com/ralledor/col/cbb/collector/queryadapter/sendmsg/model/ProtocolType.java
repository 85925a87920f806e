/*
 * Lists the protocol kinds used as keys in CommParam's protocol map; toString returns each
 * constant's stored label, which matches its name.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.model;

/**
 * 通信协议类型. <br>
 * 
 */
public enum ProtocolType {
    TELNET("TELNET"),
    
    SSHV2("SSHV2"),
    
    SNMPV1("SNMPV1"),
    
    SNMPV2C("SNMPV2C"),
    
    SNMPV3("SNMPV3"),
    
    NETCONF("NETCONF");
    
    private String name;
    
    @Override
    public String toString() {
        return name;
    }
    
    ProtocolType(String name) {
        this.name = name;
    }
    
}
