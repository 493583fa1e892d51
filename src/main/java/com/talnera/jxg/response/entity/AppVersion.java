/*
 * Plain holder with three string fields and two int fields, each with a getter and setter. Values
 * are stored exactly as set, and the int fields are not compared here.
 */
package com.talnera.jxg.response.entity;

public class AppVersion {
    private String vn;
    private int mv;
    private int cv;
    private String uu;
    private String ui;

    public String getVn() {
        return vn;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }

    public int getMv() {
        return mv;
    }

    public void setMv(int mv) {
        this.mv = mv;
    }

    public int getCv() {
        return cv;
    }

    public void setCv(int cv) {
        this.cv = cv;
    }

    public String getUu() {
        return uu;
    }

    public void setUu(String uu) {
        this.uu = uu;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }
}
