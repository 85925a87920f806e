/*
 * Sends every CLI, SNMP and SSH-key request of this package to the platform protocol service as a
 * JSON POST under BASE_URL and decodes the JSON reply. All of them go through post, which turns
 * transport errors and non-200 replies into CommException. login yields the session id that
 * command needs, and logout ends that session. logout only logs its failures, so cleanup code can
 * always call it. The class has only static members and keeps no mutable state.
 */
package com.ralledor.col.cbb.protocol.restproxy;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.ralledor.col.cbb.protocol.exception.CommException;
import com.utraffic.cbb.common.resthelper.RestfulProxy;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 平台协议服务的REST调用，路径与报文见RestSnmpProxy. <br>
 * 
 */
public final class RestProtocolService {
    private static final Logger LOGGER = LoggerFactory.getLogger(RestProtocolService.class);

    public static final String BASE_URL = "/rest/protocolservice/v1";

    private static final int STATUS_OK = 200;

    private static final int ERR_COMM = 4000013;

    private RestProtocolService() {
    }

    /**
     * Decodes a reply as a generic map so that login and command can each pick out one field.
     */
    private static final TypeReference<Map<String, Object>> OBJECT = new TypeReference<Map<String, Object>>() {};

    /**
     * 登录设备，返回CLI会话ID.
     */
    public static String login(String protocol, String ip, int port, String user, String password)
        throws CommException {
        Map<String, Object> body = new HashMap<>();
        body.put("protocol", protocol);
        body.put("ip", ip);
        body.put("port", port);
        body.put("user", user);
        body.put("password", password);
        return String.valueOf(post("/cli/login", body, OBJECT).get("sessionId"));
    }

    /**
     * 在CLI会话上执行一条命令，promptMap为交互提示符及其应答，返回设备输出.
     */
    public static String command(String sessionId, String cmd, Map<String, String> promptMap) throws CommException {
        // A null id, as left by RestSSHProxy.release or RestTelnetProxy.disconnect, fails here
        // before any request is sent.
        if (null == sessionId) {
            throw new CommException(ERR_COMM, "cli session is closed");
        }
        Map<String, Object> body = new HashMap<>();
        body.put("sessionId", sessionId);
        body.put("command", cmd);
        // Maps each interactive prompt to the answer to send; the SSH proxy always passes null
        // here.
        body.put("prompts", promptMap);
        return String.valueOf(post("/cli/command", body, OBJECT).get("output"));
    }

    /**
     * 退出CLI会话.
     */
    public static void logout(String sessionId) {
        if (null == sessionId) {
            return;
        }
        // Errors are logged, not thrown, so callers go on to clear their session id even when the
        // service cannot be reached.
        try {
            post("/cli/logout", Collections.singletonMap("sessionId", sessionId), OBJECT);
        } catch (CommException e) {
            LOGGER.warn("logout cli session {} failed: {}", sessionId, e.getMessage());
        }
    }

    /**
     * POST一个JSON请求，服务报告的失败转为CommException(code, message).
     */
    public static <T> T post(String path, Map<String, ?> body, TypeReference<T> type) throws CommException {
        RestfulParametes restPara = new RestfulParametes();
        restPara.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restPara.setRawData(JsonUtil.toJson(body));
        RestfulResponse rsp;
        try {
            rsp = RestfulProxy.post(BASE_URL + path, restPara);
        } catch (ServiceException e) {
            // No reply was obtained, so the message and cause are kept under the generic code
            // ERR_COMM.
            throw new CommException(ERR_COMM, e.getMessage(), e);
        }
        // Any status other than 200, even another 2xx, is a failure. A numeric code in the error
        // body is used, and otherwise ERR_COMM. For example, {"code":102,"message":"login failed"}
        // gives CommException(102, "login failed"). An error body that decodes to null gives
        // ERR_COMM with the raw content as its message.
        if (rsp.getStatus() != STATUS_OK) {
            Map<String, Object> err = JsonUtil.fromJson(rsp.getResponseContent(), new TypeReference<Map<String, Object>>() {});
            Object code = err == null ? null : err.get("code");
            throw new CommException(code instanceof Number ? ((Number) code).intValue() : ERR_COMM,
                err == null ? rsp.getResponseContent() : String.valueOf(err.get("message")));
        }
        // On success the body is decoded into the type the caller asked for, such as OBJECT or a
        // map of OID values.
        return JsonUtil.fromJson(rsp.getResponseContent(), type);
    }
}
