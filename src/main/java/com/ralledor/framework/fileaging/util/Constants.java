/*
 * Shared time constant: one day is 86,400,000 milliseconds, which fits an int.
 */
package com.ralledor.framework.fileaging.util;

public class Constants {

    /**
     * 1天 的毫秒数
     */
    public static final int DAY_TO_MILLISECONDS = 24 * 60 * 60 * 1000;
}
