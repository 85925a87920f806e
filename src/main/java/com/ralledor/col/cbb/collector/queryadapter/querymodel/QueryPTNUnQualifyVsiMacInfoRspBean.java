/*
 * Holds one parsed unqualified MAC record. Each setter shown here stores the placeholder "-" as
 * null. setPeVlan also trims the value and keeps only the text after the first '*'. The peVlan and
 * ceVlan getters feed the vlan derivation in handleIPs.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class QueryPTNUnQualifyVsiMacInfoRspBean extends ErrCodeBo
{
    /**
     * 表示空值的占位符
     */
    private static final String HORIZONTAL = "-";    
    
    private String macAddress;
    
    private String vlan;
    
    private String pevlan;
    
    private String cevlan;
    
    private String port;
    
    private String lspid;
   

    @Override
    public String toString()
    {
        return "QueryPTNQualifyVsiMacInfoRspBean [macAddress=" + macAddress + ", vlan=" + vlan + ", pevlan=" + pevlan
                + ", cevlan=" + cevlan + ", port=" + port + ", lspid=" + lspid + "]";
    }
    
    public void setMacAddress(String macAddress)
    {
        this.macAddress = HORIZONTAL.equals(macAddress) ? null : macAddress;
    }
  
    public void setVlan(String vlan)
    {
        // The caller passes the derived vlan here last, so a "-" result is stored as null.
        this.vlan = HORIZONTAL.equals(vlan) ? null : vlan;
    }

    public String getPeVlan()
    {
        return pevlan;
    }
    
    /**
     * Null and "-" become null, and an empty string is kept as is. Otherwise the text after the
     * first '*' is trimmed and kept, e.g. "3* 200" becomes "200", while " 300" becomes "300".
     */
    public void setPeVlan(String peVlan)
    {
        if (peVlan == null)
        {
            this.pevlan = null;
            return;
        }
        
        String peVlanStr = HORIZONTAL.equals(peVlan) ? null : peVlan;
        if (peVlanStr != null)
        {
            if (peVlanStr.isEmpty())
            {
                this.pevlan = peVlanStr;
            }
            else
            {
                int index = peVlanStr.indexOf('*');
                if (index >= 0)
                {
                    this.pevlan = peVlanStr.substring(index + 1).trim();
                }
                else
                {
                    this.pevlan = peVlanStr.trim();
                }
            }
        }
        else
        {
            this.pevlan = null;
        }
    }
    
    public String getCeVlan()
    {
        return cevlan;
    }
    
    public void setCeVlan(String ceVlan)
    {
        // Unlike setPeVlan, the ce value is neither trimmed here nor cut at '*'.
        this.cevlan = HORIZONTAL.equals(ceVlan) ? null : ceVlan;
    }
    
    public void setPort(String port)
    {
        this.port = HORIZONTAL.equals(port) ? null : port;
    }

    public String getLspId()
    {
        return lspid;
    }
    
    /**
     * Receives the getLspId result, so a bare "-" still ends up null, since getLspId leaves it
     * unchanged.
     */
    public void setLspId(String lspId)
    {
        this.lspid = HORIZONTAL.equals(lspId) ? null : lspId;
    }
   
    public String getMacAddress()
    {
        return macAddress;
    }
    
    public String getVlan()
    {
        return vlan;
    }
    
    public String getPort()
    {
        return port;
    }    
}
