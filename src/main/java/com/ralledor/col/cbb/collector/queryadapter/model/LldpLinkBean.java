/*
 * One LLDP link as seen from a device. It holds the local port number, subtype and id, and the
 * remote chassis subtype, MAC, port subtype, port id and system name. Every field is a string that
 * is set with no checks, and LldpInfoRsp holds a list of these and prints them through toString.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class LldpLinkBean {

    /**
     * This field is not included in the toString output, while every other field is.
     */
    private String locPortNum;

    private String locPortIdSubtype;
    private String locPortId;
    private String remChassisIdSubtype;
    private String remMacAddress;
    private String remPortIdSubtype;
    private String remPortId;
    private String remSysName;

    /**
     * Each value is wrapped in single quotes, so an unset field prints as 'null' while a set one
     * prints as its text. Example: LldpLinkBean{locPortIdSubtype='null', locPortId='GE1', ...}.
     * This quoting tells a missing value apart from a value that contains spaces.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LldpLinkBean{");
        sb.append("locPortIdSubtype='").append(locPortIdSubtype).append('\'');
        sb.append(", locPortId='").append(locPortId).append('\'');
        sb.append(", remChassisIdSubtype='").append(remChassisIdSubtype).append('\'');
        sb.append(", remMacAddress='").append(remMacAddress).append('\'');
        sb.append(", remPortIdSubtype='").append(remPortIdSubtype).append('\'');
        sb.append(", remPortId='").append(remPortId).append('\'');
        sb.append(", remSysName='").append(remSysName).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public String getLocPortNum() {
        return locPortNum;
    }

    public String getLocPortIdSubtype() {
        return locPortIdSubtype;
    }

    public String getLocPortId() {
        return locPortId;
    }

    public String getRemChassisIdSubtype() {
        return remChassisIdSubtype;
    }

    public String getRemMacAddress() {
        return remMacAddress;
    }

    public String getRemPortIdSubtype() {
        return remPortIdSubtype;
    }

    public String getRemPortId() {
        return remPortId;
    }

    public String getRemSysName() {
        return remSysName;
    }

    /**
     * Stores the port number as text without parsing it, so leading zeros or values that are not
     * numbers are kept as given.
     */
    public void setLocPortNum(String locPortNum) {
        this.locPortNum = locPortNum;
    }

    public void setLocPortIdSubtype(String locPortIdSubtype) {
        this.locPortIdSubtype = locPortIdSubtype;
    }

    public void setLocPortId(String locPortId) {
        this.locPortId = locPortId;
    }

    public void setRemChassisIdSubtype(String remChassisIdSubtype) {
        this.remChassisIdSubtype = remChassisIdSubtype;
    }

    public void setRemMacAddress(String remMacAddress) {
        this.remMacAddress = remMacAddress;
    }

    public void setRemPortIdSubtype(String remPortIdSubtype) {
        this.remPortIdSubtype = remPortIdSubtype;
    }

    public void setRemPortId(String remPortId) {
        this.remPortId = remPortId;
    }

    public void setRemSysName(String remSysName) {
        this.remSysName = remSysName;
    }
}
