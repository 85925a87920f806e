/*
 * Helpers for the MAC location query: they turn a colon-separated MAC into dashed groups of four,
 * spot the busy reply of the OLT, pause between retries, and read the service-port index from the
 * reply row that carries the MAC. OltQuerier calls formatMacAddres first and passes its output to
 * parseSrvPIndex, which builds a regex from it. No state is kept between calls, so one shared
 * instance serves everyone.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortRsp;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 处理 Telnet OLT 查询的 MAC地址转发 数据
 */
public class OltQuerierProcessMacaddressDev {
	private static final Logger LOGGER = LoggerFactory.getLogger(OltQuerierProcessMacaddressDev.class);

    private static final String TYPE_REGEX = "\\w{1,10}\\s{1,10}";
    private static final String BAR_SIGN = "-";
    private static final String[] BUSY_ARR = {"System is busy"};
    /**
     * Two leading columns, each a one-to-four-digit number or '-', followed by whitespace;
     * parseSrvPIndex keeps only the first one.
     */
    private static final String SPRV_INDEX_REGEX = "(\\d{1,4}|-)\\s{1,10}(\\d{1,4}|-)\\s{1,10}";
    private static final int NUMBER_OF_TWO = 2;
    /**
     * Empty segments also match, because '*' accepts zero characters.
     */
    private static final Pattern MAC_SEGMENT_PATTERN = Pattern.compile("[0-9A-Fa-f]*");

    /**
     * 格式化MAC地址
     *
     * @param macAddress MAC地址
     * @return 返回匹配到的字符串如：003a-f7b0-cb6e
     */
    public String formatMacAddres(String macAddress) {
        // The input must be non-null. A string without any colon gives null, and since splitting
        // is on colons only, dashes or dots make a segment fail the hex check.
        if (macAddress.indexOf(":") <= -1) {
            return null;
        }
        String[] paramArray = macAddress.split(":");
        for (String segment : paramArray) {
            if (!MAC_SEGMENT_PATTERN.matcher(segment).matches()) {
                return null;
            }
        }
        StringBuffer newMacAddress = new StringBuffer();
        // A dash follows every odd index except the last, which joins segments in pairs:
        // "00:3a:f7:b0:cb:6e" gives "003a-f7b0-cb6e". The segment count is not checked, so five
        // segments give "003a-f7b0-cb".
        for (int i = 0; i < paramArray.length; i++) {
            newMacAddress.append(paramArray[i]);
            if (i >= 1 && i % NUMBER_OF_TWO != 0 && i < paramArray.length - 1) {
                newMacAddress.append(BAR_SIGN);
            }
        }
        return newMacAddress.toString();
    }

    /**
     * 判断OLT系统是否忙
     *
     * @param rsp OLT返回结果
     * @return true / false
     */
    public boolean isBusy(String rsp) {

        for (String busyStr : BUSY_ARR) {
            // Plain substring test against each entry of BUSY_ARR; a null reply is never busy.
            if (null != rsp && rsp.contains(busyStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 线程阻塞
     *
     * @param waitTime 阻塞时间
     */
    public void busyWait(long waitTime) {
        try {
            TimeUnit.MILLISECONDS.sleep(waitTime);
        } catch (InterruptedException e) {
            LOGGER.error("thread sleep error", e);
            // Restores the interrupt flag that the sleep cleared, so the retry loop goes on but
            // later code can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
    
    /**
     * 解析并设置上报MAC地址对应的ServicePort索引ID
     *
     * @param macTableRsp 返回参数对象
     * @param resp        OLT解析返回的结果
     * @param macAddress  上报 Mac地址
     */
    public void parseSrvPIndex(OltMacFwdPortRsp macTableRsp, 
                               String resp, String macAddress) {
        // 匹配 MAC 地址所在行，取行首的 ServicePort 索引
        if (resp == null) { return; }
        // The MAC is appended as literal pattern text; this works for the dashed hex form because
        // hex digits and a dash outside a character class match themselves.
        String matchSrvPEx = SPRV_INDEX_REGEX + TYPE_REGEX + macAddress;
        Pattern pattern = Pattern.compile(matchSrvPEx);
        Matcher matcherSrvP = pattern.matcher(resp);
        // Only the first matching row is used.
        if (!(matcherSrvP.find())) {
            return;
        }
        // Splitting on a single space makes the first token the first column: "15   0 adt
        // 003a-f7b0-cb6e" gives "15". A '-' there means no index and leaves srvPIndex unset.
        String[] matchArr = matcherSrvP.group().split(" ");
        if (!(matchArr.length > 0)) {
            return;
        }
        String matchIndex = matchArr[0].trim();
        if (!BAR_SIGN.equals(matchIndex)) {
            macTableRsp.setSrvPIndex(matchIndex);
        }
    }
}
