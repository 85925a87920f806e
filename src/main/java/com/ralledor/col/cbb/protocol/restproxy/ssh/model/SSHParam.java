/*
 * SSH connection settings with Lombok getters and setters. RestSSHProxy compares the two
 * fingerprint fields and then logs in with host, port, user name and password. The constructor
 * leaves the super* fields at 0 or null, and nothing in RestSSHProxy reads them. dispose nulls
 * only paswd and superPassword.
 */
package com.ralledor.col.cbb.protocol.restproxy.ssh.model;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.ICommParam;

import lombok.Getter;
import lombok.Setter;

/**
 * SSH连接参数，neSshKey为网元主机密钥指纹，userSshKey为用户确认的指纹. <br>
 * 
 */
@Getter
@Setter
public class SSHParam implements ICommParam {
    private String hostIP;

    private String userName;

    private String paswd;

    private int port;

    private String neSshKey;

    private String userSshKey;

    private int enableSuper;

    private int superLevel;

    private String superPassword;

    private int superOperate;

    public SSHParam(String hostIP, String userName, String paswd, int port, String neSshKey, String userSshKey) {
        this.hostIP = hostIP;
        this.userName = userName;
        this.paswd = paswd;
        this.port = port;
        this.neSshKey = neSshKey;
        this.userSshKey = userSshKey;
    }

    @Override
    public void dispose() {
        paswd = null;
        superPassword = null;
    }
}
