/*
 * Wraps one private SharedPreferences file chosen by name, storing strings and reading them back
 * either as text or as Gson-parsed objects.
 */
package com.talnera.anfinal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SpUtils {
    private SharedPreferences sp;

    public SpUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回 ""
     */
    public String loadValue(String key) {
        return sp.getString(key, "");
    }

    /**
     * 返回 Editor，调用者 commit 后才保存
     */
    public SharedPreferences.Editor saveValue(String key, String value) {
        // Further puts can be chained on the returned Editor; nothing is written until commit or
        // apply.
        return sp.edit().putString(key, value);
    }

    /**
     * 读取 Gson 写入的 json，没有保存过时返回 null
     */
    public <T> T loadJson(String key, Class<T> cls) {
        return JsonUtils.fromJson(loadValue(key), cls);
    }
}
