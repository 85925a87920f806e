/*
 * Abstract base for SNMP connection parameters, whose IP, port and version are final and set once
 * through subclass constructors. dispose comes from ICommParam, and each subclass overrides it to
 * drop its own secrets. RestSnmpProxy reads the version through name().
 */
package com.ralledor.col.cbb.protocol.restproxy.snmp.model;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.ICommParam;

/**
 * SNMP连接参数公共父类. <br>
 * 
 */
public abstract class SnmpParam implements ICommParam {
    private final String ip;

    private final int port;

    private final SnmpVersion version;

    protected SnmpParam(String ip, int port, SnmpVersion version) {
        this.ip = ip;
        this.port = port;
        this.version = version;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public SnmpVersion getVersion() {
        return version;
    }
}
