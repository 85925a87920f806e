/*
 * Sends a CliMsg's command list to its device while holding an exclusive claim on the message's
 * meid in NECacheMgrt, so two tasks for the same meid never hold a channel at once. call waits for
 * the claim, builds a channel from the meid's CommParam, sends with command logging, then disposes
 * the channel and releases the claim. It returns the full reply map or null, and afterwards
 * isSshFailed tells the caller whether a null came from an SSH fingerprint mismatch.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl;

import com.ralledor.col.cbb.collector.queryadapter.proxy.ssh.SSHV2Channel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.ProtChannel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.CommParamUtil;
import com.ralledor.col.cbb.collector.queryadapter.util.Constants;
import com.ralledor.col.cbb.protocol.exception.CommException;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MsgTask implements Callable<Map<String, Map<String, String>>>
{

    private static final Logger LOGGER = LoggerFactory.getLogger(MsgTask.class);

    /**
     * Set only when channel creation fails; read by the caller after call returns.
     */
    protected boolean isSshFailed = false;

    private CliMsg cMsg = null;

    public MsgTask(CliMsg cMsg)
    {
        this.cMsg = cMsg;
    }

    /**
     * @return the isSshFailed
     */
    public boolean isSshFailed()
    {
        return isSshFailed;
    }

    /**
     * @param isSshFailed
     *            the isSshFailed to set
     */
    public void setSshFailed(boolean isSshFailed)
    {
        this.isSshFailed = isSshFailed;
    }

    @Override
    public Map<String, Map<String, String>> call() throws InterruptedException
    {
        String tmpNeId = cMsg.getMeid();
        // addNE returns true while another task holds this meid, so the loop sleeps 1000 ms and
        // retries with no limit. An interrupt during the sleep leaves before any claim is made,
        // which is why this wait sits outside the try.
        while (NECacheMgrt.getInstance().addNE(tmpNeId))
        {
            LOGGER.error("Me is working. MeID is {}", tmpNeId);
            TimeUnit.MILLISECONDS.sleep(1000);
        }

        Map<String, Map<String, String>> tlMap = null;
        ProtChannel protChnl = null;
        try
        {
            CommParam commParam = getNeCommParam(tmpNeId);

            protChnl = createProtChannel(cMsg, commParam);
            if (protChnl == null)
            {
                LOGGER.error("ProtChnanel create fial, {}", tmpNeId);
                return null;
            }

            // Commands are always logged on this path.
            tlMap = protChnl.sendListCmd(cMsg.getCmds(), true);

            if (tlMap != null)
            {
                if (tlMap.toString().contains("Unknown command"))
                {
                    LOGGER.error("Excepted CMD failed device ip is {} Work end, tlMap: {}", commParam.getManageIp(), tlMap.toString());
                }
                else
                {
                    LOGGER.error("Work end. {}", tlMap.toString());
                }
            }

        }
        finally
        {
            if (null != protChnl)
            {
                protChnl.dispose();
            }
            // Released in finally so that a failed create or a thrown exception does not block
            // later tasks for this meid forever.
            NECacheMgrt.getInstance().delNE(tmpNeId);
        }

        return tlMap;
    }

    private CommParam getNeCommParam(final String meid)
    {
        return CommParamUtil.getNeCommPara(meid);
    }

    private ProtChannel createProtChannel(final SendMsg sendMsg, CommParam commParam)
    {
        ProtChannel protChnl = null;
        try
        {
            ProtProxyImpl proxyImpl = new ProtProxyImpl();
            protChnl = proxyImpl.createProxyChannel(commParam, sendMsg.getProtocolType());
            if (null == protChnl)
            {
                return null;
            }
        }
        catch (CommException e)
        {
            LOGGER.error("not get ProtChnanel {}", sendMsg.getMeid(), e);
            return null;
        }

        int channelCreateCode = protChnl.create(commParam);

        sendMsg.setErrcode(channelCreateCode);

        if (Constants.FLAG_TURE != channelCreateCode)
        {
            // True only when the failed channel is an SSHV2Channel reporting a fingerprint
            // failure; any other failure sets it false.
            isSshFailed = protChnl instanceof SSHV2Channel && ((SSHV2Channel) protChnl).isSshFailed();

            LOGGER.error("col object {} cannot be communicated in protocol {}", sendMsg.getMeid());

            return null;
        }

        return protChnl;
    }
}
