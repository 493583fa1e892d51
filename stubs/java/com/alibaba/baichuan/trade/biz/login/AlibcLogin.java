// Stand-in for the Baichuan sign-in service, which no registry here serves.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return instance;
    }

    /**
     * There is no Taobao sign-in here; the callback is told so.
     */
    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "淘宝登录在此不可用");
    }

    /**
     * Nobody is ever signed in here, so there is nothing to sign out of.
     */
    public void logout(AlibcLoginCallback callback) {
    }
}
