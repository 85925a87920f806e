/*
 * Lists the pseudowires of a VSI on a device. It runs the configured "pwbyvsiname" query through
 * CommQueryWithConfig and takes the "pwInfo" list. Each entry's text is flattened into
 * comma-separated tokens, six per pseudowire, which become PWByVsiNameBean objects. The numeric
 * constants serve as field offsets and the hex radix.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.PWByVsiNameBean;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.PWByVsiNameReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.PWByVsiNameRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.PWState;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.PWType;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TnlType;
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

public class PWByVsiNameQuerier
{
    private static final Logger LOGGER = LoggerFactory.getLogger(PWByVsiNameQuerier.class);

    //每个pw信息有6项属性
    private static final int SIZE = 6;

    //两个字符
    private static final int LENGTH_OF_TWO = 2;

    //三个字符
    private static final int THREE = 3;

    //四个字符
    private static final int LENGTH_OF_FOUR = 4;

    //五个字符
    private static final int LENGTH_OF_FIVE = 5;

    //十六进制
    private static final int SIXTEEN = 16;

    public PWByVsiNameQuerier()
    {

    }

    /**
     * 根据vsiName查询PW
     * 
     * @param pwByVsiNameReq
     *            查询参数
     * @return PWByVsiNameRsp 查询结果
     */
    public PWByVsiNameRsp queryPWByVsiName(PWByVsiNameReq pwByVsiNameReq)
    {

        PWByVsiNameRsp pwByVsiNameRsp = new PWByVsiNameRsp();

        // 参数校验
        if (pwByVsiNameReq == null || StringUtils.isBlank(pwByVsiNameReq.getMeId())
            || StringUtils.isBlank(pwByVsiNameReq.getVsiName()))
        {
            LOGGER.error("Invalid request params : queryPWByVsiName");
            pwByVsiNameRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return pwByVsiNameRsp;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("meid", pwByVsiNameReq.getMeId());
        params.put("vsiName", pwByVsiNameReq.getVsiName());

        Map<String, List<Object>> result =
                CommQueryWithConfig.commonQueryWithConfig(pwByVsiNameReq.getMeId(), "pwbyvsiname", params);

        // A null result or a missing pwInfo list is reported as COLLECT_DATA_FAIL; an empty list
        // still succeeds with an empty PW list.
        if (null == result || null == result.get("pwInfo"))
        {
            LOGGER.error("the result of pwByVsiName is null ");
            pwByVsiNameRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return pwByVsiNameRsp;
        }

        // 封装PW信息列表
        List<Object> retList = result.get("pwInfo");

        List<PWByVsiNameBean> dstList = new ArrayList<PWByVsiNameBean>(retList.size());
        for (Object obj : retList)
        {

            PWByVsiNameBean pwBeanInfo = null;

            String[] str = obj.toString().replace("[", "").replace("]", "").replace(" ", "").split(",");

            List<String> li = Arrays.asList(str);
            // Tokens are taken in groups of SIZE, and integer division drops a trailing partial
            // group, e.g. 14 tokens give 2 pseudowires and 2 ignored tokens.
            for (int i = 0; i < li.size() / SIZE; i++)
            {
                pwBeanInfo = new PWByVsiNameBean();

                // Offsets within a group: 0 peer IP, 1 state, 2 PW type, 3 tunnel id, 4 tunnel
                // type, 5 out interface; THREE, LENGTH_OF_FOUR and LENGTH_OF_FIVE are used here as
                // offsets 3, 4 and 5.
                pwBeanInfo.setPeerIP(li.get(SIZE * i));
                pwBeanInfo.setPwState(PWState.getStatus(li.get(SIZE * i + 1)).getValue());
                pwBeanInfo.setPwType(PWType.getStatus(li.get(SIZE * i + 2)).getValue());
                // The first two characters are dropped and the rest read as hex: "0x1A" gives 26;
                // a remainder that is not hex throws NumberFormatException.
                pwBeanInfo.setTunnelID(Long.parseLong(li.get(SIZE * i + THREE).substring(LENGTH_OF_TWO), SIXTEEN));
                pwBeanInfo.setTunnelType(TnlType.getStatus(li.get(SIZE * i + LENGTH_OF_FOUR)).getValue());
                pwBeanInfo.setOutInterface(li.get(SIZE * i + LENGTH_OF_FIVE));

                dstList.add(pwBeanInfo);

            }
        }

        // 设置返回信息
        pwByVsiNameRsp.setPWByVsiNameList(dstList);
        // 0 marks success, even when no pseudowire was parsed.
        pwByVsiNameRsp.setErrCode(0);
        return pwByVsiNameRsp;
    }
}
