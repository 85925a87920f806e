/*
 * Holds one parsed pair, a VSI name and its MAC-learning value, which QueryVsiNaMa trims before
 * setting; toString prints both fields.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

public class QueryVsiNaMaRspBean {
	private String vsiName;
	private String macLearn;
	
	@Override
	public String toString() {
		
		return "QueryVsiNaMaRspBean [vsiName=" + vsiName + ", macLearn=" + macLearn + "]";
	}

	public String getVsiName() {
		return vsiName;
	}
	
	public String getMacLearn() {
		return macLearn;
	}

	public void setVsiName(String vsiName) {
		this.vsiName = vsiName;
	}

	public void setMacLearn(String macLearn) {
		this.macLearn = macLearn;
	}
}
