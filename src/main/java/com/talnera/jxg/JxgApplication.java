/*
 * Runs once per process before any activity starts, initialising the shared helpers with the
 * application context in a fixed order.
 */
package com.talnera.jxg;

import android.app.Application;

import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.util.Jxg;
import com.talnera.jxg.util.Skin;
import com.talnera.jxg.util.Taobao;

/**
 * 应用入口：按顺序初始化工具类、皮肤尺寸、接口参数与本地存储、淘宝SDK
 */
public class JxgApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        Skin.init(this);
        // 欢迎页读取本地登录数据之前必须完成
        Jxg.init(this);
        Taobao.init(this);
    }
}
