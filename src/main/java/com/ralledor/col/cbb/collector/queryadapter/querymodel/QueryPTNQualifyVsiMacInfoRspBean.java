/*
 * Holds one parsed qualified MAC record. Each setter shown here stores the placeholder "-" as
 * null, so null means no value was reported. setPeVlan also trims the value and keeps only the
 * text after the first '*'. The peVlan and ceVlan getters feed the vlan derivation in the query
 * class.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class QueryPTNQualifyVsiMacInfoRspBean extends ErrCodeBo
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
    
    private String peerIp;
    
    /**
     * peerIp and vcId appear only in this qualified bean; the unqualified bean carries lspid in
     * their place.
     */
    private String vcId;
  

    @Override
    public String toString()
    {
        return "QueryPTNQualifyVsiMacInfoRspBean [macAddress=" + macAddress + ", vlan=" + vlan + ", pevlan=" + pevlan
                + ", cevlan=" + cevlan + ", port=" + port + ", peerIp=" + peerIp + ", vcId=" + vcId + "]";
    }
    
    public void setVlan(String vlan)
    {
        // The query class passes the getVlanId result here last, so a "-" result is stored as
        // null.
        this.vlan = HORIZONTAL.equals(vlan) ? null : vlan;
    }
    
    public void setMacAddress(String macAddress)
    {
        this.macAddress = HORIZONTAL.equals(macAddress) ? null : macAddress;
    }
    
    public String getPeVlan()
    {
        return pevlan;
    }
    
    /**
     * Null and "-" become null, and an empty string is kept as is. Otherwise the text after the
     * first '*' is trimmed and kept, e.g. "2 * 100 " becomes "100", while "200 " becomes "200".
     */
    public void setPeVlan(String peVlan)
    {
        if (peVlan == null)
        {
            this.pevlan = null;
            return;
        }
        
        String peVlanString = HORIZONTAL.equals(peVlan) ? null : peVlan;
        if (peVlanString != null)
        {
            if (peVlanString.isEmpty())
            {
                this.pevlan = peVlanString;
            }
            else
            {
                int index = peVlanString.indexOf('*');
                if (index >= 0)
                {
                    this.pevlan = peVlanString.substring(index + 1).trim();
                }
                else
                {
                    this.pevlan = peVlanString.trim();
                }
            }
        }
        else
        {
            this.pevlan = null;
        }
        
    }
    
    public void setPort(String port)
    {
        this.port = HORIZONTAL.equals(port) ? null : port;
    }
    
    public String getCeVlan()
    {
        return cevlan;
    }
    
    public void setCeVlan(String ceVlan)
    {
        // Unlike setPeVlan, the ce value is neither trimmed here nor cut at '*'; it arrives
        // already trimmed from handleIPs.
        this.cevlan = HORIZONTAL.equals(ceVlan) ? null : ceVlan;
    }
    
    public void setPeerIp(String peerIp)
    {
        this.peerIp = HORIZONTAL.equals(peerIp) ? null : peerIp;
    }
    
    public void setVcId(String vcId)
    {
        this.vcId = HORIZONTAL.equals(vcId) ? null : vcId;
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
    
    public String getPeerIp()
    {
        return peerIp;
    }
    
    public String getVcId()
    {
        return vcId;
    }        
}
