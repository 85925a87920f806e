/*
 * Request carrying the network element ID and VSI name; the qualified MAC query rejects it when
 * either is null and trims the VSI name before sending it.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

/***
 ** 查询参数rquest 
 **/
public class QueryPTNQualifyVsiMacInfoReq
{
    /**
     * Accessed through getVsiName and setVsiName, whose capitalisation differs from the field
     * name.
     */
    private String vsiname;
     
    private String meId;         // 网元ID
    
    public String getVsiName()   // 获取vsiname的值
    {
        return vsiname;
    }
    
    public void setVsiName(String vsiName)   // 设置vsiname的值
    {
        this.vsiname = vsiName;
    }
    
    @Override
    public String toString()
    {
        return "QueryPTNQualifyVsiMacInfoReq [meId=" + meId + ", visname=" + vsiname + "]";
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
