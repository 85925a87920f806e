/*
 * Telnet connection settings with Lombok getters and setters and only the default constructor.
 * RestTelnetProxy reads host, port, user name and password, and dispose nulls both passwords.
 */
package com.ralledor.col.cbb.protocol.restproxy.telnet.model;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.ICommParam;

import lombok.Getter;
import lombok.Setter;

/**
 * Telnet连接参数. <br>
 * 
 */
@Getter
@Setter
public class TelParam implements ICommParam {
    private String hostIP;

    private String userName;

    private String paswd;

    private int port;

    private int enableSuper;

    private int superLevel;

    private String superPassword;

    private int superOperate;

    @Override
    public void dispose() {
        paswd = null;
        superPassword = null;
    }
}
