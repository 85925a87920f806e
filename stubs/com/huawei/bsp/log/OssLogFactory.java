package com.huawei.bsp.log;

/**
 * Stand-in for the platform's OssLogFactory: hands out Loggers that write through slf4j.
 */
public final class OssLogFactory {
    private OssLogFactory() {
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(org.slf4j.LoggerFactory.getLogger(clazz));
    }
}
