/*
 * Plain mutable bean for one hop of a TE tunnel path, holding the incoming interface IP, the node
 * IP and the outgoing interface IP with unchecked setters.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

/**
 * TE隧道路径上的一跳：入接口IP、节点IP、出接口IP
 */
public class TEsEachHopIpBean {

	private String inputIp;

	private String ip;

	private String outputIp;

	public String getInputIp() {
		return inputIp;
	}

	public void setInputIp(String inputIp) {
		this.inputIp = inputIp;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getOutputIp() {
		return outputIp;
	}

	public void setOutputIp(String outputIp) {
		this.outputIp = outputIp;
	}
}
