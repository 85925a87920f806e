/*
 * Looks up the ARP entries a device reports for one MAC address by sending "display arp all |
 * include <mac>" through MsgSender. The reply is read from the map under the exact command text
 * and converted to half-width characters. It is then matched line by line against a pattern built
 * around the MAC. Each matched line yields one bean, with the IP taken from the text before the
 * MAC and the interface picked from its columns.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.CrArpBean;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.CrArpReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.CrArpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <p>功能描述:查询CR的ARP表,并格式化回显消息
 *    输入:CR设备的IP MAC地址 输出：CR设备的上送上来的ARP信息</p>
 *
 */
public final class ArpInfoQuerier {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ArpInfoQuerier.class);
    
	/**
	 * With CR_ARP_MATCH_END this puts the MAC in the middle of a pattern, so each match is one
	 * whole line ending in \r\n. Because '.' excludes line terminators, a match never spans lines,
	 * and a last line without a trailing \r\n is not found.
	 */
	private static final String CR_ARP_MATCH_START = "(.*)";
	
	private static final String CR_ARP_MATCH_END = "(.*\r\n)";
    
    private static final String CR_ARP_QUERY_CMD = "display arp all | include ";
  
    private static final String ARP_REG = "\\s{1,}";

	private static final int DEFAULT_SIZE = 10;
    
    private ArpInfoQuerier() {
    }

    public static CrArpRsp queryArpInfoByMac(CrArpReq crArpReq){
        CrArpRsp crArpRsp = new CrArpRsp();
        // Blank IDs, and MACs holding control characters, are refused before anything is sent,
        // because the MAC is appended directly to the command.
        if(StringUtils.isBlank(crArpReq.getMeID()) ||
                StringUtils.isBlank(crArpReq.getMacAddress()) ||
                containsControlChar(crArpReq.getMacAddress())
                ){
            crArpRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return crArpRsp;
        }
        
        StringBuffer cmdsb = new StringBuffer();
        cmdsb.append(CR_ARP_QUERY_CMD).append(crArpReq.getMacAddress());
        
        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(crArpReq.getMeID());
        cliMsg.addCmd(cmdsb.toString());
        
        Map<String,String> ret = new HashMap<String, String>();
        int errCode = MsgSender.send(cliMsg, ret);
        // Copied before the result check, so a failed send still reports its connection error.
        crArpRsp.setConnectErrCode(cliMsg.getErrcode());
        if(0!= errCode){
        	crArpRsp.setErrCode(errCode);
        	return crArpRsp;
        }
        
        crArpRsp.setMeID(crArpReq.getMeID());
        
        // When no reply is stored for the command, the response keeps its meID but gets no bean
        // list and no error code.
        if (ret.containsKey(cmdsb.toString())
                && null != ret.get(cmdsb.toString())) {
            String rsp = ret.get(cmdsb.toString());
            // 回显消息中的全角字符转为半角
            rsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC);
            // 根据MAC匹配ARP行
            StringBuffer matchSb = new StringBuffer();
            matchSb.append(CR_ARP_MATCH_START).append(crArpReq.getMacAddress()).append(CR_ARP_MATCH_END);
            Pattern arpPattern = Pattern.compile(matchSb.toString());
            Matcher arpMatcher = arpPattern.matcher(rsp);
            List<CrArpBean> crArpBeanArr = new ArrayList<CrArpBean>(DEFAULT_SIZE);
            while (arpMatcher.find()) {
                CrArpBean crArpBean = new CrArpBean();
                String arpInfo = arpMatcher.group(0);
                crArpBean.setIp(arpInfo.split(crArpReq.getMacAddress())[0].trim());
                crArpBean.setMacAddress(crArpReq.getMacAddress());
                //处理ARP接口
                formatInterface(crArpBean, arpInfo);
                crArpBeanArr.add(crArpBean);
            }
            crArpRsp.setCrArpBean(crArpBeanArr);
        }
        return crArpRsp;
    }

    // 命令参数中不允许出现换行等控制字符
    private static boolean containsControlChar(String value) {
        // Character.isISOControl covers U+0000–U+001F and U+007F–U+009F, so CR, LF and tab all
        // make this return true.
        for (int i = 0; i < value.length(); i++) {
            if (Character.isISOControl(value.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    //格式化接口数据
    private static void formatInterface(CrArpBean crArpBean, String arpInfo) {
        // Every whitespace-separated column containing "GE" or "Eth-Trunk" is written, so the last
        // such column wins. "GE1/0/1" becomes "GigabitEthernet1/0/1", Eth-Trunk names are kept as
        // they are, and if neither appears the interface stays unset.
        String[] arpInterfaceArr = arpInfo.split(ARP_REG);
        for(String arpStr : arpInterfaceArr){
            if(arpStr.contains("GE") || arpStr.contains("Eth-Trunk")){
            	
            	crArpBean.setArpInterface(arpStr.replace("GE", "GigabitEthernet"));
            	
            }
        }
    }

}
