/*
 * Carries the two keys of a pseudowire lookup, an meId and a VSI name, without checks; either
 * stays null until its setter is called.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class PWByVsiNameReq {

	    private String meId;
	    private String vsiName;

	    public String getMeId() {
	        return meId;
	    }

	    public String getVsiName() {
	        return vsiName;
	    }

	    public void setMeId(String meId) {
	        this.meId = meId;
	    }

	    public void setVsiName(String vsiName) {
	        this.vsiName = vsiName;
	    }

}
