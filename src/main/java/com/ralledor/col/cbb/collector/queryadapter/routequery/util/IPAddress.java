/*
 * Checks dotted-decimal IPv4 strings, with each octet 0 to 255 and no leading zeros, and masks an
 * address down to its network address by prefix length.
 */
package com.ralledor.col.cbb.collector.queryadapter.routequery.util;

import java.util.regex.Pattern;

/**
 * IPv4地址工具
 */
public final class IPAddress {
    private static final Pattern IPV4 =
        Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private static final int BITS = 32;

    private IPAddress() {
    }

    /**
     * 是否为点分十进制的IPv4地址
     */
    public static boolean isIPv4Address(String ip) {
        return null != ip && IPV4.matcher(ip).matches();
    }

    /**
     * 按掩码长度求网络地址
     */
    public static String transactionIpByMask(String ip, int mask) {
        long value = 0;
        for (String part : ip.split("\\.")) {
            value = (value << 8) | Integer.parseInt(part);
        }
        long net = mask == 0 ? 0 : value & (0xFFFFFFFFL << (BITS - mask)) & 0xFFFFFFFFL;
        return (net >> 24) + "." + ((net >> 16) & 0xFF) + "." + ((net >> 8) & 0xFF) + "." + (net & 0xFF);
    }
}
