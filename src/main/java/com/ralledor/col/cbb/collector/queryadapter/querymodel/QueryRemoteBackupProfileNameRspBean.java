/*
 * Holds one profile name parsed from a device query reply, and stores the placeholder "-" as null.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

public class QueryRemoteBackupProfileNameRspBean {

    private String profileName;

    private static final String HORIZONTAL = "-";


    @Override
    public String toString() {
        return "QueryRemoteBackupProfileNameRspBean [profileName=" + profileName + "]";
    }


    public void setProfileName(String profileName) {
        // A reply of exactly "-" is stored as null, so callers see null instead of the
        // placeholder.
        this.profileName = "-".equals(profileName) ? null : profileName;
    }


    /**
     * @return Returns the profileName.
     */
    public String getProfileName() {
        return profileName;
    }

}
