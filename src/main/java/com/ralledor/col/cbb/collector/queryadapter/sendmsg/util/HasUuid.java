package com.ralledor.col.cbb.collector.queryadapter.sendmsg.util;

/**
 * The encapsulation of uuid.
 *
 */
public interface HasUuid {
    /**
     * uuid
     * @return uuid str
     */
    String getUuid();
}
