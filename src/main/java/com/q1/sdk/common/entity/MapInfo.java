/*
 * Mutable holder for one navigation target: an address, a latitude and longitude, and an int
 * choosing the map app.
 */
package com.q1.sdk.common.entity;

/**
 * A navigation target and the map app chosen for it (1 Baidu, 2 Amap, 3 Tencent).
 */
public class MapInfo {

    /**
     * No setter checks this against the listed codes, so any int is stored as given.
     */
    private int typeMap;
    private String toAddress;
    /**
     * Both coordinates stay 0.0 when never set, which is a valid point rather than a missing one.
     */
    private double toLatitude;
    private double toLongitude;

    public int getTypeMap() {
        return typeMap;
    }

    public void setTypeMap(int typeMap) {
        this.typeMap = typeMap;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public double getToLatitude() {
        return toLatitude;
    }

    public void setToLatitude(double toLatitude) {
        this.toLatitude = toLatitude;
    }

    public double getToLongitude() {
        return toLongitude;
    }

    public void setToLongitude(double toLongitude) {
        this.toLongitude = toLongitude;
    }
}
