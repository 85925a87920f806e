/*
 * Base message describing one request to a device: the target meid, a request and param used for
 * SNMP, the protocol name that picks how it is sent, and an error code holding the last channel
 * create result.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl;

public class SendMsg
{

    // 对象ID
    private String meid;
    // 请求
    private String request;
    // 参数
    private String param;
    // 协议
    private String protocolType;
    // 错误码
    private int errcode;

    public String getMeid()
    {
        return meid;
    }

    public String getRequest()
    {
        return request;
    }

    public String getParam()
    {
        return param;
    }

    public String getProtocolType()
    {
        return protocolType;
    }

    public int getErrcode()
    {
        return errcode;
    }

    public void setMeid(String meid)
    {
        this.meid = meid;
    }

    public void setRequest(String request)
    {
        this.request = request;
    }

    public void setParam(String param)
    {
        this.param = param;
    }

    /**
     * MsgSender sends only when this is "CLI" or "SNMP", and ProtProxyImpl uses it to choose the
     * channel.
     */
    public void setProtocolType(String protocolType)
    {
        this.protocolType = protocolType;
    }

    public void setErrcode(int errcode)
    {
        this.errcode = errcode;
    }

}
