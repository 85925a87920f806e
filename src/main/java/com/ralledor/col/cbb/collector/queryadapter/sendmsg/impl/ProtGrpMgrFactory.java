/*
 * Turns a numeric protocol code string into a new, not yet created ProtChannel of the matching
 * kind; ProtProxyImpl supplies the code after choosing among the device's protocols.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl;

import com.ralledor.col.cbb.collector.queryadapter.proxy.snmp.SnmpChannel;
import com.ralledor.col.cbb.collector.queryadapter.proxy.snmp.SnmpV1Channel;
import com.ralledor.col.cbb.collector.queryadapter.proxy.snmp.SnmpV2Channel;
import com.ralledor.col.cbb.collector.queryadapter.proxy.snmp.SnmpV3Channel;
import com.ralledor.col.cbb.collector.queryadapter.proxy.ssh.SSHV2Channel;
import com.ralledor.col.cbb.collector.queryadapter.proxy.telnet.TelnetChannel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.ProtChannel;
import com.ralledor.col.cbb.protocol.exception.CommException;

/**
 * 
 * 根据协议类型创建协议通道<br> 
 * 方法体中确定协议类型
 * 
 */
public class ProtGrpMgrFactory{
	
	/**
	 * 协议类型
	 */
	private String protType;
	
	/**
     * 常量：1-SNMP(v2c)
     */
    private static final int COMMONPARA_PROTOCOL_SNMP2 = 1;
    /**
     * 常量：2-SNMP(v3)
     */
    private static final int COMMONPARA_PROTOCOL_SNMP3 = 2;
    /**
     * 常量：3-SNMP(v1)
     */
    private static final int COMMONPARA_PROTOCOL_SNMP1 = 3;
    /**
     * 常量：4-SNMP
     */
    private static final int COMMONPARA_PROTOCOL_SNMP = 4;
    /**
     * 常量：5-SSH
     */
    private static final int COMMONPARA_PROTOCOL_SSH = 5;
    /**
     * 常量：6-TELNET
     */
    private static final int COMMONPARA_PROTOCOL_TELNET = 6;
    
    /**
     * 
     * 构造函数 
     * <p>
     * protocolType
     * <p>
     * TELNET 6
     * <p>
     * SSHV2 5
     * <p>
     * SNMPV1 3
     * <p>
     * SNMPV2C 1
     * <p>
     * SNMPV3 2
     * <p>
     * CLI_STR 7
     * <p>
     * SNMP_STR 4
     *
     */
    public ProtGrpMgrFactory(String protocolType){
    	// The code is only stored here; parsing waits until getProtocolType.
    	protType = protocolType;
    }
    
    /**
     * 获取协议通道
     * @return
     * @throws CommException
     */
    public ProtChannel getProtocolType() throws CommException{
    	ProtChannel protChannel = null;
    	// Precondition: protType must be a decimal integer string, or parseInt throws
    	// NumberFormatException; for example, "5" parses to 5 and yields an SSHV2Channel.
    	int protTypeToInt = Integer.parseInt(protType);
    	switch (protTypeToInt) {
		// Cases are matched by number; 1 has no case of its own and reaches default.
		case COMMONPARA_PROTOCOL_SNMP3:
			protChannel = new SnmpV3Channel();
			break;
		case COMMONPARA_PROTOCOL_SNMP1:
			protChannel = new SnmpV1Channel();
			break;
		case COMMONPARA_PROTOCOL_SNMP:
			protChannel = new SnmpChannel();
			break;
		case COMMONPARA_PROTOCOL_SSH:
			protChannel = new SSHV2Channel();
			break;
		case COMMONPARA_PROTOCOL_TELNET:
			protChannel = new TelnetChannel();
			break;
		// Default covers 1, which is SNMP v2c, and every other number, such as the CLI_STR code 7,
		// so each of these yields an SnmpV2Channel.
		default:
			protChannel = new SnmpV2Channel();
			break;
		}
    	// A new channel instance is returned on every call; nothing is cached.
    	return protChannel;
    }
}
