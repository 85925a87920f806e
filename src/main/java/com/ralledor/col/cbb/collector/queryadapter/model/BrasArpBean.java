/*
 * Holds one ARP entry from a BRAS ARP query response as eight string fields, and BrasArpRsp
 * carries a list of these beans. Values such as the expire time and the VLAN ids stay as text, so
 * nothing is parsed or range-checked here.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

/**
 * BRAS ARP查询响应中的ARP信息bean
 *
 */
public class BrasArpBean {
	// 动态接口索引，即arp个体在交换设备中存在的接口
	private String dynIfIndex;
	
	// 动态IP地址
	private String dynIpAdd;

	// 虚拟路由转发表名称
	private String dynVrf;

	// 动态MAC地址
	private String dynMacAdd;

	// VLAN ID
	private String dynVlanId;

	// CEVlanID ,运营商为区分用户而使用的vlanID
	private String dynCeVlanId;

	// 动态出接口索引
	private String dynOutIfIndex;

	// 动态老化时间
	private String dynExpireTime;

	/**
	 * A getter returns the stored string unchanged, and a field that was never set reads as null.
	 */
	public String getDynIfIndex() {
		return dynIfIndex;
	}

	public String getDynIpAdd() {
		return dynIpAdd;
	}

	public String getDynVrf() {
		return dynVrf;
	}

	public String getDynMacAdd() {
		return dynMacAdd;
	}

	public String getDynVlanId() {
		return dynVlanId;
	}

	public String getDynCeVlanId() {
		return dynCeVlanId;
	}

	public String getDynOutIfIndex() {
		return dynOutIfIndex;
	}

	public String getDynExpireTime() {
		return dynExpireTime;
	}

	/**
	 * A setter stores its argument exactly as passed, null included. Unlike the BrasInf beans,
	 * this class does not turn a "-" placeholder into null.
	 */
	public void setDynIfIndex(String dynIfIndex) {
		this.dynIfIndex = dynIfIndex;
	}

	public void setDynIpAdd(String dynIpAdd) {
		this.dynIpAdd = dynIpAdd;
	}

	public void setDynVrf(String dynVrf) {
		this.dynVrf = dynVrf;
	}

	public void setDynMacAdd(String dynMacAdd) {
		this.dynMacAdd = dynMacAdd;
	}

	public void setDynVlanId(String dynVlanId) {
		this.dynVlanId = dynVlanId;
	}

	public void setDynCeVlanId(String dynCeVlanId) {
		this.dynCeVlanId = dynCeVlanId;
	}

	public void setDynOutIfIndex(String dynOutIfIndex) {
		this.dynOutIfIndex = dynOutIfIndex;
	}

	public void setDynExpireTime(String dynExpireTime) {
		this.dynExpireTime = dynExpireTime;
	}
}
