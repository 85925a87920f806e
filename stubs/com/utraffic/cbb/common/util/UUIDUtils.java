package com.utraffic.cbb.common.util;

import java.util.UUID;

/**
 * Stand-in for utraffic's UUIDUtils: random UUIDs without dashes.
 */
public final class UUIDUtils {
    private UUIDUtils() {
    }

    public static String createUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
