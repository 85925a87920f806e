/*
 * Response that holds the LswInterfaceMacInfoBean list of an interface MAC lookup, with inherited
 * error codes.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import java.util.List;

public class LswInterfaceMacInfoRsp extends ErrCodeBo {

    private List<LswInterfaceMacInfoBean> lswInterfaceMacInfos;

    /**
     * Unlike the other responses' toString, this one prints connectErrCode as well as errCode. The
     * list prints through each bean's toString.
     */
    @Override
    public String toString() {
        return "LswInterfaceMacInfoRsp [LswInterfaceMacInfos=" + lswInterfaceMacInfos + ", ErrCode=" + super.getErrCode() + ", ConnectErrCode="
                + super.getConnectErrCode() + "]";
    }

    public List<LswInterfaceMacInfoBean> getLswInterfaceMacInfos() {
        return lswInterfaceMacInfos;
    }

    public void setLswInterfaceMacInfos(List<LswInterfaceMacInfoBean> lswInterfaceMacInfos) {
        this.lswInterfaceMacInfos = lswInterfaceMacInfos;
    }
}
