/*
 * SNMPv3 channel. create runs the shared checks in beforeCreate, then builds a RestSnmpProxy from
 * the SNMPV3 entry of the protocol map. Sending and disposal come from SnmpChannel.
 */
package com.ralledor.col.cbb.collector.queryadapter.proxy.snmp;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.ralledor.col.cbb.collector.queryadapter.util.Constants;
import com.ralledor.col.cbb.protocol.exception.CommException;
import com.ralledor.col.cbb.protocol.restproxy.snmp.RestSnmpProxy;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.V3SnmpParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnmpV3Channel extends SnmpChannel
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SnmpV3Channel.class);
    
    ProtocolType protocol = ProtocolType.SNMPV3;
    
    V3SnmpParam v3CommParam = null;
    
    @Override
    public int create(CommParam commPara)
    {
        // Non-null means creation is already decided, by a failure or by reuse of an existing
        // proxy; null means build now.
        Integer ret = super.beforeCreate(commPara, protocol);
        if (ret != null)
            return ret;
        
        // The SNMPV3 entry must be a V3SnmpParam, or the cast throws ClassCastException.
        v3CommParam = (V3SnmpParam)commPara.getProtocolMap().get(protocol);
        
        try
        {
            snmpProxy = new RestSnmpProxy(v3CommParam);
            return Constants.FLAG_TURE;
        }
        catch (CommException e)
        {
            LOGGER.error("col object {} create or connect snmp proxy exception {}", coluuid, e);
            // After a CommException the field is reset to null and the exception's error code is
            // returned.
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
