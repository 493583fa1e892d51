package com.talnera.jxg.response.entity;

/**
 * The logged-in account (AppInitData.account, or the data of a phone login).
 */
public class User {
    private long id;
    private String token;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
