/*
 * Turns four kinds of lookup requests into configured queries run through
 * CommQueryWithConfig.commonQueryWithConfig, and maps the raw rows back into response objects.
 * Each public method first checks its request and returns a response with INVALID_INPUT_PARAM when
 * a required field is missing. It then builds a parameter map, runs the named query, and returns
 * COLLECT_DATA_FAIL when the expected result key is absent. Rows come back as objects whose string
 * form is a bracketed, comma-separated list, which the methods strip and cut into fixed-width
 * records. Success is signalled by error code 0, and the class keeps no state beyond constants and
 * its logger.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.PtnByLspIdReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.PtnByLspIdRsp;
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

public class QueryOltInfo
{
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryOltInfo.class);
    
    /**
     * Number of fields in one record of the flattened row strings; both list queries step through
     * each row in strides of this size.
     */
    private static final int SIZE = 8;
    
    public static final int FOUR = 4;
    
    /**
     * Result key read by queryPtnInfoByLspId, looked up twice in the guard and once after it.
     */
    private static final String PTNINFO = "ptnInfo";
    
    private static final String ERR_CODE = " ErrCode-";
    
    /**
     * TWO to SEVEN are offsets inside an eight-field record, added to SIZE * i to reach each
     * column.
     */
    private static final int TWO = 2;
    
    private static final int THREE = 3;
    
    private static final int FIVE = 5;
    
    private static final int SIX = 6;
    
    private static final int SEVEN = 7;
    
    /**
     * Returns the OLT records of one device. The param argument is sent as the vlanID query
     * parameter, while the request's own VLAN id is only checked for presence unless param is
     * "all".
     */
    public OltInfoRsp queryOltInfo(OltInfoReq oltInfoReq, String param)
    {
        OltInfoRsp oltInfoRsp = new OltInfoRsp();
        
        // A blank meID (null, empty or only whitespace) fails here, which is stricter than the
        // null-only checks in the other methods.
        if (oltInfoReq == null || StringUtils.isBlank(oltInfoReq.getMeID()))
        {
            LOGGER.error("Invalid request params : queryOltInfo");
            oltInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return oltInfoRsp;
        }
        
        // With param "all" a missing VLAN id is accepted; any other param value needs getVlanId to
        // be non-null.
        if (!"all".equals(param) && oltInfoReq.getVlanId() == null)
        {
            LOGGER.error("Invalid request params : queryOltInfo");
            oltInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return oltInfoRsp;
        }
        
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("meID", oltInfoReq.getMeID());
        // The value stored under vlanID is param itself, not the request's VLAN id.
        params.put("vlanID", param);
        
        Map<String, List<Object>> result =
                            CommQueryWithConfig.commonQueryWithConfig(oltInfoReq.getMeID(),
                                                                      "oltInfoByVlanId",
                                                                      params);
        
        // Only a missing "oltInfo" entry counts as failure; an empty list passes and yields an
        // empty record list with error code 0.
        if (result == null || result.get("oltInfo") == null)
        {
            LOGGER.info("the result of oltInfoByVlanId is null");
            oltInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return oltInfoRsp;
        }
        
        List<Object> retList = result.get("oltInfo");
        
        List<OltInfoBean> dstList = new ArrayList<OltInfoBean>(retList.size());
        OltInfoBean oltInfoBean = null;
        
        // Each row holds records of eight comma-separated fields
        for (Object obj : retList)
        {
            // Brackets and every space are removed before splitting, and String.split drops
            // trailing empty strings. For example, "[a, b, c, d, e, f, g, h]" becomes the eight
            // fields a to h, which give one bean.
            String[] li = obj.toString().replace("[", "").replace("]", "").replace(" ", "").split(",");
            List<String> list = Arrays.asList(li);
            // Integer division drops a partial record. Seventeen fields give two beans (fields 0-7
            // and 8-15) and field 16 is ignored, while an empty row splits to one empty string and
            // gives none.
            for (int i = 0; i < list.size() / SIZE; i++)
            {
                oltInfoBean = new OltInfoBean();
                // meID comes from the request, not from the row.
                oltInfoBean.setMeID(oltInfoReq.getMeID());
                
                oltInfoBean.setSrvPIndex(list.get(SIZE * i));
                oltInfoBean.setType(list.get(SIZE * i + 1));
                oltInfoBean.setUserMac(list.get(SIZE * i + TWO));
                oltInfoBean.setFrameNo(list.get(SIZE * i + THREE));
                oltInfoBean.setSlotNo(list.get(SIZE * i + FOUR));
                oltInfoBean.setPortNo(list.get(SIZE * i + FIVE));
                oltInfoBean.setOntId(list.get(SIZE * i + SIX));
                oltInfoBean.setVlanId(list.get(SIZE * i + SEVEN));
                dstList.add(oltInfoBean);
            }
        }
        oltInfoRsp.setOltInfoList(dstList);
        // Error code 0 marks success even when dstList is empty.
        oltInfoRsp.setErrCode(0);
        
        // The guard skips building the concatenated list string when info logging is off.
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("[PuerCollector QueryAdapter](queryrMacAndOntIdInfo response)result:dstList-"
                        + oltInfoRsp.getOltInfoList() + ERR_CODE + oltInfoRsp.getErrCode());
        }
        return oltInfoRsp;
    }
    
    /**
     * Looks up records by user MAC on one device. meID and userMac must be non-null, though empty
     * strings pass.
     */
    public OltInfoByMacRsp queryOltInfoByMac(OltInfoByMacReq oltInfoByMacReq)
    {
        OltInfoByMacRsp oltInfoByMacRsp = new OltInfoByMacRsp();
        if (null == oltInfoByMacReq || null == oltInfoByMacReq.getMeID()
            || null == oltInfoByMacReq.getUserMac())
        {
            LOGGER.error("Invalid request param : queryOltInfoByMac");
            oltInfoByMacRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return oltInfoByMacRsp;
        }
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("[PuerCollector QueryAdapter] (queryOltInfoByMac request)MeID: "
                        + oltInfoByMacReq.getMeID() + "userMac: " + oltInfoByMacReq.getUserMac());
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("meID", oltInfoByMacReq.getMeID());
        params.put("userMac", oltInfoByMacReq.getUserMac());
        
        Map<String, List<Object>> result =
                            CommQueryWithConfig.commonQueryWithConfig(oltInfoByMacReq.getMeID(),
                                                                      "oltInfoByUserMac",
                                                                      params);
        
        // Only a missing "macInfo" entry is treated as a failed collection; an empty list gives an
        // empty result with code 0.
        if (result == null || result.get("macInfo") == null)
        {
            LOGGER.info("the result of oltInfoByUserMac is null");
            oltInfoByMacRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return oltInfoByMacRsp;
        }
        
        List<Object> retList = result.get("macInfo");
        
        List<OltInfoByMacBean> dstList = new ArrayList<OltInfoByMacBean>(retList.size());
        
        OltInfoByMacBean oltInfoByMacBean = null;
        
        for (Object obj : retList)
        {
            String[] ips = obj.toString().replace("[", "").replace("]", "").replace(" ", "").split(",");
            List<String> list = Arrays.asList(ips);
            // Records are still eight fields wide, but only the first four of each are read: MAC,
            // port, ONT id and VLAN id. With 16 fields, the two beans take fields 0-3 and 8-11.
            for (int i = 0; i < list.size() / SIZE; i++)
            {
                oltInfoByMacBean = new OltInfoByMacBean();
                oltInfoByMacBean.setMeID(oltInfoByMacReq.getMeID());
                oltInfoByMacBean.setUserMac(list.get(SIZE * i));
                oltInfoByMacBean.setPortNo(list.get(SIZE * i + 1));
                oltInfoByMacBean.setOntId(list.get(SIZE * i + TWO));
                oltInfoByMacBean.setVlanId(list.get(SIZE * i + THREE));
                dstList.add(oltInfoByMacBean);
            }
        }
        oltInfoByMacRsp.setOltInfoList(dstList);
        oltInfoByMacRsp.setErrCode(0);
        
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("[PuerCollector QueryAdapter](queryMacByVlanId response)result:dstList-"
                        + oltInfoByMacRsp.getOltInfoList() + ERR_CODE
                        + oltInfoByMacRsp.getErrCode());
        }
        return oltInfoByMacRsp;
    }
    
    /**
     * Resolves an interface name and ONT id from a LOID. The query is keyed by the request's uuid
     * rather than a meID.
     */
    public OltInfoByLoidRsp queryOltInfoByLoid(OltInfoByLoidReq oltInfoByLoidReq)
    {
        OltInfoByLoidRsp oltInfoByLoidRsp = new OltInfoByLoidRsp();
        if (null == oltInfoByLoidReq || null == oltInfoByLoidReq.getUuid()
            || null == oltInfoByLoidReq.getLoid())
        {
            LOGGER.error("Invalid request param : queryOltInfoByLoid");
            oltInfoByLoidRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return oltInfoByLoidRsp;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", oltInfoByLoidReq.getUuid());
        params.put("loid", oltInfoByLoidReq.getLoid());
        
        Map<String, List<Object>> result =
                            CommQueryWithConfig.commonQueryWithConfig(oltInfoByLoidReq.getUuid(),
                                                                      "oltInfoByLoid",
                                                                      params);
        if (result == null || result.get("ontInfo") == null)
        {
            LOGGER.error("the result of queryOltInfoByLoid is null");
            oltInfoByLoidRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return oltInfoByLoidRsp;
        }
        List<Object> retList = result.get("ontInfo");
        
        // Every row overwrites the same response fields, so with several rows the last complete
        // one wins.
        for (Object obj : retList)
        {
            // Spaces are kept here, which is why the ONT id is trimmed below and the mode is
            // trimmed inside changeInterfaceName.
            String[] infos = obj.toString().replace("[", "").replace("]", "").split(",");
            // A row with fewer than three fields ends the loop. Values set from earlier rows
            // remain, and the error code is still set to 0 below.
            if (infos.length < THREE)
            {
                LOGGER.error("the result of queryOltInfoByLoid is not current: {}",
                             obj.toString());
                break;
            }
            List<String> list = Arrays.asList(infos);
            // Field 2 is the management mode and field 0 the name. For example, "[0/1/2, 5, OMCI]"
            // splits into "0/1/2", " 5" and " OMCI", giving interface name "GPON 0/1/2" and ONT id
            // "5".
            oltInfoByLoidRsp.setInterfacename(changeInterfaceName(list.get(TWO), list.get(0)));
            oltInfoByLoidRsp.setOntid(list.get(1).trim());
        }
        
        // When the list is empty, only the error code 0 and the echoed uuid and loid are set.
        oltInfoByLoidRsp.setErrCode(0);
        oltInfoByLoidRsp.setUuid(oltInfoByLoidReq.getUuid());
        oltInfoByLoidRsp.setLoid(oltInfoByLoidReq.getLoid());
        return oltInfoByLoidRsp;
    }
    
    /**
     * Maps a management mode to an interface prefix, comparing the trimmed mode without regard to
     * case. "OMCI" gives "GPON " + name and "OAM" gives "EPON " + name, while null or any other
     * mode gives null; the name is used untrimmed.
     */
    private String changeInterfaceName(String str, String name)
    {
        if (null == str)
        {
            LOGGER.error("the Management mode is null,can not get interfacename.");
            return null;
        }
        if ("OMCI".equalsIgnoreCase(str.trim()))
        {
            return "GPON " + name;
        }
        else if ("OAM".equalsIgnoreCase(str.trim()))
        {
            return "EPON " + name;
        }
        LOGGER.error("the Management mode is not OMCI or OAM.");
        return null;
    }
    
    /**
     * Reads the primary LSP id for a tunnel interface on a device.
     */
    public PtnByLspIdRsp queryPtnInfoByLspId(PtnByLspIdReq ptnByLspIdReq)
    {
        PtnByLspIdRsp byLspIdRsp = new PtnByLspIdRsp();
        if (null == ptnByLspIdReq || null == ptnByLspIdReq.getMeid()
            || null == ptnByLspIdReq.getTunnelInterface())
        {
            LOGGER.error("Invalid request param : queryPtnInfoByLspId");
            byLspIdRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return byLspIdRsp;
        }
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("[PuerCollector QueryAdapter] (queryPtnInfoByLspId request)meid: "
                        + ptnByLspIdReq.getMeid() + "tunnelInterface: "
                        + ptnByLspIdReq.getTunnelInterface());
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("meid", ptnByLspIdReq.getMeid());
        params.put("tunnelInterface", ptnByLspIdReq.getTunnelInterface());
        
        Map<String, List<Object>> result =
                            CommQueryWithConfig.commonQueryWithConfig(ptnByLspIdReq.getMeid(),
                                                                      "PtnInfoByLspId",
                                                                      params);
        
        // Unlike the other methods, an empty list also fails here, because element 0 is read next.
        if (null == result || null == result.get(PTNINFO) || result.get(PTNINFO).isEmpty())
        {
            LOGGER.error("the result of queryPtnInfoByLspId is null");
            byLspIdRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return byLspIdRsp;
        }
        
        List<Object> retList = result.get(PTNINFO);
        // Only the first element is used, and it must be a String or the cast throws
        // ClassCastException.
        String lspIds = (String)retList.get(0);
        String lspId = lspIds.replace("[", "").replace("]", "");
        // A row that was only brackets, such as "[]", leaves an empty id and counts as a failed
        // collection.
        if ("".equals(lspId))
        {
            LOGGER.error("the result of queryPtnInfoByLspId message is null");
            byLspIdRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return byLspIdRsp;
        }
        byLspIdRsp.setErrCode(0);
        byLspIdRsp.setPrimaryLspID(lspId);
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("[PuerCollector QueryAdapter](queryOltInfoByLoid response)result:LsId-"
                        + byLspIdRsp.getPrimaryLspID() + ERR_CODE + byLspIdRsp.getErrCode());
        }
        return byLspIdRsp;
    }
}
