/*
 * Three tunnel kinds whose toString returns an upper-case label that here matches each constant's
 * name().
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public enum TunnelType {
    TE("TE"),
    LDP("LDP"),
    UNKNOWN("UNKNOWN");
    private String name;

    TunnelType(String name){
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
