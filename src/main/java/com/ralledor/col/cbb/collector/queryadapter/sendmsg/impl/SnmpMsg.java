/*
 * A SendMsg preset to "SNMP", so MsgSender sends its single request over SNMP.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl;

public class SnmpMsg extends SendMsg{

	public SnmpMsg(){
		super();
		super.setProtocolType("SNMP");
	}
}
