/*
 * Response extending ErrCodeBo that echoes meID, macAddress and xponMode and adds ontFrameNo,
 * ontSlotNo, ontPortNo and ontId as ints, plus type, version, port and srvPIndex strings. Every
 * setter stores its argument unchanged, with no range checks or normalisation.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class OntInfoRsp extends ErrCodeBo {
    private String meID;
    private String macAddress;
    /**
     * The int fields ontFrameNo, ontSlotNo, ontPortNo, xponMode and ontId default to 0 when never
     * set, so an unset field also reads as 0.
     */
    private int ontFrameNo;
    private int ontSlotNo;
    private int ontPortNo;
    private int xponMode;
    private String ontType;
    private String ontVersion;
    /**
     * ontOSVersion and osVersion are two separate fields with their own accessors; setting one
     * leaves the other untouched, so callers must read the one that was filled.
     */
    private String ontOSVersion;
    /**
     * An int here, while OltInfoBean and OltInfoByMacBean keep ontId as a String, so a textual
     * value such as "-" cannot be held.
     */
    private int ontId;
    private String portType;
    private String portIdx;
    private String osVersion;
    /**
     * Stored as given, with no dash-to-null mapping like the one in OltInfoBean.
     */
    private String srvPIndex;


    public String getMeID() {
        return meID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getOntFrameNo() {
        return ontFrameNo;
    }

    public int getOntSlotNo() {
        return ontSlotNo;
    }

    public int getOntPortNo() {
        return ontPortNo;
    }

    public int getXponMode() {
        return xponMode;
    }

    public String getOntType() {
        return ontType;
    }

    public String getOntVersion() {
        return ontVersion;
    }

    public String getOntOSVersion() {
        return ontOSVersion;
    }

    public int getOntId() {
        return ontId;
    }

    public String getPortType() {
        return portType;
    }

    public String getPortIdx() {
        return portIdx;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSrvPIndex() {
        return srvPIndex;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setOntFrameNo(int ontFrameNo) {
        this.ontFrameNo = ontFrameNo;
    }

    public void setOntSlotNo(int ontSlotNo) {
        this.ontSlotNo = ontSlotNo;
    }

    public void setOntPortNo(int ontPortNo) {
        this.ontPortNo = ontPortNo;
    }

    public void setXponMode(int xponMode) {
        this.xponMode = xponMode;
    }

    public void setOntType(String ontType) {
        this.ontType = ontType;
    }

    public void setOntVersion(String ontVersion) {
        this.ontVersion = ontVersion;
    }

    public void setOntOSVersion(String ontOSVersion) {
        this.ontOSVersion = ontOSVersion;
    }

    public void setOntId(int ontId) {
        this.ontId = ontId;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public void setPortIdx(String portIdx) {
        this.portIdx = portIdx;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSrvPIndex(String srvPIndex) {
        this.srvPIndex = srvPIndex;
    }
}
