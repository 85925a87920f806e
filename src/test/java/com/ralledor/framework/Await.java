/*
 * Polls a condition every 50 ms and fails the calling test once 30 seconds pass without it
 * holding; a condition that already holds returns at once.
 */
package com.ralledor.framework;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "condition not met in time");
            Thread.sleep(50);
        }
    }
}
