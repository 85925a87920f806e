/*
 * Base for CLI collection tasks: run() only calls the subclass's doTask, and subclasses use
 * getNeCommParam and createProtChannel to open a channel to a network element. The protChannel and
 * cliMsg fields are shared with the subclass, which disposes the channel, as AclStatisticTask does
 * in its finally block.
 */
package com.ralledor.col.cbb.collector.queryadapter.acl.impl;

import com.ralledor.col.cbb.collector.queryadapter.proxy.ssh.SSHV2Channel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.ProtProxyImpl;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SendMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.ProtChannel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.CommParamUtil;
import com.ralledor.col.cbb.collector.queryadapter.util.Constants;
import com.ralledor.col.cbb.protocol.exception.CommException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CliTask
 */
public abstract class CliTask implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(CliTask.class);

    protected ProtChannel protChannel;

    protected CliMsg cliMsg;

    /**
     * Set only to true, by createProtChannel when an SSH channel reports a fingerprint mismatch;
     * subclasses read it to choose a specific error code.
     */
    protected boolean isSshFailed;

    @Override
    public void run() {
        doTask();
    }

    protected abstract void doTask();

    protected CommParam getNeCommParam(String meId) {
        return CommParamUtil.getNeCommPara(meId);
    }

    /**
     * Returns null when the proxy gives no channel, when it throws CommException, or when create()
     * does not return the success code. The create() code is stored on the message before the
     * check, so callers can read it even after a failure. The SSH check comes before the general
     * failure check so that isSshFailed gets set.
     */
    protected ProtChannel createProtChannel(SendMsg sendMsg, CommParam commParam) {
        ProtChannel channel;
        try {
            ProtProxyImpl proxyImpl = new ProtProxyImpl();
            channel = proxyImpl.createProxyChannel(commParam, sendMsg.getProtocolType());
            if (channel == null)
                return null;
        } catch (CommException e) {
            LOGGER.error("not get ProtChnanel {}", sendMsg.getMeid(), e);
            return null;
        }

        int channelCreateCode = channel.create(commParam);
        sendMsg.setErrcode(channelCreateCode);

        // 101 is the success code of channel creation
        if (Constants.FLAG_TURE != channelCreateCode && channel instanceof SSHV2Channel) {
            SSHV2Channel sshChnl = (SSHV2Channel) channel;
            if (sshChnl.isSshFailed()) {
                isSshFailed = true;
                LOGGER.error("User confirmed sshkey fingerprint is not match the ne sshkey fingerprint.");
                return null;
            }
        }
        if (Constants.FLAG_TURE != channelCreateCode) {
            LOGGER.error("col object {} cannot be communicated in protocol {}", sendMsg.getMeid(),
                    sendMsg.getProtocolType());
            return null;
        }

        return channel;
    }
}
