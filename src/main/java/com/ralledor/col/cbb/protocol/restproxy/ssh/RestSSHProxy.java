/*
 * Wraps one SSH CLI session on the protocol service. The constructor checks the host key and logs
 * in, send runs a command on that session, and release logs out and clears the id. After release,
 * send fails in RestProtocolService.command because the id is null.
 */
package com.ralledor.col.cbb.protocol.restproxy.ssh;

import com.ralledor.col.cbb.protocol.exception.CommException;
import com.ralledor.col.cbb.protocol.restproxy.RestProtocolService;
import com.ralledor.col.cbb.protocol.restproxy.ssh.model.SSHParam;

import org.apache.commons.lang3.StringUtils;

/**
 * SSH的REST代理：构造时在平台协议服务上登录设备，release时退出. <br>
 * 用户确认的密钥指纹与网元指纹不一致时拒绝登录（5000112）。
 */
public class RestSSHProxy {
    private static final int SSH_KEY_MISMATCH = 5000112;

    private String sessionId;

    public RestSSHProxy(SSHParam sshParam) throws CommException {
        if (null == sshParam) {
            throw new CommException(102, "ssh param is null");
        }
        // The check runs only when a key was confirmed. With a null or empty userSshKey, login
        // goes ahead whatever neSshKey holds; with "ab" against "ac" it throws before any request.
        if (StringUtils.isNotEmpty(sshParam.getUserSshKey())
            && !sshParam.getUserSshKey().equals(sshParam.getNeSshKey())) {
            throw new CommException(SSH_KEY_MISMATCH, "user confirmed ssh key does not match the ne ssh key");
        }
        sessionId = RestProtocolService.login("SSH", sshParam.getHostIP(), sshParam.getPort(),
            sshParam.getUserName(), sshParam.getPaswd());
    }

    public String send(String cmd, boolean needLog) throws CommException {
        return RestProtocolService.command(sessionId, cmd, null);
    }

    public void release() {
        RestProtocolService.logout(sessionId);
        sessionId = null;
    }
}
