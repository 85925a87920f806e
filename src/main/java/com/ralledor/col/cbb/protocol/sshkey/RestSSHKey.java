/*
 * Asks the protocol service's /sshkey path for an NE's host-key fingerprint. Any CommException is
 * logged and turned into an empty string, so this method never throws it.
 */
package com.ralledor.col.cbb.protocol.sshkey;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralledor.col.cbb.protocol.exception.CommException;
import com.ralledor.col.cbb.protocol.restproxy.RestProtocolService;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 从平台协议服务获取网元的SSH主机密钥指纹. <br>
 * 
 */
public final class RestSSHKey {
    private static final Logger LOGGER = LoggerFactory.getLogger(RestSSHKey.class);

    private RestSSHKey() {
    }

    public static String getSSHkeyFingerPrint(String user, String ip, int port) {
        Map<String, Object> body = new HashMap<>();
        body.put("user", user);
        body.put("ip", ip);
        body.put("port", port);
        try {
            Map<String, String> rsp = RestProtocolService.post("/sshkey", body, new TypeReference<Map<String, String>>() {});
            // A null reply body gives "", but a reply without a fingerprint field gives null.
            return rsp == null ? "" : rsp.get("fingerprint");
        } catch (CommException e) {
            LOGGER.error("get ssh key finger print of {} failed: {}", ip, e.getMessage());
            return "";
        }
    }
}
