/*
 * Extends ErrCodeBo with one string, the primary LSP ID, which stays null until setPrimaryLspID is
 * called.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class PtnByLspIdRsp extends ErrCodeBo{

    private String primaryLspID;
    
    public String getPrimaryLspID() {
        return primaryLspID;
    }

    public void setPrimaryLspID(String primary_lsp_id) {
        this.primaryLspID = primary_lsp_id;
    }

    
}
