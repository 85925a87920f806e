/*
 * Sends a SendMsg to the device named by its meid and copies the reply into the caller's result
 * map, returning 0 on success or an ErrCodeBean code. Every send overload funnels into doSend,
 * which picks one of two paths. The exclusive path runs a MsgTask on the calling thread, so only
 * one task per meid talks to a device at a time. The plain path looks up the CommParam, may
 * rewrite the first CLI command, builds a channel and hands it to doSendMsg. On the plain path,
 * createProtChannel and sendMsg share the per-thread isSshFailed flag to tell an SSH fingerprint
 * mismatch apart from other connection failures.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.proxy.ssh.SSHV2Channel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.ProtChannel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.CommParamUtil;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.LogFilterUtil;
import com.ralledor.col.cbb.collector.queryadapter.util.Constants;
import com.ralledor.col.cbb.protocol.exception.CommException;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MsgSender
{

    private static final Logger LOGGER = LoggerFactory.getLogger(MsgSender.class);

    /**
     * Kept per thread so concurrent senders cannot see each other's result; it only carries a
     * value from createProtChannel to the sendMsg call on the same thread.
     */
    private static final ThreadLocal<Boolean> isSshFailed = ThreadLocal.withInitial(() -> false);

    private MsgSender()
    {

    }

    /**
     * Non-exclusive send with command logging on.
     */
    public static int send(final SendMsg sendMsg, final Map<String, String> ret)
    {
        return send(sendMsg, ret, true);
    }

    public static int send(final SendMsg sendMsg, final Map<String, String> ret, boolean needLogCmd)
    {
        return doSend(sendMsg, false, ret, needLogCmd);
    }

    /**
     * Exclusive send; on this path needLogCmd is not passed on, since MsgTask always asks
     * sendListCmd to log the commands.
     */
    public static int send(final SendMsg sendMsg, boolean needExclusive, final Map<String, String> ret)
    {
        return send(sendMsg, needExclusive, ret, true);
    }

    public static int send(final SendMsg sendMsg, boolean needExclusive, final Map<String, String> ret, boolean needLogCmd)
    {

        return doSend(sendMsg, needExclusive, ret, needLogCmd);
    }

    private static int doSend(final SendMsg sendMsg, boolean needExclusive, final Map<String, String> result, boolean needLogCmd)
    {
        if (needExclusive)
        {
            return sendSyncMsg(sendMsg, result);
        }
        else
        {
            return sendMsg(sendMsg, result, needLogCmd);
        }
    }

    /**
     * 对同一对象，发送信息保证同步
     * 
     * @Title: sendSyncMsg
     * @param sendMsg
     * @param result
     * @return int
     */
    private static int sendSyncMsg(final SendMsg sendMsg, final Map<String, String> result)
    {
        if (null == sendMsg)
        {
            LOGGER.error("sendMsg is null");
            return ErrCodeBean.INVALID_INPUT_PARAM;
        }

        // Precondition: the exclusive path takes only a CliMsg; any other SendMsg subclass fails
        // this cast with ClassCastException.
        CliMsg cMsg = (CliMsg) sendMsg;

        Map<String, Map<String, String>> ttMap = null;
        MsgTask msgTask = new MsgTask(cMsg);

        try
        {
            // call runs directly on this thread, so the caller blocks, including during the
            // one-second polls while another task holds the same meid.
            ttMap = msgTask.call();
        }
        catch (InterruptedException e)
        {
            LOGGER.error("InterruptedException when sendMsg", e);
            return ErrCodeBean.COLLECT_DATA_FAIL;
        }

        if (null != ttMap)
        {
            // Only the reply under key "0" is returned; a map without that key counts as a
            // collection failure.
            Map<String, String> ret = ttMap.get("0");
            if (null == ret)
            {
                return ErrCodeBean.COLLECT_DATA_FAIL;
            }

            // Clearing first leaves result holding just this reply; on every failure return,
            // result is left as the caller passed it.
            result.clear();
            result.putAll(ret);
        }
        else
        {
            // A null map means MsgTask got no channel or no reply; its flag selects
            // SSHKEY_VALID_FAILED for a fingerprint mismatch and DEV_COMM_FAIL otherwise.
            return msgTask.isSshFailed() ? ErrCodeBean.SSHKEY_VALID_FAILED : ErrCodeBean.DEV_COMM_FAIL;
        }

        return 0;
    }

    private static CommParam getNeCommParam(final String meid)
    {
        return CommParamUtil.getNeCommPara(meid);
    }

    private static ProtChannel createProtChannel(final SendMsg sendMsg, CommParam commParam)
    {
        // Reset first, because a pooled thread may still hold true from an earlier send.
        isSshFailed.set(false);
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

        // The create code is kept on the message, so callers can read it even when this method
        // returns null.
        sendMsg.setErrcode(channelCreateCode);

        if (Constants.FLAG_TURE != channelCreateCode)
        {
            if (protChnl instanceof SSHV2Channel)
            {
                SSHV2Channel sshChnl = (SSHV2Channel) protChnl;
                // Only an SSHV2Channel that reports a fingerprint failure sets the flag; every
                // other failed create leaves it false.
                if (sshChnl.isSshFailed())
                {
                    isSshFailed.set(true);
                    LOGGER.error("User confirmed sshkey fingerprint is not match the ne sshkey fingerprint.");
                    return null;
                }
            }
            LOGGER.error("col object {} cannot be communicated in protocol {}", sendMsg.getMeid(),
                    sendMsg.getProtocolType());
            return null;
        }

        return protChnl;
    }

    /**
     * @Title: sendSnmp
     * @param sendMsg
     * @return Map
     * @throws CommException
     */
    private static Map<String, String> sendSnmp(final SendMsg sendMsg, final ProtChannel protChnl) throws CommException
    {
        // SNMP
        if (null == sendMsg || null == sendMsg.getRequest())
        {
            LOGGER.error("sendmsg is error ");
            return null;
        }

        // SNMP sends exactly one request, wrapped in a one-element array, together with the
        // message's param.
        String[] reqs = new String[1];
        reqs[0] = sendMsg.getRequest();

        return protChnl.sendOnlyMib(reqs, sendMsg.getParam());
    }

    /**
     * @Title: sendCli
     * @param sendMsg
     * @return Map
     * @throws CommException
     */
    private static Map<String, String> sendCli(final SendMsg sendMsg, final ProtChannel protChnl, boolean needLogCmd)
        throws CommException
    {
        Map<String, String> ret = null;
        CliMsg cMsg = null;
        if (sendMsg instanceof CliMsg)
        {
            cMsg = (CliMsg) sendMsg;
        }
        else
        {
            LOGGER.error("sendMsg type error");
            return ret;
        }

        Map<String, Map<String, String>> tlMap = protChnl.sendListCmd(cMsg.getCmds(), needLogCmd);

        if (tlMap != null)
        {
            // The Unknown command check scans the text of the whole reply map and only affects
            // logging; the reply is still returned.
            if (tlMap.toString().contains("Unknown command"))
            {
                LOGGER.error("Excepted CMD failed device meid is {}", sendMsg.getMeid());
            }
            else
            {
                LOGGER.warn("MsgSender resp contains {} MAC", LogFilterUtil.getMACNum(tlMap.toString()));
            }

            // Of all reply entries, only key "0" is passed back.
            ret = tlMap.get("0");
        }

        return ret;
    }

    private static int doSendMsg(final SendMsg sendMsg, final ProtChannel protChnl, final Map<String, String> result,
        boolean needLogCmd)
    {
        Map<String, String> ret = null;

        try
        {
            // A protocol name other than SNMP or CLI leaves ret null, which ends as
            // COLLECT_DATA_FAIL.
            if ("SNMP".equals(sendMsg.getProtocolType()))
            {
                ret = sendSnmp(sendMsg, protChnl);
            }
            else if ("CLI".equals(sendMsg.getProtocolType()))
            {
                ret = sendCli(sendMsg, protChnl, needLogCmd);
            }
        }
        catch (CommException e)
        {
            LOGGER.error("sendMsg exception {}", e);
            return ErrCodeBean.DEV_COMM_FAIL;
        }
        finally
        {
            // The channel is disposed on every exit from the send, whether it returned a reply,
            // threw CommException or returned null.
            protChnl.dispose();
        }

        if (null == ret)
        {
            return ErrCodeBean.COLLECT_DATA_FAIL;
        }
        else
        {
            result.clear();
            result.putAll(ret);
        }

        return 0;
    }

    /**
     * 发送信息
     * 
     * @Title: sendMsg
     * @param sendMsg
     * @return int
     */
    private static int sendMsg(final SendMsg sendMsg, final Map<String, String> result, boolean needLogCmd)
    {
        if (null == sendMsg)
        {
            LOGGER.error("sendMsg is null");
            return ErrCodeBean.INVALID_INPUT_PARAM;
        }

        CommParam commParam = getNeCommParam(sendMsg.getMeid());

        // For products whose name starts with NE5000E or whose version starts with V600R001C00,
        // the first command is rewritten and becomes the only command. For example, "display
        // tunnel-info tunnel-id 10" becomes "display tunnel-info 10", and any later commands are
        // dropped. The change is made in the caller's CliMsg, and getCmds must hold at least one
        // entry.
        if ((isNE5000ENe(commParam) || isV600Ne(commParam)) && "CLI".equals(sendMsg.getProtocolType()) && sendMsg instanceof CliMsg)
        {
            // NE5000E或V600R001C00设备：将 display tunnel-info tunnel-id 替换为 display tunnel-info
            CliMsg cliMsg = (CliMsg) sendMsg;
            String cmd = cliMsg.getCmds().get(0).replaceAll("display tunnel-info tunnel-id", "display tunnel-info");
            cliMsg.getCmds().clear();
            cliMsg.addCmd(cmd);
        }

        ProtChannel protChnl = createProtChannel(sendMsg, commParam);

        if (protChnl == null)
        {
            LOGGER.error("ProtChnanel create fial, me: {}", sendMsg.getMeid());
            int err = ErrCodeBean.DEV_COMM_FAIL;
            // The flag was set by createProtChannel on this thread during this call.
            if (isSshFailed.get())
            {
                err = ErrCodeBean.SSHKEY_VALID_FAILED;
            }
            return err;
        }

        return doSendMsg(sendMsg, protChnl, result, needLogCmd);

    }

    /**
     * Prefix match on the product name; a null name never matches.
     */
    private static boolean isNE5000ENe(CommParam commParam)
    {
        return null != commParam.getProductName() && commParam.getProductName().startsWith("NE5000E");
    }

    private static boolean isV600Ne(CommParam commParam)
    {
        return null != commParam.getProductVersion()
            && commParam.getProductVersion().startsWith("V600R001C00");
    }

}
