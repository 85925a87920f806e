/*
 * Answers a VSI name and MAC-learning query for one network element. queryVsiNaMa rejects a
 * request without an meid and calls passThroughQueue on the CR_TELNET queue manager for that
 * element. It then runs the configured "queryVsiModel" query through CommQueryWithConfig. Each
 * item under the "VisMac" key is flattened into alternating name and MAC-learning values and
 * turned into response beans, and a missing result yields an error code instead.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.inf.OltQueueMgr;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryVsiNaMa {
	public static final String DEVICE_TYPE_CR_TELNET = "CR_TELNET";
	
	private static final Logger LOGGER = LoggerFactory.getLogger(QueryVsiNaMa.class);
	private static final int SIZE = 2;

    public QueryVsiNaMaRsp queryVsiNaMa(final QueryVsiNaMaReq req) {
    	QueryVsiNaMaRsp queryVsiNaMaRsp = new QueryVsiNaMaRsp();
    	
    	// 校验入参
    	if(req == null || req.getMeid() == null){
    		LOGGER.error("Invalid meid");
            queryVsiNaMaRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return queryVsiNaMaRsp;
    	}
    	
    	// 入参赋值
    	String meId = req.getMeid();
    	
    	OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_CR_TELNET).passThroughQueue(meId);
    	
    	HashMap<String,Object> params = new HashMap<>();
    	params.put("meid", meId);
    	
        LOGGER.info("[PuerCollector QueryAdapter](queryVsiName request)params:{}", params.toString());
        
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId, "queryVsiModel", params);
        
        // 若查询返回结果为空
        if (result == null || result.get("VisMac") == null) {
        	LOGGER.error("the result of queryVsiName is null");
            String errCode = CommQueryWithConfig.getErrInfo("queryVsiModel");
            if (StringUtils.isNumeric(errCode)) {
            	queryVsiNaMaRsp.setErrCode(Integer.parseInt(errCode));
            } else {
            	queryVsiNaMaRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            }
            return queryVsiNaMaRsp;
        } else {
            List<Object> resultList = result.get("VisMac");
            String [] ips = null; 
            List<String> li = null;
            List<QueryVsiNaMaRspBean> resultnama = new ArrayList<>(result.size());
            QueryVsiNaMaRspBean queryVsiNaMaRspBean  = null;
           
            for(Object obj:resultList){
            	// Every bracket is removed from each item's string form and the rest is split on
            	// commas, so "[vsi1, enable, vsi2, disable]" gives four pieces.
            	ips = obj.toString().replace("[", "").replace("]", "").split(",");
            	li = Arrays.asList(ips);
            	// Pieces are taken in pairs, name then MAC learning, so the example yields two
            	// beans; with an odd count the last piece is dropped.
            	for(int i=0; i<li.size()/SIZE; i++){
            		
            		queryVsiNaMaRspBean = new QueryVsiNaMaRspBean();
            		queryVsiNaMaRspBean.setVsiName(li.get(SIZE*i).trim());
            		queryVsiNaMaRspBean.setMacLearn(li.get(SIZE*i+1).trim());
            		resultnama.add(queryVsiNaMaRspBean);
            	}
            	
            }
            queryVsiNaMaRsp.setNameMacList(resultnama);
            
            // Zero marks success, even when no pairs were parsed and the list is empty.
            queryVsiNaMaRsp.setErrCode(0);
            
            return queryVsiNaMaRsp;
        }
    }
}
