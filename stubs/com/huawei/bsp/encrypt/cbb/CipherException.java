package com.huawei.bsp.encrypt.cbb;

/**
 * Stand-in for the platform's CipherException: a failed encryption or decryption.
 */
public class CipherException extends Exception {
    private static final long serialVersionUID = 1L;

    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
