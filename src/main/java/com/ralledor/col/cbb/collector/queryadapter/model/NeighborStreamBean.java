/*
 * Pairs one upstream interface and neighbor with a list of downstream interface names, and prints
 * all three in toString.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import java.util.List;

public class NeighborStreamBean {

    private String upStreamInterface;

    private String upStreamNeighbor;

    /**
     * Held by reference exactly as set, and it may be null or empty.
     */
    private List<String> downStreamInterfaces;

    public String getUpStreamInterface() {
        return upStreamInterface;
    }

    public String getUpStreamNeighbor() {
        return upStreamNeighbor;
    }

    public List<String> getDownStreamInterfaces() {
        return downStreamInterfaces;
    }

    public void setUpStreamInterface(String upStreamInterface) {
        this.upStreamInterface = upStreamInterface;
    }

    public void setUpStreamNeighbor(String upStreamNeighbor) {
        this.upStreamNeighbor = upStreamNeighbor;
    }

    public void setDownStreamInterfaces(List<String> downStreamInterfaces) {
        this.downStreamInterfaces = downStreamInterfaces;
    }

    @Override
    public String toString() {
        // Reads through the getters, so null fields print as "null". With "ge1", "n1" and a
        // standard list of "ge2" and "ge3", the result is
        // NeighborStreamBean(upStreamInterface=ge1, upStreamNeighbor=n1,
        // downStreamInterfaces=[ge2, ge3]).
        return "NeighborStreamBean(upStreamInterface=" + this.getUpStreamInterface()
                + ", upStreamNeighbor=" + this.getUpStreamNeighbor()
                + ", downStreamInterfaces=" + this.getDownStreamInterfaces() + ")";
    }
}
