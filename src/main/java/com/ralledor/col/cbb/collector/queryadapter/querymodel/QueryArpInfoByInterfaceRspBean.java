/*
 * Holds one ARP entry from an interface query. The setters for interface name, MAC and VLAN turn a
 * lone "-" into null, so a dash in the collected data reads as an absent value. meId and the IP
 * address are stored exactly as given.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

/**
 * 根据接口查询ARP信息的接口，返回ARP信息
 */
public class QueryArpInfoByInterfaceRspBean  {
	
	private static final String HORIZONTAL = "-";

	@Override
	public String toString() {
		return "QueryArpInfoByInterfaceRspBean [meid=" + meId + ", interfaceName=" + interfaceName + ", ipAddress=" + ipAddress
				+ ", mac=" + mac + ", vlan=" + vlan + "]";
	}

	//MEID
	private String meId;
	//接口名称
	private String interfaceName;
	//IP地址
	private String ipAddress;
	//MAC地址
	private String mac;
	//VLAN id
	private String vlan;
	

	public void setInterfaceName(String interfaceName) {
		// Only an exact "-" becomes null; queryArpInfoByInterface trims each item before calling,
		// so padded dashes also arrive here as "-".
		this.interfaceName = HORIZONTAL.equals(interfaceName) ? null : interfaceName;
	}

	public String getIPAddress() {
		return ipAddress;
	}

    /**
     * No dash mapping is applied here, so a "-" IP address is kept as it is.
     */
    public void setIPAddress(String ipAddr) {
        this.ipAddress = ipAddr;
    }

	public void setMac(String mac) {
		this.mac = HORIZONTAL.equals(mac) ? null : mac;
	}

	public void setVlan(String vlan) {
		this.vlan = HORIZONTAL.equals(vlan) ? null : vlan;
	}

	public String getMeId() {
		return meId;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	/**
	 * @return the mac
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * @return the vlan
	 */
	public String getVlan() {
		return vlan;
	}
}
