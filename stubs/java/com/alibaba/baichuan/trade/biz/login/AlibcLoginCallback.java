// Stand-in for the Baichuan sign-in callback, which no registry here serves.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onFailure(int code, String msg);
}
