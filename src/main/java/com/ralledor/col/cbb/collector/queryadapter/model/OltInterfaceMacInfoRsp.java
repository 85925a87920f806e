/*
 * Extends ErrCodeBo with a list of OltInterfaceMacInfoBean rows.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import java.util.List;

public class OltInterfaceMacInfoRsp extends ErrCodeBo {

    private List<OltInterfaceMacInfoBean> oltInterfaceMacInfos;

    @Override
	public String toString() {
		// Appends the list, whose elements print through their own toString, then the ErrCode and
		// ConnectErrCode values read from the inherited getters.
		return "OltInterfaceMacInfoRsp [OltInterfaceMacInfos=" + oltInterfaceMacInfos + ", ErrCode=" + getErrCode()
				+ ", ConnectErrCode=" + getConnectErrCode() +  "]";
	}


    public List<OltInterfaceMacInfoBean> getOltInterfaceMacInfos() {
        return oltInterfaceMacInfos;
    }

    public void setOltInterfaceMacInfos(List<OltInterfaceMacInfoBean> oltInterfaceMacInfos) {
        this.oltInterfaceMacInfos = oltInterfaceMacInfos;
    }

}
