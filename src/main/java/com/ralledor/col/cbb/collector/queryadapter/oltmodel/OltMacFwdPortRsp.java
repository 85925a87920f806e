/*
 * Response extending ErrCodeBo that echoes the meID and macAddress of a request and adds
 * fwdFrameNo, fwdSlotNo and fwdPortNo as ints, plus type, fwdPortIdx, fwdOntId, srvPIndex and
 * vlanId as strings. Every setter stores its argument unchanged.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class OltMacFwdPortRsp extends ErrCodeBo {
    private String meID;
    private String macAddress;
    /**
     * The three int fields default to 0 when never set, so a 0 read back cannot be told apart from
     * an unset value.
     */
    private int fwdFrameNo;
    private int fwdSlotNo;
    private int fwdPortNo;
    private String type;
    private String fwdPortIdx;
    /**
     * Stored as given: unlike in OltInfoBean, a "-" in fwdOntId or srvPIndex is kept literally
     * rather than turned into null.
     */
    private String fwdOntId;
    private String srvPIndex;
    private String vlanId;

    public String getMeID() {
        return meID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getFwdFrameNo() {
        return fwdFrameNo;
    }

    public int getFwdSlotNo() {
        return fwdSlotNo;
    }

    public int getFwdPortNo() {
        return fwdPortNo;
    }

    public String getType() {
        return type;
    }

    public String getFwdPortIdx() {
        return fwdPortIdx;
    }

    public String getFwdOntId() {
        return fwdOntId;
    }

    public String getSrvPIndex() {
        return srvPIndex;
    }

    public String getVlanId() {
        return vlanId;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setFwdFrameNo(int fwdFrameNo) {
        this.fwdFrameNo = fwdFrameNo;
    }

    public void setFwdSlotNo(int fwdSlotNo) {
        this.fwdSlotNo = fwdSlotNo;
    }

    public void setFwdPortNo(int fwdPortNo) {
        this.fwdPortNo = fwdPortNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFwdPortIdx(String fwdPortIdx) {
        this.fwdPortIdx = fwdPortIdx;
    }

    public void setFwdOntId(String fwdOntId) {
        this.fwdOntId = fwdOntId;
    }

    public void setSrvPIndex(String srvPIndex) {
        this.srvPIndex = srvPIndex;
    }

    public void setVlanId(String vlanId) {
        this.vlanId = vlanId;
    }
}
