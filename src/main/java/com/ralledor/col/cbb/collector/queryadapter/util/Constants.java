package com.ralledor.col.cbb.collector.queryadapter.util;

/**
 * <常量池>
 */
public class Constants {
    
    /**
     * <真>
     */
    public static final int FLAG_TURE = 101;
    /**
     * <假>
     */
    public static final int FLAG_FALSE = 102;
}
