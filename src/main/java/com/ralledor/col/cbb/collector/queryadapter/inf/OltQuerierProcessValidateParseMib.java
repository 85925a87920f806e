/*
 * Checks ifIndex-group requests and turns a result map keyed by OID into a list of interface
 * indexes. parseIfIndexs reads the value under one fixed OID, and getIndexsList decodes it into
 * decimal index strings. The request's own ifIndex is then dropped, and error codes are set on the
 * response passed in, which is also returned.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltIfIndexGroupReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltIfIndexGroupRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MIB查询校验参数
 */
public class OltQuerierProcessValidateParseMib {

    private static final Logger LOGGER = LoggerFactory.getLogger(OltQuerierProcessValidateParseMib.class);
    private static final String OLT_PROTLISTPROTS_OID = "1.2.840.10006.300.43.1.1.2.1.1";
    private static final String OLT_IFINDEX_GROUP_REG = ":FF:FF:FF:FF";
    private static final int OLT_IFINDEX_LENGHT = 4;

    private static final int LENGTH_OF_TEN = 10;
    private static final int LENGTH_OF_SIXTEEN = 16;
    public OltQuerierProcessValidateParseMib() {
        //do nothing
    }

    /**
     * Logs the reason and returns false for a null request, a blank meID or a blank ifIndex.
     */
    public boolean validateOltIfIndefGroupReq(OltIfIndexGroupReq indexGroupReq) {
        if (null == indexGroupReq) {
            LOGGER.error("queryOltIfIndexGroup is fail,indexGroupReq is null ");
            return false;
        }
        if (StringUtils.isBlank(indexGroupReq.getMeID())) {
            LOGGER.error("queryOltIfIndexGroup is fail, meid is null");
            return false;
        }
        if (StringUtils.isBlank(indexGroupReq.getIfIndex())) {
            LOGGER.error("queryOltIfIndexGroup is fail, ifIndex is null");
            return false;
        }
        return true;
    }


    /**
     * A missing OID value or an empty decoded list sets COLLECT_DATA_FAIL. Otherwise the error
     * code is 0, even if removing the request's own index empties the list.
     */
    public  OltIfIndexGroupRsp parseIfIndexs(Map<String,String> ret,OltIfIndexGroupRsp indexGroupRsp) {
        String res = ret.get(OLT_PROTLISTPROTS_OID);
        if (null == res) {
            LOGGER.error(" queryOltIfIndexGroup is fail, ret is null");
            indexGroupRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return indexGroupRsp;
        }
        List<String> idxs = getIndexsList(res);
        if (idxs.isEmpty()) {
            LOGGER.error(" queryOltIfIndexGroup is fail, parse ifIndex size is 0");
            indexGroupRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return indexGroupRsp;
        }
        // Removes the first entry equal to the request's ifIndex as a decimal string; the list is
        // unchanged if there is none.
        idxs.remove(indexGroupRsp.getIfIndex());
        indexGroupRsp.setErrCode(0);
        indexGroupRsp.setIdxList(idxs);
        return indexGroupRsp;
    }




    /**
     * Only the text before the first ":FF:FF:FF:FF", found case-insensitively, is split on colons,
     * and each group of four byte fields is read as one hex number.
     * "00:00:00:05:00:00:01:0A:FF:FF:FF:FF" gives "5" and "266".
     */
    public  List<String> getIndexsList(String resp) {
        List<String> list = new ArrayList<String>(LENGTH_OF_TEN);
        try {
            int ifIndexsEnd = resp.toUpperCase(Locale.ENGLISH).indexOf(OLT_IFINDEX_GROUP_REG);
            // A missing marker yields an empty list. A marker at position 0 leaves one empty
            // field, which is not a multiple of four and also yields an empty list.
            if (ifIndexsEnd == -1) {
                return list;
            }
            String idxResp = resp.substring(0, ifIndexsEnd);
            String[] ifIndexs = idxResp.split(":");
            if (ifIndexs.length % OLT_IFINDEX_LENGHT == 0) {
                StringBuffer idx = new StringBuffer();
                // A new buffer starts at every fourth field and is converted after each fourth
                // field is appended.
                for (int i = 0; i < ifIndexs.length; i++) {
                    if (i == 0 || i % OLT_IFINDEX_LENGHT == 0) {
                        idx = new StringBuffer();
                    }
                    idx.append(ifIndexs[i]);
                    if ((i > 0) && ((i + 1) % OLT_IFINDEX_LENGHT == 0)) {
                        list.add(String.valueOf(Long.parseLong(idx.toString(), LENGTH_OF_SIXTEEN)));
                    }
                }
            }
        } catch (NumberFormatException e) {
            // After a bad hex group, the indexes decoded before it are still returned.
            LOGGER.error(" parse ifIndex  error is {}", e.toString());
        }
        return list;
    }


}
