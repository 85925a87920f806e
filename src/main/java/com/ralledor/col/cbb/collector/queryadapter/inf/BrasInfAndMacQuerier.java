/*
 * Finds the interfaces and MAC addresses of an access user by name. The request is validated,
 * "display access-user username | include <name>" is sent through MsgSender, and handleResponse
 * scans the normalized reply. The meID and user name are set on the response before sending, so
 * they are present even when the send or the reply fails. A reply with no matching lines still
 * ends with error code 0.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.BrasInfAndMacBean;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasInfAndMacReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasInfAndMacRsp;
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
 * <p>功能描述:查询用户信息表的用户名和接口名,并格式化回显消息
 *    输入:用户名，设备ID 输出：用户名和接口名</p>
 *
 */
public class BrasInfAndMacQuerier {
	  private static final Logger LOGGER = LoggerFactory.getLogger(BrasInfUserInfoQuerier.class);
	    /**
	     * A match starts at a digit and runs to a MAC-shaped token that ends its line. It then
	     * takes in the following line as well, so one match spans two lines.
	     */
	    private static final String INF_USER_INFO_REGEX = "\\d{1,}.*\\w{4}-\\w{4}-\\w{4}\\r\\n.*";
	    /**
	     * The command has no trailing space; BLANK_SPACE is added before the user name.
	     */
	    private static final String INF_USER_QUERY_CMD = "display access-user username | include";
	    private static final String BLANK_SPACE = " ";
	    private static final int DEFAULT_SIZE = 10;
	    private static final int INDEX_OF_TWO = 2;
	    private static final int INDEX_OF_FOUR = 4;
	    public BrasInfAndMacRsp queryUserInfAndMac(BrasInfAndMacReq req){
	    	BrasInfAndMacRsp brasInfAndMacRsp = new BrasInfAndMacRsp();
	        // A null request, blank meID, null user name, or a name with control characters is
	        // refused as INVALID_INPUT_PARAM before sending, because the name is appended to the
	        // command.
	        if(req == null 
	                || StringUtils.isBlank(req.getMeID()) 
	                || req.getUserName() == null
	                || containsControlChar(req.getUserName())){
	            LOGGER.error("Invalid request params : queryUserInfAndMac");
	            brasInfAndMacRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
	            return brasInfAndMacRsp;
	        }
	        
	        String userName = req.getUserName();
	        
	        StringBuilder queryCmd = new StringBuilder();
	        queryCmd.append(INF_USER_QUERY_CMD).append(BLANK_SPACE).append(userName);
	        
	        CliMsg cliMsg = new CliMsg();
	        String meID = req.getMeID();
	        cliMsg.setMeid(meID);
	        cliMsg.addCmd(queryCmd.toString());
	        Map<String, String> ret = new HashMap<String, String>();
	        brasInfAndMacRsp.setMeID(meID);
	        brasInfAndMacRsp.setUserName(userName);
	        int errCode = MsgSender.send(cliMsg, ret, false);
		    brasInfAndMacRsp.setConnectErrCode(cliMsg.getErrcode());
	        // A nonzero send result is logged and returned as the error code.
	        if(0 != errCode){
	            LOGGER.error("send cmd to query interface userinfo fail,the errCode is {}", errCode);
	            brasInfAndMacRsp.setErrCode(errCode);
	            return brasInfAndMacRsp;
	        }
	        
	        String rsp = null;
	        if (ret.containsKey(queryCmd.toString())) {
	            rsp = ret.get(queryCmd.toString());
	        }
	        // With no reply stored under the command text, the result is COLLECT_DATA_FAIL.
	        if (null != rsp) {
	            rsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC);
	            handleResponse(brasInfAndMacRsp, userName, rsp);
	       }else{
	    	   LOGGER.error("query interface and mac failed");
	    	   brasInfAndMacRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
	    	   return brasInfAndMacRsp;
	       }
	        brasInfAndMacRsp.setErrCode(0);
	        return brasInfAndMacRsp;
	    }

		// 命令参数中不允许出现换行等控制字符
		private static boolean containsControlChar(String value) {
			// Rejects any ISO control character, such as CR or LF, that would break the single
			// command line.
			for (int i = 0; i < value.length(); i++) {
				if (Character.isISOControl(value.charAt(i))) {
					return true;
				}
			}
			return false;
		}

		private void handleResponse(BrasInfAndMacRsp brasInfAndMacRsp, String userName, String rsp) {
			// 每个用户的接口和MAC信息
	        Pattern infUserPattern = Pattern.compile(INF_USER_INFO_REGEX);
	        Matcher infUserMatcher = infUserPattern.matcher(rsp);
	        List<BrasInfAndMacBean>  brasInfAndMacInfo = new ArrayList<BrasInfAndMacBean>(DEFAULT_SIZE);
	        while(infUserMatcher.find()){
	            String findInfUserInfo = infUserMatcher.group();
	            String[] infUserInfo = findInfUserInfo.split("\\s{1,}");
	            BrasInfAndMacBean infAndMacBean = new BrasInfAndMacBean();
	            infAndMacBean.setUserName(userName);
	            infAndMacBean.setInterfaceName(infUserInfo[INDEX_OF_TWO].replace("GE", "GigabitEthernet"));
	            infAndMacBean.setUserMac(infUserInfo[INDEX_OF_FOUR]);
	            brasInfAndMacInfo.add(infAndMacBean);
	        }
	        // The list is set only when something matched, so a reply with no matches leaves the
	        // field as BrasInfAndMacRsp initializes it.
	        if(!brasInfAndMacInfo.isEmpty()){
	        	brasInfAndMacRsp.setBrasInfAndMacInfo(brasInfAndMacInfo);
	        }
			
		}
}
