/*
 * Request holder carrying a uuid and a loid as plain strings, stored and read back unchanged with
 * no validation.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

public class OltInfoByLoidReq {
    private String uuid;
    private String loid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLoid() {
        return loid;
    }
}
