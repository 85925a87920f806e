package com.ralledor.col.cbb.collector.queryadapter.querymodel;

/**
 * Request for querySubInterfaceOfRPF. Both meId and profile name must be set, or the query returns
 * INVALID_INPUT_PARAM.
 */
public class QuerySubInterfaceOfRPFReq {

    private String meId;

    private String profilename;

    public String getProfileName() {
        return profilename;
    }


    /**
     * @param profilename The profilename to set.
     */
    public void setProfileName(String profilename) {
        this.profilename = profilename;
    }


    @Override
    public String toString() {
        return "QuerySubInterfaceOfRPFReq [meId=" + meId + ", profilename=" + profilename + "]";
    }


    /**
     * @return Returns the meId.
     */
    public String getMeId() {
        return meId;
    }


    /**
     * @param meId The meId to set.
     */
    public void setMeId(String meId) {
        this.meId = meId;
    }

}
