/*
 * Checked exception that pairs a message, and optionally a cause, with an integer error code fixed
 * at construction; callers read the code through getErrorCode.
 */
package com.ralledor.col.cbb.protocol.exception;

/**
 * 协议通信异常，携带错误码. <br>
 * 
 */
public class CommException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public CommException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public CommException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
