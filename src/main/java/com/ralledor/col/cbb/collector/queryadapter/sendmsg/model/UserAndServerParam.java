/*
 * Holds a server IP and port and a user IP and port, all as strings; Lombok's @Data keeps the
 * hand-written accessors and still generates equals, hashCode and toString over all four fields.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.model;

import lombok.Data;

@Data
public class UserAndServerParam {
	private String serverIp;

	private String serverPort;

	private String userIp;

	private String userPort;

	public String getServerIp() {
		return serverIp;
	}

	public String getServerPort() {
		return serverPort;
	}

	public String getUserIp() {
		return userIp;
	}

	public String getUserPort() {
		return userPort;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public void setUserPort(String userPort) {
		this.userPort = userPort;
	}
	
}
