/*
 * Wraps a RestSSHProxy as a ProtChannel. create takes the SSHV2 entry from the CommParam protocol
 * map and builds the proxy once. send and sendListCmd run each command on that proxy and gather
 * the outputs under the key "0". dispose releases the proxy and clears the field so a later create
 * can build a new one. The send methods return null until create has succeeded, so create must
 * come first. The isSshFailed flag is set to true only when building the proxy fails with the
 * key-validation error code.
 */
package com.ralledor.col.cbb.collector.queryadapter.proxy.ssh;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.ProtChannel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.ralledor.col.cbb.collector.queryadapter.util.Constants;
import com.ralledor.col.cbb.protocol.exception.CommException;
import com.ralledor.col.cbb.protocol.restproxy.ssh.RestSSHProxy;
import com.ralledor.col.cbb.protocol.restproxy.ssh.model.SSHParam;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ssh连接业务操作管理类
 * 底层只适用使用SSHV2协议访问路由器交换机
 */
public class SSHV2Channel implements ProtChannel 
{    
    /**
     * 日志记录器
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(SSHV2Channel.class);
    
    /**
     * 标记是否创建ssh连接失败
     */
    private boolean isSshFailed = false;
    
    /**
     * ssh代理实例
     */
    private RestSSHProxy sshProxy = null;
    
    /**
     * 采集对象UUID
     */
    private String coluuid = null;
    
    /**
     * 协议类型及ssh参数
     */
    ProtocolType protocol = ProtocolType.SSHV2;
    SSHParam sshParam = null;

    /**
     * 标识ssh连接创建是否失败
     * @return true // 跳过ssh创建及访问该访问方式
     *         false // 继续使用该访问方式
     */
    public boolean isSshFailed() 
    {
        return isSshFailed;
    }

    /**
     * Lets callers reset or force the skip flag; create itself only ever sets it to true.
     */
    public void setSshFailed(boolean isSshFailed) 
    {
        this.isSshFailed = isSshFailed;
    }

    /**
     * Because the lock is static, create calls on different SSHV2Channel instances run one at a
     * time; send, sendListCmd and dispose do not take this lock.
     */
    private static final Object LOCKOBJECT = new Object();

    /**
     * 创建一个ssh连接实例
     * @param commPara 访问参数集合
     * @return 101 成功，102 参数错误或登录失败，其他为异常错误码
     */
    @Override
    public int create(CommParam commPara)
    {  
        synchronized(LOCKOBJECT)
        {
            if(null == commPara)
            {
                return Constants.FLAG_FALSE;
            }
            
            // An existing proxy is reused and success is returned without reading the new
            // parameters, so a different CommParam has no effect until dispose has cleared the
            // proxy.
            if(null != sshProxy)
            {
                return Constants.FLAG_TURE;
            }
            
            if(commPara.getProtocolMap() == null || commPara.getProtocolMap().isEmpty())
            {
                LOGGER.error("col object {} comm param is empty",commPara.getUUid());
                return Constants.FLAG_FALSE;
            }
            coluuid = commPara.getUUid();
            if(!commPara.getProtocolMap().containsKey(protocol))
            {
                LOGGER.error("col object {} does not define {} protocol param",coluuid, protocol.toString());
                return Constants.FLAG_FALSE;
            }
            // The cast expects the value stored under SSHV2 to be an SSHParam; any other type
            // raises ClassCastException, which this method does not catch.
            sshParam = (SSHParam)commPara.getProtocolMap().get(protocol);
            try
            {
                // The field is assigned only if the constructor returns; when it throws
                // CommException, sshProxy keeps its previous null value.
                sshProxy = new RestSSHProxy(sshParam);
                return Constants.FLAG_TURE;
            } 
            catch (CommException e) 
            {
                LOGGER.error("col object {} login in sshv2 protocol exception {}", coluuid, e);
                dispose();
                // Only the key-validation error code marks the channel as failed and is turned
                // into FLAG_FALSE; every other CommException code is returned unchanged so callers
                // can tell the causes apart.
                if(ErrCodeBean.SSHKEY_VALID_FAILED == e.getErrorCode())
                {
                    isSshFailed = true;
                    return Constants.FLAG_FALSE;
                }
                return e.getErrorCode();
            } 
        }
    }
    
