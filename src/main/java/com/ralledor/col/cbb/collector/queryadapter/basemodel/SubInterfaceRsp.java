/*
 * Extends ErrCodeBo with the element ID and the resulting sub-port name, both plain strings that
 * stay null when nothing sets them.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class SubInterfaceRsp extends ErrCodeBo{

    private String meID;
    private String subPortName;
    
    public String getMeID() {
        return meID;
    }

    public String getSubPortName() {
        return subPortName;
    }
    
    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setSubPortName(String subPortName) {
        this.subPortName = subPortName;
    }

}
