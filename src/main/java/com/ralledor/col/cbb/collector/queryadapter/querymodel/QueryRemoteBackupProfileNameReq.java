/*
 * Request carrying only the network element ID for a remote backup profile name query; this class
 * performs no validation.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

/* *
 ** 查询参数rquest 
 **/
public class QueryRemoteBackupProfileNameReq
{
    private String meId; // 网元ID
    
    @Override
    public String toString()
    {
        return "QueryRemoteBackupProfileNameReq [meId=" + meId + "]";
    }
    
    public String getMeId()
    {
        return meId;
    }
    
    public void setMeId(String meId)
    {
        this.meId = meId;
    }
}
