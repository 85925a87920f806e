/*
 * Response for the remote backup profile name query, holding a list of profile name beans next to
 * the error code inherited from ErrCodeBo. The getter returns the same list reference that was
 * set.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

/** 
 ** 查询返回值
 **/
public class QueryRemoteBackupProfileNameRsp extends ErrCodeBo {  
    /**
     * profileNameList 属性，profilename 列表
     */
    private List<QueryRemoteBackupProfileNameRspBean> profileNameList;   
     
    @Override
    public String toString() {
        // Prints only the list, not the inherited error code.
        return "QueryRemoteBackupProfileNameRsp [profileNameList=" + profileNameList + "]";
    }

    
    public List<QueryRemoteBackupProfileNameRspBean> getProfileNameList() {
        return profileNameList;
    }

    
    public void setProfileNameList(List<QueryRemoteBackupProfileNameRspBean> profileNameList) {
        this.profileNameList = profileNameList;
    } 
}
