/*
 * Holds a lazily created, process-wide list of product type names, filled once in the private
 * constructor and reached through getInstance.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import java.util.ArrayList;
import java.util.List;

/**
 * 原始设备产品类型列表
 */
public final class OriginalDevice {

    /**
     * volatile so a thread taking the unsynchronized fast path in getInstance sees a fully
     * constructed object.
     */
    private static volatile OriginalDevice instance;
    private List<String> productNames = new ArrayList<String>();

    /**
     * Names are stored exactly as written, including spaced and parenthesised variants, in this
     * insertion order.
     */
    private OriginalDevice() {
        productNames.add("CX600");
        productNames.add("CX600(V8)");
        productNames.add("NE40E");
        productNames.add("NE40E(V8)");
        productNames.add("NE5000E");
        productNames.add("NE5000E-16");
        productNames.add("NE5000E(V8)");
        productNames.add("PTN6900(V8)");
        productNames.add("PTN 6900");
        productNames.add("MX480");
        productNames.add("ME");
        productNames.add("ME60");
        productNames.add("ME60-8");
        productNames.add("S9300");
        productNames.add("S6700");
        productNames.add("S9306");
        productNames.add("S9312");
        productNames.add("S9300E");
        productNames.add("MA5600");
        productNames.add("MA5600T");
        productNames.add("Access");
        productNames.add("MA5680T");
        productNames.add("MA5683T");
        productNames.add("MA5800");
        productNames.add("MA5800-X17");
        productNames.add("MA5800-X2");
        productNames.add("MA5603T");
        productNames.add("HG8240");
        productNames.add("HG8245");
        productNames.add("HG8010");
        productNames.add("HG8010C");
        productNames.add("HG8010F");
        productNames.add("HG8010H");
        productNames.add("HG8040");
        productNames.add("HG8110");
        productNames.add("HG8110C");
        productNames.add("HG8110F");
        productNames.add("HG8120");
        productNames.add("HG8120F");
        productNames.add("HG8240");
        productNames.add("HG8240F");
        productNames.add("HG8245A");
    }

    /**
     * 单例模式获取原始设备产品类型类
     */
    public static OriginalDevice getInstance() {
        // Double-checked locking: the lock is taken only while instance is still null, and the
        // second check inside it stops two racing threads from each building one.
        if (null != instance) {
            return instance;
        } else {
            synchronized (OriginalDevice.class) {
                if (null == instance) {
                    instance = new OriginalDevice();
                }
            }
            return instance;
        }
    }

    /**
     * Returns the live list, not a copy, so a caller's changes are seen by every user of the
     * singleton.
     */
    public List<String> getProductNames() {
        return productNames;
    }

    /**
     * Replaces the list for every user of the singleton instance.
     */
    public void setProductNames(List<String> productNames) {
        this.productNames = productNames;
    }

}
