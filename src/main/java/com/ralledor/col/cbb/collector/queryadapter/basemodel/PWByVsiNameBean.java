/*
 * Holds one pseudowire row for a VSI name lookup: peer address, tunnel id and type, outgoing
 * interface, PW type and state, and PWByVsiNameRsp carries a list of these rows.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class PWByVsiNameBean {

    private String peerIp; // 对端IP  lsrid
    private long tunnelId;			// 隧道ID，当该值为0时表  示该隧道不存在，可能直接映射PW存在
    private int tunnelType;		// 隧道类型  //  0  ldp  1 te
    private String outInterface; // 出接口
    private int pwType;		// VLL  VPLS  H-VPLS  = 5
    private int pwState;		// aps  01表示aps工作链路  up
    public String getPeerIP() {
		return peerIp;
	}
	public void setPeerIP(String peerIP) {
		this.peerIp = peerIP;
	}
	/**
	 * The primitive long is boxed on return, so callers get a Long that is never null, and an
	 * unset tunnel reads as 0.
	 */
	public Long getTunnelID() {
		return tunnelId;
	}
	/**
	 * The argument is unboxed into the long field, so passing null throws NullPointerException.
	 */
	public void setTunnelID(Long tunnelID) {
		this.tunnelId = tunnelID;
	}
	public int getTunnelType() {
		return tunnelType;
	}
	public void setTunnelType(int tunnelType) {
		this.tunnelType = tunnelType;
	}
	public String getOutInterface() {
		return outInterface;
	}
	public void setOutInterface(String outInterface) {
		this.outInterface = outInterface;
	}
	public int getPwType() {
		return pwType;
	}
	public void setPwType(int pwType) {
		this.pwType = pwType;
	}
	public int getPwState() {
		return pwState;
	}
	public void setPwState(int pwState) {
		this.pwState = pwState;
	}
}
