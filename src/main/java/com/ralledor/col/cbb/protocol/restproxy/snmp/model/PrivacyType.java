/*
 * SNMPv3 privacy protocols with integer codes that are not contiguous (1 to 4, then 20 and 21).
 * valueOf(int) scans the constants, so 20 gives AES192 and an unmatched 5 gives NA.
 */
package com.ralledor.col.cbb.protocol.restproxy.snmp.model;

/**
 * SNMPv3加密协议，code为U2000中的编码. <br>
 * 
 */
public enum PrivacyType {
    NONE(1),
    DES56(2),
    DES3(3),
    AES128(4),
    AES192(20),
    AES256(21),
    NA(-1);

    private final int code;

    PrivacyType(int code) {
        this.code = code;
    }

    public static PrivacyType valueOf(int code) {
        for (PrivacyType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return NA;
    }
}
