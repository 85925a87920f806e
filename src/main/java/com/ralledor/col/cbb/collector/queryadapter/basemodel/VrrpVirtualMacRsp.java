package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

/**
 * 查询VRRP组虚拟MAC信息的消息返回对象
 */
public class VrrpVirtualMacRsp extends ErrCodeBo
{
    //所属节点的ID 
    private String meID;
    // 接口名称
    private String portName;
    //VRRP 监听的虚拟Mac列表
    private List<VrrpVirtualMacBean> virtualMacList;

    /**
     * @return Returns the meID.
     */
    public String getMeID() {
        return meID;
    }

    /**
     * @return Returns the portName.
     */
    public String getPortName() {
        return portName;
    }
    
    /**
     * @return Returns the virtualMacList.
     */
    public List<VrrpVirtualMacBean> getVirtualMacList() {
        // Returns the stored list itself, not a copy; it is null until set, so callers must handle
        // null as well as an empty list.
        return virtualMacList;
    }

    /**
     * @param meID The meID to set.
     */
    public void setMeID(String meID) {
        this.meID = meID;
    }

    /**
     * @param portName The portName to set.
     */
    public void setPortName(String portName) {
        this.portName = portName;
    }
    
    /**
     * @param virtualMacList The virtualMacList to set.
     */
    public void setVirtualMacList(List<VrrpVirtualMacBean> virtualMacList) {
        // Keeps the caller's list reference, so later changes to that list show through this
        // response; the error code comes from ErrCodeBo.
        this.virtualMacList = virtualMacList;
    }
}
