/*
 * Bean describing the running app and phone: an integer OS type and version code, plus string
 * fields for app version, OS version, model, name, brand and channel. It holds no logic, and a
 * caller fills it through the setters before it is serialised.
 */
package com.talnera.jxg.response.entity;

/**
 * Device info sent with requests; serialised by fastjson, so every field needs its getter.
 */
public class DeviceEntity {
    private int osType;
    /**
     * Both int fields default to 0, and every string defaults to null, whenever its setter is
     * never called.
     */
    private int appVerCode;
    private String appVer;
    private String osVer;
    private String model;
    private String name;
    private String brand;
    private String channel;

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public int getAppVerCode() {
        return appVerCode;
    }

    public void setAppVerCode(int appVerCode) {
        this.appVerCode = appVerCode;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
