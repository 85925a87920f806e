/*
 * Answers a qualified VSI MAC-address query for one network element. It validates the request,
 * calls passThroughQueue on the CR_TELNET queue manager, runs the "queryPTNQualifyVsiMacInfoModel"
 * query with meid and the trimmed vsiname, and turns the text result into response beans.
 * achievePTNQualifyVsiMacInfo cuts the first value under "PTNQualifyVsiMacInfo" into one string
 * per {...} record. handleIPs splits each record into key=value pairs, and fillVsiMacInfoRsp
 * routes each known key to a bean setter. The bean's vlan is then rebuilt from pevlan and cevlan,
 * and the error code is 0 on success or comes from checkResult when no result arrives.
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

public class QueryPTNQualifyVsiMacInfo
{
    /**
     * Used with GIGABIT_ETHERNET to rewrite port names in fillVsiMacInfoRsp.
     */
    public static final String     GE_STR                 = "GE";
    
    public static final String     GIGABIT_ETHERNET       = "GigabitEthernet";
    
    /** CR_TELNET的设备类型 **/
    public static final String      DEVICE_TYPE_CR_TELNET  = "CR_TELNET";                 
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryPTNQualifyVsiMacInfo.class);
    /**
     * Returns INVALID_INPUT_PARAM when req, its meId or its vsiName is null; returns a checkResult
     * code with a null list when no record text comes back; otherwise returns code 0 with one bean
     * per record.
     */
    public QueryPTNQualifyVsiMacInfoRsp queryPTNQualifyVsiMacInfo(QueryPTNQualifyVsiMacInfoReq req)
    {
     // 判断请求入参是否合法，不合法返回错误码
        QueryPTNQualifyVsiMacInfoRsp queryPTNQualifyVsiMacInfoRsp = new QueryPTNQualifyVsiMacInfoRsp();
        if (null == req || null == req.getMeId() || null == req.getVsiName())
        {
            LOGGER.error("Invalid request params : queryPTNQualifyVsiMacInfo");
            queryPTNQualifyVsiMacInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return queryPTNQualifyVsiMacInfoRsp;
        }
        
        // Runs only after validation succeeds and before the device query is issued, using the
        // untrimmed meId.
        OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_CR_TELNET).passThroughQueue(req.getMeId());
        
        String meId = req.getMeId();
        String vsiName = req.getVsiName();
        
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("meid", meId);
        // Only the VSI name is trimmed; meId goes into the params as given.
        params.put("vsiname", vsiName.trim());
        LOGGER.info("[PuerCollector QueryAdapter](queryPTNQualifyVsiMacInfoRsp request)params:{}",params.toString());
        
        // 返回数据结果
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId,"queryPTNQualifyVsiMacInfoModel", params);
        // A null map and a map without the record key are both treated as a failed collection, so
        // the list on the response stays null.
        if (null == result || null == result.get("PTNQualifyVsiMacInfo"))
        {
            LOGGER.error("the result of queryPTNQualifyVsiMacInfo is null");
            checkResult(queryPTNQualifyVsiMacInfoRsp);
            return queryPTNQualifyVsiMacInfoRsp;
        }
        
        List<String> resultList = achievePTNQualifyVsiMacInfo(result);  
        List<QueryPTNQualifyVsiMacInfoRspBean> resultVsiMacInfoList = new ArrayList<QueryPTNQualifyVsiMacInfoRspBean>(result.size());
        
        QueryPTNQualifyVsiMacInfoRspBean queryVsiMacInfoRspBean = null;
        for (String resitem : resultList)
        {
            queryVsiMacInfoRspBean = new QueryPTNQualifyVsiMacInfoRspBean();
            
            // An empty record leaves every field null, but the vlan below is still derived for it.
            handleIPs(queryVsiMacInfoRspBean,resitem);
            String peVlan = queryVsiMacInfoRspBean.getPeVlan();
            // A missing side is written as "-" so the joined value keeps its pe/ce shape, e.g.
            // pevlan "100" with no cevlan gives "100/-", and neither side gives "-/-".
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
            String vlanid = ParseUtil.getVlanId(peCeVlan);
            // This overwrites any vlan taken from a "vlan" key in the record, and setVlan stores a
            // "-" result as null.
            queryVsiMacInfoRspBean.setVlan(vlanid);
            resultVsiMacInfoList.add(queryVsiMacInfoRspBean);
        }  
        queryPTNQualifyVsiMacInfoRsp.setVsiMacInfoList(resultVsiMacInfoList);  
        queryPTNQualifyVsiMacInfoRsp.setErrCode(0);
    
        return queryPTNQualifyVsiMacInfoRsp;
    }
    
    /**
     ** 解析一条记录中的 key=value 项并填入 bean
     **/
    private void handleIPs(QueryPTNQualifyVsiMacInfoRspBean queryVsiMacInfoRspBean , String resitem)
    {
        // An empty record is skipped without splitting.
        if (resitem.isEmpty())
        {
            return;
        }
        else
        {
            // Brackets are stripped anywhere in the record before splitting on commas, so "[a=1,
            // b=2]" yields "a=1" and " b=2".
            String[] ips = resitem.replace("[", "").replace("]", "").split(",");
            List<String> li = Arrays.asList(ips);
            for (String str : li)
            {         
                // Items with no '=' or with '=' first are skipped. Only the first '=' splits, so
                // "x=a=b" gives value "a=b". The value is trimmed here, and the key is trimmed in
                // fillVsiMacInfoRsp.
                int equateSign = str.indexOf('=', 0);
                if(equateSign <= 0)
                {
                    continue;
                }
                String key = str.substring(0, equateSign);
                String value = str.substring(equateSign + 1).trim();
                fillVsiMacInfoRsp(queryVsiMacInfoRspBean,key,value);     
            }
        }
    }
    

    /*
     * 補充封裝VsiMacInfoRspBean
     */
    private void fillVsiMacInfoRsp(QueryPTNQualifyVsiMacInfoRspBean queryVsiMacInfoRspBean,String key,String value)
    {
        // Keys match case-insensitively after trimming. Unknown keys are ignored, and a repeated
        // key overwrites the earlier value.
        if (key.trim().equalsIgnoreCase("macAddress"))
        {
            String macAddress = ParseUtil.parseMac(value);
            queryVsiMacInfoRspBean.setMacAddress(macAddress);
        }
        if (key.trim().equalsIgnoreCase("vlan"))
        {
            queryVsiMacInfoRspBean.setVlan(value);
        }
        if (key.trim().equalsIgnoreCase("pevlan"))
        {
            queryVsiMacInfoRspBean.setPeVlan(value);
        }
        if (key.trim().equalsIgnoreCase("cevlan"))
        {
            queryVsiMacInfoRspBean.setCeVlan(value);
        }
        if (key.trim().equalsIgnoreCase("port"))
        {
            // Every "GE" in the value is replaced, e.g. "GE0/1/2" becomes "GigabitEthernet0/1/2".
            String portName = value.replace(GE_STR, GIGABIT_ETHERNET);
            queryVsiMacInfoRspBean.setPort(portName);                   
        }
        if (key.trim().equalsIgnoreCase("peerIp"))
        {
            queryVsiMacInfoRspBean.setPeerIp(value);
        }
        if (key.trim().equalsIgnoreCase("vcId"))
        {
            queryVsiMacInfoRspBean.setVcId(value);
        }    
    }
    
    /**
     * Reads only the first element of the list under "PTNQualifyVsiMacInfo", as one string holding
     * all records. Each pass takes the text between the next '{' and the following '}', so
     * "{a=1}{b=2}" yields "a=1" and "b=2". Returns an empty list when the map or the key is
     * absent.
     */
    private List<String> achievePTNQualifyVsiMacInfo(Map<String, List<Object>> result)
    {
            int beginIndex = 0;
            int endIndex = 0;          
            List<String> resultList = new ArrayList<String>(0);             
            if ((null != result) && (result.containsKey("PTNQualifyVsiMacInfo")))
            {
                String resultStr = result.get("PTNQualifyVsiMacInfo").get(0).toString();
                // 循环获取每条记录
                while (beginIndex >= 0)
                {
                    beginIndex = resultStr.indexOf('{', beginIndex);
                    if (beginIndex >= 0)
                    {
                        endIndex = resultStr.indexOf('}', beginIndex);
                        resultList.add(resultStr.substring(beginIndex + 1, endIndex));
                        // Resuming at the '}' moves the search past the record just taken. The
                        // loop ends once indexOf finds no further '{'.
                        beginIndex = endIndex;
                    }
                }
            }
            return resultList;
    }
    
    /**
     * 根据返回错误码，封装成ErrCodeBo对象返回
     * @param queryPTNQualifyVsiMacInfoRsp
     */
    private void checkResult(QueryPTNQualifyVsiMacInfoRsp queryPTNQualifyVsiMacInfoRsp)
    {
        // The error text recorded for this model becomes the code when it is all digits. Anything
        // StringUtils.isNumeric rejects, including null or empty text, maps to COLLECT_DATA_FAIL.
        String errCode = CommQueryWithConfig.getErrInfo("queryPTNQualifyVsiMacInfoModel");
        if (StringUtils.isNumeric(errCode))
        {
            queryPTNQualifyVsiMacInfoRsp.setErrCode(Integer.parseInt(errCode));
        }
        else
        {
            queryPTNQualifyVsiMacInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        }
    }

}
