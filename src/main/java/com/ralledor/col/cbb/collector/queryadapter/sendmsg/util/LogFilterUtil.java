/*
 * Counts and masks MAC-like substrings, three hex runs joined by hyphens, so log text can hide
 * them.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LogFilterUtil.
 */
public final class LogFilterUtil {

    /* MAC地址的正则 */
    public static final String MAC = "[0-9a-fA-F]+\\-+[0-9a-fA-F]+\\-+[0-9a-fA-F]+";

    private LogFilterUtil() {

    }

    /**
     * 根据正则表达式获取源字符串中含有正则的个数.
     */
    public static int getMACNum(String input) {
        Pattern p = Pattern.compile(MAC);
        Matcher m = p.matcher(input);
        int num = 0;
        // Example: "00-11-22-33-44-55" gives two matches, "00-11-22" and "33-44-55".
        while (m.find()) {
            num++;
        }

        return num;
    }

    /*
     * 根据正则表达式替换含有正则的字符串 替换为****-****-****
     */
    public static String filterMAC(String input) {
        // That example becomes "****-****-****-****-****-****".
        return input.replaceAll(MAC, "****-****-****");
    }

}
