/*
 * Wraps one Telnet CLI session on the protocol service, with no host-key check. The constructor
 * logs in, execCmdLine runs commands with an optional map of prompt to answer, and disconnect logs
 * out and clears the id, after which commands fail with CommException.
 */
package com.ralledor.col.cbb.protocol.restproxy.telnet;

import com.ralledor.col.cbb.protocol.exception.CommException;
import com.ralledor.col.cbb.protocol.restproxy.RestProtocolService;
import com.ralledor.col.cbb.protocol.restproxy.telnet.model.TelParam;

import java.util.Map;

/**
 * Telnet的REST代理：构造时在平台协议服务上登录设备，disconnect时退出. <br>
 * 
 */
public class RestTelnetProxy {
    private String sessionId;

    public RestTelnetProxy(TelParam telParam) throws CommException {
        if (null == telParam) {
            throw new CommException(102, "telnet param is null");
        }
        sessionId = RestProtocolService.login("TELNET", telParam.getHostIP(), telParam.getPort(),
            telParam.getUserName(), telParam.getPaswd());
    }

    public String execCmdLine(String cmd, boolean needLog) throws CommException {
        // Runs the command with a null prompt map.
        return execCmdLine(cmd, null, needLog);
    }

    public String execCmdLine(String cmd, Map<String, String> promptMap, boolean needLog) throws CommException {
        return RestProtocolService.command(sessionId, cmd, promptMap);
    }

    public void disconnect() {
        RestProtocolService.logout(sessionId);
        sessionId = null;
    }
}
