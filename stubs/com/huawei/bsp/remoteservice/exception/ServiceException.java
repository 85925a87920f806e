package com.huawei.bsp.remoteservice.exception;

/**
 * Stand-in for the platform's com.huawei.bsp ServiceException: a checked exception with an id and an HTTP code.
 */
public class ServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    private String id = "";

    private int httpCode;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }
}
