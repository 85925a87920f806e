/*
 * SNMPv3 authentication protocols with integer codes. This int overload sits beside the enum's own
 * valueOf(String) and scans the constants in order, so 2 gives MD5.
 */
package com.ralledor.col.cbb.protocol.restproxy.snmp.model;

/**
 * SNMPv3鉴权协议，code为U2000中的编码，未知编码为NONE. <br>
 * 
 */
public enum AuthType {
    NONE(1),
    MD5(2),
    SHA(3);

    private final int code;

    AuthType(int code) {
        this.code = code;
    }

    public static AuthType valueOf(int code) {
        for (AuthType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return NONE;
    }
}
