/*
 * SNMP versions; RestSnmpProxy sends the constant name, V1, V2C or V3, as the request version.
 */
package com.ralledor.col.cbb.protocol.restproxy.snmp.model;

/**
 * SNMP协议版本. <br>
 * 
 */
public enum SnmpVersion {
    V1,
    V2C,
    V3
}
