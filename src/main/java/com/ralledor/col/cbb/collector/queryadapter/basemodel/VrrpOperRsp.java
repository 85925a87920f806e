/*
 * Extends ErrCodeBo with the state of one VRRP group: the element, the bound interface, the
 * virtual router ID, the operating state and the virtual MAC address, each a string.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class VrrpOperRsp extends ErrCodeBo{

    private String meID;           //该虚拟IP地址所属的 VRRP 组所在的网元的 ID
    private String vrrpIfIndex;    //必选  String VRRP备份组绑定的接口
    private String vrrpOperVrId;   //必选  String 虚拟路由器的虚拟路由器ID
    /**
     * Nothing here converts the value or checks it against the listed states, and setVrrpOperState
     * accepts any string, including null.
     */
    private String vrrpOperState;  //可选  String 表征虚拟路由器的VRRP状态，取值范围：
    									 //MASTER(1) 表示VRRP备份组处于Master状态
    									 //BACKUP(2) 表示VRRP备份组处于Backup状态
    									 //INIT(3) 表示VRRP备份组处于Initialize状态
    private String virtualMacAddr; //可选  String 表征虚拟路由器的虚拟MAC地址。



    public String getMeID() {
        return meID;
    }

    public  String getVrrpIfIndex(){
        return vrrpIfIndex;
    }

    public String getVrrpOperVrId(){
        return vrrpOperVrId;
    }

    public String getVrrpOperState(){
        return vrrpOperState;
    }

    /**
     * The two optional fields, state and MAC address, simply stay null when not set, because the
     * getters supply no defaults.
     */
    public String getVirtualMacAddr(){
        return virtualMacAddr;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setVrrpIfIndex(String vrrpIfIndex){
        this.vrrpIfIndex = vrrpIfIndex;
    }

    public void setVrrpOperVrId(String vrrpOperVrId){
        this.vrrpOperVrId = vrrpOperVrId;
    }

    public void  setVrrpOperState(String vrrpOperState){
        this.vrrpOperState = vrrpOperState;
    }

    public void setVirtualMacAddr(String virtualMacAddr){
        this.virtualMacAddr = virtualMacAddr;
    }
}
