/*
 * SNMP channel that chooses its protocol version itself and adds a GETNEXT query. create stores
 * the parameters and returns early for an empty map or an existing proxy. Otherwise initProtType
 * picks the highest version present, and the proxy is built from that entry. getNextMibValue and
 * the one-argument send read through the proxy and return copied, order-keeping maps.
 */
package com.ralledor.col.cbb.collector.queryadapter.proxy.snmp;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.ralledor.col.cbb.collector.queryadapter.util.Constants;
import com.ralledor.col.cbb.protocol.exception.CommException;
import com.ralledor.col.cbb.protocol.restproxy.snmp.RestSnmpProxy;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.SnmpParam;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnmpNextChannle extends SnmpChannel
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SnmpNextChannle.class);
    
    /**
     * Version chosen by initProtType; null until create reaches that step.
     */
    private ProtocolType protType;
    
    private CommParam commPara;
    
    @Override
    public int create(CommParam commPara)
    {
        // Stored first, even when the checks below fail, so initProtType can read the map.
        this.commPara = commPara;
        if (null == commPara || null == commPara.getProtocolMap() || commPara.getProtocolMap().isEmpty())
        {
            return Constants.FLAG_FALSE;
        }
        // An existing proxy is reused, so a second create does not rebuild it with new parameters.
        if (null != this.snmpProxy)
        {
            return Constants.FLAG_TURE;
        }
        
        if (!initProtType())
        {
            return Constants.FLAG_FALSE;
        }
        
        try
        {
            // The entry for the chosen version must be a SnmpParam, or the cast throws
            // ClassCastException.
            this.snmpProxy =
                                new RestSnmpProxy((SnmpParam)commPara.getProtocolMap().get(protType));
            return Constants.FLAG_TURE;
        }
        catch (CommException e)
        {
            LOGGER.error("col object {} new or connect in snmp protocol exception {}", this.coluuid,
                         e);
            // On failure the field stays null and the proxy's error code is returned instead of
            // FLAG_FALSE.
            this.snmpProxy = null;
            return e.getErrorCode();
        }
    }
    
    // Picks the highest SNMP version defined in the protocol map
    private boolean initProtType()
    {
        // Called only after create has found the map non-empty. A map with SNMPV1 and SNMPV2C
        // entries selects SNMPV2C, and only a map with none of the three returns false.
        Map<ProtocolType, Object> protocolMap = commPara.getProtocolMap();
        if (protocolMap.containsKey(ProtocolType.SNMPV3))
        {
            this.protType = ProtocolType.SNMPV3;
            return true;
        }
        else if (protocolMap.containsKey(ProtocolType.SNMPV2C))
        {
            this.protType = ProtocolType.SNMPV2C;
            return true;
        }
        else if (protocolMap.containsKey(ProtocolType.SNMPV1))
        {
            this.protType = ProtocolType.SNMPV1;
            return true;
        }
        else
        {
            LOGGER.error("col object {} does not define {} protocol param", this.coluuid,
                         this.protType);
            return false;
        }
    }
    
    /**
     * Runs GETNEXT for the given OIDs. It returns an empty map rather than null when there is no
     * proxy or the proxy answers null.
     */
    public Map<String, String> getNextMibValue(String[] oids) throws CommException
    {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (null == snmpProxy)
        {
            LOGGER.error("snmp proxy is null.");
            return result;
        }
        
        Map<String, String> mibValues = snmpProxy.getNextMibValue(oids);
        if (mibValues != null)
        {
            for (Map.Entry<String, String> entry : mibValues.entrySet())
            {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        
        return result;
    }
    
    /**
     * Overload without the logging flag, not an override of the two-argument send. Unlike that
     * one, it returns null when the proxy answers null.
     */
    public Map<String, Map<String, String>> send(Set<String> cmds)
        throws CommException
    {
        if (null == snmpProxy)
        {
            return null;
        }
        
        String[] mibs = cmds.toArray(new String[0]);
        if (0 == mibs.length)
        {
            LOGGER.error("col object {} send no mib", coluuid);
            return null;
        }
        Map<String, LinkedHashMap<String, String>> batchPropMap =
                            snmpProxy.getBatchMibValue(mibs);
        if (null == batchPropMap)
        {
            LOGGER.error("col object {} send mibs but response is null", coluuid);
            return null;
        }
        
        Map<String, Map<String, String>> sendResult =
                            new LinkedHashMap<String, Map<String, String>>();
        for (Map.Entry<String, LinkedHashMap<String, String>> eachRow : batchPropMap.entrySet())
        {
            LinkedHashMap<String, String> resultMap = new LinkedHashMap<String, String>();
            
            for (Map.Entry<String, String> eachMibs : eachRow.getValue().entrySet())
            {
                resultMap.put(eachMibs.getKey(), eachMibs.getValue());
            }
            sendResult.put(eachRow.getKey(), resultMap);
        }
        
        return sendResult;
    }
}
