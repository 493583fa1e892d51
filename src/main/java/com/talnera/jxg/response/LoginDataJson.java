/*
 * Keeps the saved login state and persists it as JSON in the default preferences under Api's login
 * key. read copies any saved values into this instance, and write stores the whole object. success
 * tells whether both the account id and the token are set.
 */
package com.talnera.jxg.response;

import com.google.gson.Gson;
import com.talnera.jxg.util.Jxg;

/**
 * token
 */
public class LoginDataJson {
    private long accountId;
    private String token;
    private String splashImgUrl;
    private String accountUuid;
    /**
     * Defaults to true, and stays true after read when nothing has been saved.
     */
    private boolean newPlayer=true;

    public boolean isNewPlayer() {
        return newPlayer;
    }

    public void setNewPlayer(boolean newPlayer) {
        this.newPlayer = newPlayer;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSplashImgUrl() {
        return splashImgUrl;
    }

    public void setSplashImgUrl(String splashImgUrl) {
        this.splashImgUrl = splashImgUrl;
    }

    public void read() {
        LoginDataJson saved = Jxg.getDefaultSp().loadJson(Api.LOCAL_SP_KEY_LOGIN_DATA, LoginDataJson.class);
        // With nothing saved, every field keeps its current value.
        if (saved != null) {
            this.accountId = saved.accountId;
            this.token = saved.token;
            this.splashImgUrl = saved.splashImgUrl;
            this.accountUuid = saved.accountUuid;
            this.newPlayer = saved.newPlayer;
        }
    }

    public boolean success() {
        // Login counts as valid only with a non-zero id and a non-null token, the same two fields
        // clearUserInfo resets.
        return accountId != 0 && token != null;
    }

    public void clearUserInfo() {
        // The uuid, splash URL and new-player flag are kept, so a later write still stores them.
        this.accountId = 0L;
        this.token = null;
    }

    public void write() {
        Gson gson = new Gson();
        // Gson serialises every field, including newPlayer, so read restores the same set.
        String json = gson.toJson(this);
        Jxg.getDefaultSp().saveValue(Api.LOCAL_SP_KEY_LOGIN_DATA, json).commit();
    }
}
