/*
 * Response for the qualified VSI MAC query, pairing the parsed record list with the error code
 * inherited from ErrCodeBo; the list stays null when validation or collection fails.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class QueryPTNQualifyVsiMacInfoRsp extends ErrCodeBo 
{
    /**
     * VsiMacInfo列表
     */
    private List<QueryPTNQualifyVsiMacInfoRspBean> vsiMacInfoList;
    
    @Override
    public String toString()
    {
        // Prints only the list, not the inherited error code.
        return "QueryPTNQualifyVsiMacInfoRsp [vsiMacInfoList=" + vsiMacInfoList + "]";
    }
    
    public List<QueryPTNQualifyVsiMacInfoRspBean> getVsiMacInfoList()
    {
        return vsiMacInfoList;
    }
    
    public void setVsiMacInfoList(List<QueryPTNQualifyVsiMacInfoRspBean> vsiMacInfoList)
    {
        this.vsiMacInfoList = vsiMacInfoList;
    }
    
}
