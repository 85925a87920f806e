package com.huawei.bsp.encrypt.cbb;

/**
 * Stand-in for the platform's KeyType: which key store a CipherManager call uses.
 */
public enum KeyType {
    SHARE,
    LOCAL
}
