/*
 * SNMPv1/v2c parameters that add a community string to the caller-chosen version. dispose nulls
 * the community, so getCommunity returns null afterwards.
 */
package com.ralledor.col.cbb.protocol.restproxy.snmp.model;

/**
 * SNMPv1/v2c连接参数. <br>
 * 
 */
public class V1And2cSnmpParam extends SnmpParam {
    private String community;

    public V1And2cSnmpParam(String ip, int port, String community, SnmpVersion version) {
        super(ip, port, version);
        this.community = community;
    }

    public String getCommunity() {
        return community;
    }

    @Override
    public void dispose() {
        community = null;
    }
}
