/*
 * Static helpers that pull an F/S/P triple from an interface name, reformat MAC strings, and pick
 * one VLAN id from a PE/CE pair.
 */
package com.ralledor.col.cbb.collector.queryadapter.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public final class ParseUtil {
    private static final String INTERFACENAME_REGEX = "\\w+\\s?(\\d+/\\d+/\\d+)";
    
    private static final String HORIZONTAL = "-";
    
    private static final String EMPTY = "";
    
    private ParseUtil() {

    }
    
    /**
     * <获取fsp信息>
     */
    public static String getFspFromInterfaceName(String interfaceName){
        if(StringUtils.isBlank(interfaceName)){
            return null;
        }
        String intFsp = null;
        Pattern regex = Pattern.compile(INTERFACENAME_REGEX);
        Matcher regexMatcher = regex.matcher(interfaceName);
        // Only the first match is used. For example, "GPON 0/1/2" yields "0/1/2", and a name
        // without such a triple yields null.
        if(regexMatcher.find()){
            intFsp = regexMatcher.group(1);
        }
        return intFsp;
    }
    
    /**
     * <转化mac格式>
     */
    public static String parseMac(String mac){
        String parseMac = mac.replaceAll(HORIZONTAL, EMPTY);

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < parseMac.length(); i++)
        {
            sb.append(parseMac.charAt(i));

            // A colon follows every odd index, i.e. every second character. For example,
            // "00-1A-2B" becomes "001A2B", then "00:1A:2B:", and the trailing colon is removed. An
            // odd length leaves a single last character, e.g. "abc" becomes "ab:c".
            if ((i % 2) != 0)
            {
                sb.append(":");
            }
        }
        return StringUtils.removeEnd(sb.toString(), ":");
    }
    
    /**
     * vlan分开
     */
    public static String getVlanId(String pecevlan) {
        
        final char slash ='/';
        //如果没包含/或/位于开头，则直接返回
        int index =  pecevlan.indexOf(slash);
        if (index<=0) {
            return pecevlan;
        }
        String  pevlan = pecevlan.substring(0,index).trim();
        String cevlan =  pecevlan.substring(index+1).trim();
        
        String vlanid = pevlan;
        // The PE VLAN is returned unless it is "-", in which case the CE VLAN is used. For
        // example, "10/20" gives "10" and "-/20" gives "20", while "-/-" gives null.
        if (HORIZONTAL.equals(pevlan)) {
            if (HORIZONTAL.equals(cevlan)) {
                vlanid = null;
            }else {
                vlanid = cevlan;
            }
        }
        return vlanid;
    }
    
    
}
