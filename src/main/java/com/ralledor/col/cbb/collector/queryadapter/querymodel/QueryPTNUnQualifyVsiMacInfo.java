/*
 * Answers an unqualified VSI MAC-address query for one network element. It validates the request,
 * calls passThroughQueue on the CR_TELNET queue manager, runs "queryPTNUnqualifyVsiMacInfoModel"
 * with meid and the trimmed vsiname, and parses the text under "PTNUnqualifyVsiMacInfo" into one
 * bean per {...} record. handleIPs both fills each bean from its key=value pairs and returns a
 * vlan built from pevlan and cevlan, which the caller then stores. The known keys include lspid,
 * cut at its first '/' by getLspId, in place of the peerIp and vcId used by the qualified query.
 * When info logging is enabled, the full response is logged.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.inf.OltQueueMgr;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;
import com.ralledor.col.cbb.collector.queryadapter.util.ParseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryPTNUnQualifyVsiMacInfo
{
    /**
     * Used with GIGABIT_ETHERNET to rewrite port names in fillVsiMacInfoRsp.
     */
    public static final String     GE_STR                 = "GE";
    
    public static final String     GIGABIT_ETHERNET       = "GigabitEthernet";
    
    /** CR_TELNET的设备类型 **/
    public static final String      DEVICE_TYPE_CR_TELNET  = "CR_TELNET";                 
    
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryPTNUnQualifyVsiMacInfo.class);
    
    /**
     * Returns INVALID_INPUT_PARAM when req, its meId or its vsiName is null; returns a checkResult
     * code with a null list when no record text comes back; otherwise returns code 0 with the
     * parsed list.
     */
    public QueryPTNUnQualifyVsiMacInfoRsp queryPTNUnQualifyVsiMacInfo(QueryPTNUnQualifyVsiMacInfoReq req)
    {              
        // 判断请求入参是否合法，不合法返回错误码
        QueryPTNUnQualifyVsiMacInfoRsp queryPTNUnQualifyVsiMacInfoRsp = new QueryPTNUnQualifyVsiMacInfoRsp();
        if (null == req || null == req.getMeId() || null == req.getVsiName())
        {
            LOGGER.error("Invalid request params : queryPTNUnQualifyVsiMacInfo");
            queryPTNUnQualifyVsiMacInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return queryPTNUnQualifyVsiMacInfoRsp;
        }
        
        // Runs only after validation succeeds and before the device query, using the untrimmed
        // meId.
        OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_CR_TELNET).passThroughQueue(req.getMeId()); 
        
        String meId = req.getMeId();
        String vsiName = req.getVsiName();
            
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("meid", meId);
        params.put("vsiname", vsiName.trim());
        LOGGER.info("[PuerCollector QueryAdapter](queryPTNUnQualifyVsiMacInfoRsp request)params:{}", params.toString());
        
        // 返回数据结果
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId,"queryPTNUnqualifyVsiMacInfoModel", params);
        // A null map or one without the "PTNUnqualifyVsiMacInfo" entry sends the error code
        // through checkResult and leaves the list null.
        if (null == result || null == result.get("PTNUnqualifyVsiMacInfo"))
        {   
            LOGGER.error("the result of queryPTNUnQualifyVsiMacInfo is null");
            checkResult(queryPTNUnQualifyVsiMacInfoRsp);
            return queryPTNUnQualifyVsiMacInfoRsp;
        }
        
        List<String> resultList = achievePTNUnqualifyVsiMacInfo(result);  
        List<QueryPTNUnQualifyVsiMacInfoRspBean> resultVsiMacInfoList = new ArrayList<QueryPTNUnQualifyVsiMacInfoRspBean>(result.size());
        
        QueryPTNUnQualifyVsiMacInfoRspBean queryVsiMacInfoRspBean = null;
        for (String resitem : resultList)
        {  
            queryVsiMacInfoRspBean = new QueryPTNUnQualifyVsiMacInfoRspBean();  
            // The returned vlan replaces any vlan the record set through a "vlan" key, and setVlan
            // stores a "-" result as null.
            String vlanid = handleIPs(queryVsiMacInfoRspBean,resitem);
            queryVsiMacInfoRspBean.setVlan(vlanid);
            
            resultVsiMacInfoList.add(queryVsiMacInfoRspBean);
        }  
        queryPTNUnQualifyVsiMacInfoRsp.setVsiMacInfoList(resultVsiMacInfoList);  
        queryPTNUnQualifyVsiMacInfoRsp.setErrCode(0);
        
        // The guard avoids building this message, which includes every bean's toString, when info
        // logging is off.
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("[PuerCollector QueryAdapter](queryPTNUnQualifyVsiMacInfo response)result:meId-" + meId + " vsiName-"
                + vsiName + " vsiMacInfoList-" + queryPTNUnQualifyVsiMacInfoRsp.getVsiMacInfoList() + " ErrCode-"
                + queryPTNUnQualifyVsiMacInfoRsp.getErrCode());
        }
        return queryPTNUnQualifyVsiMacInfoRsp;
    }
    
    /**
     ** 解析一条记录中的 key=value 项并填入 bean
     * @return 由 pevlan/cevlan 计算出的 vlan
     */
    private String handleIPs(QueryPTNUnQualifyVsiMacInfoRspBean queryVsiMacInfoRspBean, String resitem)
    {   
        // Even an empty record reaches the vlan derivation below, with both sides null, so "-/-"
        // is passed on.
        if (!resitem.isEmpty())
        {
            // Brackets are stripped anywhere in the record before splitting on commas, so "[a=1,
            // b=2]" yields "a=1" and " b=2".
            String[] ipstr = resitem.replace("[", "").replace("]", "").split(",");
            List<String> li = Arrays.asList(ipstr);
            for (String lineInfo : li)
            {
                // Items with no '=' or with '=' first are skipped. Only the first '=' splits, and
                // only the value is trimmed here.
                int equateSign = lineInfo.indexOf('=', 0);
                if (equateSign <= 0)
                {
                    continue;
                }
                String keyStr = lineInfo.substring(0, equateSign);
                String value = lineInfo.substring(equateSign + 1).trim();
                fillVsiMacInfoRsp(queryVsiMacInfoRspBean, keyStr, value);
            }
        }
        
        // pevlan has already passed through setPeVlan, so "-" and any '*' prefix are gone. For
        // example, "pevlan=3*200, cevlan=10" reaches getVlanId as "200/10".
        String peVlan = queryVsiMacInfoRspBean.getPeVlan();
        if (peVlan == null)
        {
            peVlan = "-";
        }
        String ceVlan = queryVsiMacInfoRspBean.getCeVlan();
        if (ceVlan == null)
        {
            ceVlan = "-";
        }
        String peCeVlan = peVlan + '/' + ceVlan; 
        return ParseUtil.getVlanId(peCeVlan);
    }
    
 
    /*
     * 補充封裝VsiMacInfoRspBean
     */
    private void fillVsiMacInfoRsp(QueryPTNUnQualifyVsiMacInfoRspBean queryVsiMacInfoRspBean, String keyStr, String value)
    {
        // Keys match case-insensitively after trimming. Unknown keys are ignored, and a repeated
        // key overwrites the earlier value.
        if (keyStr.trim().equalsIgnoreCase("macAddress"))
        {
            String macAddress = ParseUtil.parseMac(value);
            queryVsiMacInfoRspBean.setMacAddress(macAddress);
        }
        if (keyStr.trim().equalsIgnoreCase("vlan"))
        {
            queryVsiMacInfoRspBean.setVlan(value);
        }
        if (keyStr.trim().equalsIgnoreCase("pevlan"))
        {
            queryVsiMacInfoRspBean.setPeVlan(value);
        }
        if (keyStr.trim().equalsIgnoreCase("cevlan"))
        {
            queryVsiMacInfoRspBean.setCeVlan(value);
        }
        if (keyStr.trim().equalsIgnoreCase("port"))
        {
            // Every "GE" is replaced, e.g. "GE0/1/2" becomes "GigabitEthernet0/1/2".
            String portName = value.replace(GE_STR, GIGABIT_ETHERNET);
            queryVsiMacInfoRspBean.setPort(portName);    
        }
        if (keyStr.trim().equalsIgnoreCase("lspid"))
        {
            // The trimmed LSP value is cut at its first '/' before being stored.
            String lspidStr = getLspId(value);
            queryVsiMacInfoRspBean.setLspId(lspidStr);
        }
    }
    
    /**
     * Trims the value and keeps the text before the first '/' only when '/' is not the first
     * character. For example, " 1024/3 " gives "1024", "/5" stays "/5", and "77" stays "77".
     */
    private String getLspId(String value)
    {
        String lspidStr = value.trim();
        int lspidIndex = lspidStr.indexOf('/');
        if (lspidIndex > 0)
        {
            lspidStr = lspidStr.substring(0, lspidIndex);
        }
        return lspidStr;
    }
    
    /**
     * Reads only the first element under "PTNUnqualifyVsiMacInfo" as one string. Each pass takes
     * the text between the next '{' and the following '}', so "{a=1}{b=2}" yields "a=1" and "b=2".
     * Returns an empty list when the map or the key is absent.
     */
    private List<String> achievePTNUnqualifyVsiMacInfo(Map<String, List<Object>> result)
    {
        List<String> resultList = new ArrayList<String>(0);
        if (null != result && result.containsKey("PTNUnqualifyVsiMacInfo"))
        {
            String resultStr = result.get("PTNUnqualifyVsiMacInfo").get(0).toString();
            // 循环获取每条记录
            int beginIndex = 0;
            int endIndex = 0; 
            while (beginIndex >= 0)
            {
                beginIndex = resultStr.indexOf('{', beginIndex);
                if (beginIndex >= 0)
                {
                    endIndex = resultStr.indexOf('}', beginIndex);
                    resultList.add(resultStr.substring(beginIndex + 1, endIndex));
                    // Resuming at the '}' moves the search past the record just taken, and the
                    // loop ends when no further '{' is found.
                    beginIndex = endIndex;
                }
            }
        }
        return resultList;
    }
    
    /**
     * 根据返回错误码，封装成ErrCodeBo对象返回
     * @param queryPTNUnQualifyVsiMacInfoRsp
     */
    private void checkResult(QueryPTNUnQualifyVsiMacInfoRsp queryPTNUnQualifyVsiMacInfoRsp)
    {
        // The error text recorded for this model becomes the code when it is all digits. Null,
        // empty or other text maps to COLLECT_DATA_FAIL.
        String errCode = CommQueryWithConfig.getErrInfo("queryPTNUnqualifyVsiMacInfoModel");
        if (StringUtils.isNumeric(errCode))
        {
            queryPTNUnQualifyVsiMacInfoRsp.setErrCode(Integer.parseInt(errCode));
        }
        else
        {
            queryPTNUnQualifyVsiMacInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        }
    }
}
