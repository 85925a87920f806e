/*
 * Plain mutable bean for one ARP entry found by MAC lookup: the IP, the MAC address and the ARP
 * interface, each with a getter and setter and no checks.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

/**
 * 按MAC查询到的一条ARP记录
 */
public class CrArpBean {

	private String ip;

	private String macAddress;

	private String arpInterface;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getArpInterface() {
		return arpInterface;
	}

	public void setArpInterface(String arpInterface) {
		this.arpInterface = arpInterface;
	}
}
