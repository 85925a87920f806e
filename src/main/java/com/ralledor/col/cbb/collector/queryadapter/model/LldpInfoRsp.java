/*
 * Response to an LLDP query. It carries meId, the local MAC and a list of LldpLinkBean links, with
 * error codes from ErrCodeBo.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import java.util.List;

public class LldpInfoRsp extends ErrCodeBo {

    private String meId;

    private String locMacAddress;

    private List<LldpLinkBean> lldpLinkList;

    /**
     * Builds the text with one StringBuilder. The list prints through each LldpLinkBean.toString,
     * a null list shows as null, and only errCode is appended, not connectErrCode.
     */
    @Override
    public String toString() {
        StringBuilder builer = new StringBuilder();
        builer.append("LldpInfoRsp [meId=");
        builer.append(meId);
        builer.append(", locMacAddress=");
        builer.append(locMacAddress);
        builer.append(", lldpLinkList=");
        builer.append(lldpLinkList);
        builer.append(", ErrCode=");
        builer.append(getErrCode());
        builer.append(']');
        return builer.toString();
    }

    public String getMeId() {
        return meId;
    }

    public String getLocMacAddress() {
        return locMacAddress;
    }

    public List<LldpLinkBean> getLldpLinkList() {
        return lldpLinkList;
    }

    public void setMeId(String meId) {
        this.meId = meId;
    }

    public void setLocMacAddress(String locMacAddress) {
        this.locMacAddress = locMacAddress;
    }

    public void setLldpLinkList(List<LldpLinkBean> lldpLinkList) {
        this.lldpLinkList = lldpLinkList;
    }
}
