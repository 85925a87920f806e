/*
 * Declares a device channel: create takes a CommParam, send and both sendListCmd overloads return
 * maps keyed by an outer then an inner string, sendOnlyMib returns one flat map, and dispose
 * releases the channel; one sendListCmd overload also takes a caller-supplied out map.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.protocol.exception.CommException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通道接口. <br>
 * 
 */
public interface ProtChannel {
    
    int create(CommParam commParam);
    
    Map<String, Map<String, String>> send(Set<String> reqMsgSet, boolean isKekai) throws CommException;
    
    Map<String, String> sendOnlyMib(String[] msgs, String type) throws CommException;
    
    void dispose();

	Map<String, Map<String, String>> sendListCmd(List<String> miblist, boolean isKekai);

	Map<String, Map<String, String>> sendListCmd(List<String> miblist,
			Map<String, Map<String, String>> out, boolean isKekai);
    
}
