/*
 * SNMPv2c channel. create runs the shared checks in beforeCreate, then builds a RestSnmpProxy from
 * the SNMPV2C entry of the protocol map. Sending and disposal come from SnmpChannel.
 */
package com.ralledor.col.cbb.collector.queryadapter.proxy.snmp;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.ralledor.col.cbb.collector.queryadapter.util.Constants;
import com.ralledor.col.cbb.protocol.exception.CommException;
import com.ralledor.col.cbb.protocol.restproxy.snmp.RestSnmpProxy;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.V1And2cSnmpParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnmpV2Channel extends SnmpChannel
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SnmpV2Channel.class);
    
    ProtocolType protocol = ProtocolType.SNMPV2C;
    
    V1And2cSnmpParam v2CommParam = null;
    
    @Override
    public int create(CommParam commPara)
    {
        // Any non-null result ends creation here: a failure code, or success when a proxy already
        // exists.
        Integer ret = super.beforeCreate(commPara, protocol);
        if (ret != null)
            return ret;
        
        // The SNMPV2C entry must be a V1And2cSnmpParam, the same parameter type that the v1
        // channel uses.
        v2CommParam = (V1And2cSnmpParam)commPara.getProtocolMap().get(protocol);
        
        try
        {
            snmpProxy = new RestSnmpProxy(v2CommParam);
            return Constants.FLAG_TURE;
        }
        catch (CommException e)
        {
            LOGGER.error("col object {} create or connect snmp proxy exception {}", coluuid, e);
            // A failed build leaves no proxy behind, so sends return null, and the exception's
            // error code is passed up.
            snmpProxy = null;
            return e.getErrorCode();
        }
    }
    
    @Override
    public void dispose()
    {
        super.dispose();
    }
}
