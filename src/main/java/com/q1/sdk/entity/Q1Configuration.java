/*
 * Holds the identifiers as one object. The constructor fixes appId, pid and the three device ids
 * for the object's life, while environment, radid and rsid stay writable through setters. radid
 * and rsid read null until the game sets them.
 */
package com.q1.sdk.entity;

/**
 * The SDK's identifiers: the game's appId and pid from the settings, the environment, the device
 * ids, and the radid and rsid the game sets.
 */
public class Q1Configuration {

    private final String appId;
    private final int pid;
    private final String imei;
    private final String imeiMd5;
    private final String uuid;
    private int environment;
    private String radid;
    private String rsid;

    /**
     * Argument order differs from field order: environment comes third, before imei, imeiMd5 and
     * uuid, so positional callers must keep that order.
     */
    public Q1Configuration(String appId, int pid, int environment, String imei, String imeiMd5, String uuid) {
        this.appId = appId;
        this.pid = pid;
        this.environment = environment;
        this.imei = imei;
        this.imeiMd5 = imeiMd5;
        this.uuid = uuid;
    }

    public String getAppId() {
        return appId;
    }

    public int getPid() {
        return pid;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public String getImei() {
        return imei;
    }

    public String getImeiMd5() {
        return imeiMd5;
    }

    public String getUuid() {
        return uuid;
    }

    public String getRadid() {
        return radid;
    }

    public void setRadid(String radid) {
        this.radid = radid;
    }

    public String getRsid() {
        return rsid;
    }

    public void setRsid(String rsid) {
        this.rsid = rsid;
    }
}