    /**
     * 发送多个不同的无参命令，返回采集数据描述的SSH连接通道类
     * @param cmds 多个不同的无参命令
     * @param needLogCmd 是否记录命令
     * @return Map["索引",Map[命令:命令结果]]
     */
    @Override
    public Map<String, Map<String, String>> send(Set<String> cmds, boolean needLogCmd)
    {
        // Returns null, not an empty map, when create has not succeeded or dispose has run.
        if(null == sshProxy)
        {
            return null;
        }
        
        LinkedHashMap<String, String> cmdResultMap = new LinkedHashMap<String, String>();
        for(String cmd : cmds)
        {
            // The empty-string placeholder keeps a failing command in the result, and a successful
            // send overwrites it. For example, cmds {a, b} with b throwing gives {"0": {a:
            // outputA, b: ""}}, and keys follow the set's iteration order.
            cmdResultMap.put(cmd, "");
            String singleCmdResult;
            try
            {
                singleCmdResult = sshProxy.send(cmd, needLogCmd);
                cmdResultMap.put(cmd, singleCmdResult);
            }
            catch (CommException e)
            {
                LOGGER.error("col object {} send cmd {} in sshv2 protocol exception {}", coluuid, cmd, e.toString());
            }
        }
        
        Map<String, Map<String, String>>  resultMap = new LinkedHashMap<String, Map<String, String>>();
        // Every command output goes under the single index "0"; no other index is produced.
        resultMap.put("0", cmdResultMap);
        
        return resultMap;
    }

    /**
     * 释放ssh连接
     */
    @Override
    public void dispose()
    {
        // A second call finds the field null and does nothing, and clearing it lets create build a
        // fresh proxy.
        if(sshProxy != null)
        {
            sshProxy.release();
            sshProxy=null;
        }
    }
    
    /**
     * SSH上未实现按mib采集
     * @param oidValues mib节点oid
     * @param index snmp表索引
     * @return null
     */
    @Override
    public Map<String, String> sendOnlyMib(String[] oidValues, String index) throws CommException{
        return null;
    }

    /**
     * Uses the same steps as send, but result order follows the list. A command listed twice keeps
     * one key, which holds the output of its last run.
     */
    @Override
    public Map<String, Map<String, String>>  sendListCmd(
    		List<String> cmds,
    		boolean needLogCmd) {
    	if(null == sshProxy)
        {
            return null;
        }
        
        LinkedHashMap<String, String> cmdResult = new LinkedHashMap<String, String>();
        for(String cmd : cmds)
        {
            cmdResult.put(cmd, "");
            String singleCmdResult;
            try
            {
                singleCmdResult = sshProxy.send(cmd, needLogCmd);
                cmdResult.put(cmd, singleCmdResult);
            }
            catch (CommException e)
            {
                LOGGER.error("col object " + coluuid + " send cmd " + cmd + " in sshv2 protocol exception {}", e);
            }
        } 
        
        Map<String, Map<String, String>>  result = new LinkedHashMap<String, Map<String, String>>();
        result.put("0", cmdResult);
        
        return result;
    }

    /**
     * 忽略cmdMap，按无参命令发送
     */
	@Override
	public Map<String, Map<String, String>> sendListCmd(List<String> cmds,
			Map<String, Map<String, String>> cmdMap, boolean needLogCmd) {
		// Delegates to the two-argument overload, so its null and placeholder rules apply
		// unchanged.
		return sendListCmd(cmds, needLogCmd);
	}
}
