/*
 * Base SNMP channel that wraps a RestSnmpProxy and copies its answers into plain maps. The proxy
 * lives in the protected snmpProxy field. Subclasses build it in create with the help of
 * beforeCreate, and dispose releases and clears it. Every send method here returns null while the
 * field is null. The base create builds nothing, so a plain SnmpChannel reports success but cannot
 * send.
 */
package com.ralledor.col.cbb.collector.queryadapter.proxy.snmp;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.ProtChannel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.ralledor.col.cbb.collector.queryadapter.util.Constants;
import com.ralledor.col.cbb.protocol.exception.CommException;
import com.ralledor.col.cbb.protocol.restproxy.snmp.RestSnmpProxy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnmpChannel implements ProtChannel
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SnmpChannel.class);
    
    /**
     * Shared with subclasses; null means not yet created or already disposed.
     */
    protected RestSnmpProxy snmpProxy = null;
    
    /**
     * Set by beforeCreate and used only in log messages.
     */
    protected String coluuid = null;
    
    @Override
    public int create(CommParam commPara)
    {
        // Reports success without building a proxy.
        return Constants.FLAG_TURE;
    }
    
    @Override
    public Map<String, Map<String, String>> send(Set<String> cmds, boolean needLogCmd)
        throws CommException
    {
        if (null == snmpProxy)
        {
            return null;
        }
        
        String[] mibs = cmds.toArray(new String[0]);
        // An empty command set is logged and gives null, as does a missing proxy.
        if (0 == mibs.length)
        {
            LOGGER.error("col object {} send no mib", coluuid);
            return null;
        }
        Map<String, LinkedHashMap<String, String>> batchPropValues =
                            snmpProxy.getBatchMibValue(mibs);
        Map<String, Map<String, String>> result = new LinkedHashMap<String, Map<String, String>>();
        // A null batch answer gives an empty map here, whereas a missing proxy or an empty request
        // gives null.
        if (batchPropValues == null)
        {
            return result;
        }
        
        // Each row is copied into a new LinkedHashMap, which keeps the proxy's row and column
        // order; changes the caller makes to the result do not touch the proxy's maps.
        for (Map.Entry<String, LinkedHashMap<String, String>> eachRow : batchPropValues.entrySet())
        {
            LinkedHashMap<String, String> resultMap = new LinkedHashMap<String, String>();
            
            for (Map.Entry<String, String> eachMibs : eachRow.getValue().entrySet())
            {
                resultMap.put(eachMibs.getKey(), eachMibs.getValue());
            }
            result.put(eachRow.getKey(), resultMap);
        }
        return result;
    }
    
    /**
     * Returns a result code when creation should stop here, or null when the proxy
     * still has to be created for the given protocol.
     */
    public Integer beforeCreate(CommParam commPara, ProtocolType protocol)
    {
        if (null == commPara)
        {
            return Constants.FLAG_FALSE;
        }
        
        if (commPara.getProtocolMap() == null || commPara.getProtocolMap().isEmpty())
        {
            LOGGER.error("col object {} comm param is empty", commPara.getUUid());
            return Constants.FLAG_FALSE;
        }
        
        // coluuid is set before the reuse check, so later log lines name this object even when the
        // proxy already exists.
        coluuid = commPara.getUUid();
        
        // An existing proxy is kept and reported as success without checking that it was built for
        // this protocol.
        if (null != snmpProxy)
        {
            return Constants.FLAG_TURE;
        }
        
        if (!commPara.getProtocolMap().containsKey(protocol))
        {
            LOGGER.error("col object {} does not define {} protocol param", coluuid,
                         protocol.toString());
            return Constants.FLAG_FALSE;
        }
        // Null tells the caller to build the proxy for this protocol; beforeCreate has already
        // confirmed that the key exists.
        return null;
    }
    
    @Override
    public Map<String, String> sendOnlyMib(String[] oidValues, String index) throws CommException
    {
        if (null == snmpProxy)
        {
            return null;
        }
        
        Map<String, String> mibValues = snmpProxy.getMibValue(oidValues, index);
        if (mibValues == null)
        {
            LOGGER.error("mibValues is null.");
            return null;
        }
        
        // A HashMap is used, unlike in send, so the proxy's key order is not kept.
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : mibValues.entrySet())
        {
            result.put(entry.getKey(), entry.getValue());
        }
        
        return result;
    }
    
    @Override
    public void dispose()
    {
        if (null == snmpProxy)
        {
            return;
        }
        
        snmpProxy.release();
        // Clearing the field after release makes later sends return null and lets a later create
        // build a new proxy.
        snmpProxy = null;
    }
    
    @Override
    public Map<String, Map<String, String>> sendListCmd(List<String> cmds, boolean needLogCmd)
    {
        return null;
    }
    
    @Override
    public Map<String, Map<String, String>> sendListCmd(List<String> cmds,
                                                        Map<String, Map<String, String>> cmdMap,
                                                        boolean needLogCmd)
    {
        return null;
    }
}
