/*
 * SNMPv3 parameters with the version fixed to V3, adding a user, authentication and privacy
 * protocols and their two passwords. Only the passwords are non-final, so dispose can null them
 * while the user and protocol types stay readable. RestSnmpProxy copies these values into its own
 * request map when it is built, so disposing afterwards leaves an existing proxy's map unchanged.
 */
package com.ralledor.col.cbb.protocol.restproxy.snmp.model;

/**
 * SNMPv3连接参数. <br>
 * 
 */
public class V3SnmpParam extends SnmpParam {
    private final String user;

    private final AuthType authType;

    private String authPswd;

    private final PrivacyType privType;

    private String privPswd;

    public V3SnmpParam(String ip, int port, String user, AuthType authType, String authPswd, PrivacyType privType,
        String privPswd) {
        super(ip, port, SnmpVersion.V3);
        this.user = user;
        this.authType = authType;
        this.authPswd = authPswd;
        this.privType = privType;
        this.privPswd = privPswd;
    }

    public String getUser() {
        return user;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public String getAuthPswd() {
        return authPswd;
    }

    public PrivacyType getPrivType() {
        return privType;
    }

    public String getPrivPswd() {
        return privPswd;
    }

    @Override
    public void dispose() {
        authPswd = null;
        privPswd = null;
    }
}
