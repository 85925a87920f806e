/*
 * Declares the factory that opens a ProtChannel from a CommParam and a command id, failing with
 * CommException.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.protocol.exception.CommException;

/**
 * 通信代理接口. <br>
 * 
 */
public interface IProtProxy {
    
    ProtChannel createProxyChannel(CommParam commParam, String cmdId) throws CommException;
    
}
