/*
 * Response holder for uuid, interfacename, loid and ontid strings; it extends ErrCodeBo, so it
 * also carries that class's members.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

/**
 * Jackson skips JSON properties that have no matching field here instead of failing
 * deserialization, so extra fields in a reply are dropped silently.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OltInfoByLoidRsp extends ErrCodeBo {
    private String uuid;
    private String interfacename;
    private String loid;
    /**
     * Kept as a String, so a non-numeric value is stored as is.
     */
    private String ontid;

    public String getUuid() {
        return uuid;
    }

    public String getInterfacename() {
        return interfacename;
    }

    public String getLoid() {
        return loid;
    }

    public String getOntid() {
        return ontid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setInterfacename(String interfacename) {
        this.interfacename = interfacename;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public void setOntid(String ontid) {
        this.ontid = ontid;
    }
}
