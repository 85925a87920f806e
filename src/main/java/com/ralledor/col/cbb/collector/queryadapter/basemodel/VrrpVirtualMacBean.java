package com.ralledor.col.cbb.collector.queryadapter.basemodel;

/**
 * 查询VRRP组虚拟MAC信息的单个信息
 *
 */
public class VrrpVirtualMacBean {
	//所属节点的ID 
    private String meID;
    // 接口名称
    private String portName;
    /* VRRP 监听的虚拟Mac地址 */
    private String virtualMac;

    /**
     * @return Returns the meID.
     */
    public String getMeID() {
        // Plain holder: all three fields start null and the setters store their arguments as
        // given, with no format or blank check.
        return meID;
    }

    /**
     * @return Returns the portName.
     */
    public String getPortName() {
        return portName;
    }
    
    /**
     * @return Returns the virtualMac.
     */
    public String getVirtualMac() {
        return virtualMac;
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
     * @param virtualMac The virtualMac to set.
     */
    public void setVirtualMac(String virtualMac) {
        // The MAC text is kept exactly as passed in, so callers see the same spelling and
        // separators that were supplied.
        this.virtualMac = virtualMac;
    }
}
