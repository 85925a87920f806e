package com.huawei.bsp.log;

/**
 * Stand-in for the platform's Logger: the called members, written through slf4j.
 */
public class Logger {
    private final org.slf4j.Logger delegate;

    Logger(org.slf4j.Logger delegate) {
        this.delegate = delegate;
    }

    public void error(String msg, Object... args) {
        delegate.error(msg, args);
    }

    public void info(String msg, Object... args) {
        delegate.info(msg, args);
    }

    public boolean isInfoEnabled() {
        return delegate.isInfoEnabled();
    }
}
