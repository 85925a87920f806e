/*
 * Extracts fields from the text of an OLT MAC forwarding query with regular expressions and writes
 * them into an OltMacFwdPortRsp. parseMacFwd joins the fragment patterns around the caller's MAC
 * text and keeps the first match. It passes that fragment to the narrower parsers for type,
 * frame/slot/port, ONT id and VLAN id, and each of them uses matcherFristRsp. A field whose
 * pattern does not match is left unset.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortRsp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OLT查询结果解析
 */
public class OltQuerierProcessParseOlt {

    private static final Logger LOGGER = LoggerFactory.getLogger(OltQuerierProcessParseOlt.class);


    // 转发端口查询 mac类型
    private static final String MAC_TYPE_REGEX = "\\s\\w{0,9}\\s{1,10}";

    // 转发端口查询 SFP
    private static final String SFP_REGEX = "\\d./\\d./\\d{1,4}";

    // 转发端口查询 type
    private static final String TYPE_REGEX = "\\w{1,10}\\s{1,10}";

    // 转发端口查询 VPI的值
    private static final String ONTID_REGEX = "(\\s{1,10}|\\s{1,10}\\w\\s{1,10})(\\d{1,4}|-)\\s{1,10}";

    // 转发端口查询 VlanId 的值
    private static final String VLANID_REGEX = "(\\d{1,4}|-)\\s{1,20}\\d{1,4}";

    private static final int LENGTH_OF_TWO = 2;

    private static final int LENGTH_OF_THREE = 3;

    public OltQuerierProcessParseOlt() {
        // do nothing
    }

    /**
     * formatMac is spliced into the pattern unquoted, so it must be valid regex text;
     * Pattern.compile throws otherwise. A null resp leaves macTableRsp untouched.
     */
    public void parseMacFwd(OltMacFwdPortRsp macTableRsp, String resp,
                            String formatMac) {
        // olt 命令查询结果
        if (null == resp) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(TYPE_REGEX);
        sb.append(formatMac);
        sb.append(MAC_TYPE_REGEX);
        sb.append(SFP_REGEX);
        sb.append(ONTID_REGEX);
        sb.append(VLANID_REGEX);
        String regEx = sb.toString();

        // Each sub-parser below runs only on this first full match, so its values cannot come from
        // a different row of the output.
        String regRsp = matcherFristRsp(regEx, resp);
        if (null != regRsp) {
            String type = parseOltType(regRsp, formatMac);
            // A blank type leaves any type already on the response unchanged.
            if (StringUtils.isNotBlank(type)) {
                macTableRsp.setType(type);
            }

            parseOltFSP(macTableRsp, regRsp);

            parseOltVpi(macTableRsp, regRsp);

            parseVlanId(macTableRsp, regRsp);
        }
    }

    /**
     * For "dynamic  <mac>" the match is stripped of the MAC and trimmed to "dynamic". Returns null
     * if resp is null or nothing matches.
     */
    public String parseOltType(String resp, String formatMac) {
        if (null == resp) {
            return null;
        }
        String regEx = TYPE_REGEX + formatMac;
        String typeRsp = matcherFristRsp(regEx, resp);
        if (null == typeRsp) {
            return null;
        }
        return typeRsp.replace(formatMac, "").trim();
    }


    /**
     * The dot after each frame and slot digit accepts any one character, so "0 /1 /3" splits into
     * "0 ", "1 " and "3", giving frame 0, slot 1 and port 3.
     */
    public void parseOltFSP(OltMacFwdPortRsp macTableRsp, String resp) {
        String rsp = matcherFristRsp(SFP_REGEX, resp);
        if (rsp == null) {
            return;
        }
        String[] array = rsp.split("/");
        // A match such as "0//1//3" splits into five parts and is ignored.
        if (array.length == LENGTH_OF_THREE) {
            // A non-numeric part such as "0a" stops parsing there; any setter already called keeps
            // its value.
            try {
                if (null != array[0]) {
                    macTableRsp.setFwdFrameNo(Integer.parseInt(array[0].trim()));
                }
                if (null != array[1]) {
                    macTableRsp.setFwdSlotNo(Integer.parseInt(array[1].trim()));
                }
                if (null != array[2]) {

                    macTableRsp.setFwdPortNo(Integer.parseInt(array[2].trim()));

                }
            } catch (NumberFormatException e) {
                LOGGER.error("FSP String to Integer is Error");
            }
        }
    }

    /**
     * Trims the FSP-plus-ONT-id match, splits it on single spaces and keeps the last token, so "0
     * /1 /3   12 " gives "12", or "-" for a dash.
     */
    public void parseOltVpi(OltMacFwdPortRsp macTableRsp, String resp) {
        StringBuilder sb = new StringBuilder();
        sb.append(SFP_REGEX);
        sb.append(ONTID_REGEX);
        String vpiResp = matcherFristRsp(sb.toString(), resp);
        if (StringUtils.isNotBlank(vpiResp)) {
            String[] vpiArray = vpiResp.trim().split(" ");
            if (vpiArray.length >= LENGTH_OF_TWO) {
                macTableRsp.setFwdOntId(vpiArray[vpiArray.length - 1]);
            }
        }
    }

    /**
     * With the VLAN fragment appended, the last token is the final digit group; "0 /1 /3  12  5
     * 100" yields "100".
     */
    public void parseVlanId(OltMacFwdPortRsp macTableRsp, String resp) {
        StringBuilder sb = new StringBuilder();
        sb.append(SFP_REGEX);

        sb.append(ONTID_REGEX);

        sb.append(VLANID_REGEX);
        String vlanIdResp = matcherFristRsp(sb.toString(), resp);
        if (StringUtils.isNotBlank(vlanIdResp)) {
            String[] vlanIdArray = vlanIdResp.trim().split(" ");
            if (vlanIdArray.length >= LENGTH_OF_TWO) {
                macTableRsp.setVlanId(vlanIdArray[vlanIdArray.length - 1]);
            }
        }
    }

    /**
     * Compiles regEx on every call and returns the whole first match. Returns null if either
     * argument is blank or nothing matches.
     */
    public String matcherFristRsp(String regEx, String resp) {
        if (StringUtils.isBlank(regEx) || StringUtils.isBlank(resp)) {
            return null;
        }
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(resp);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;

    }

}
