package com.talnera.anfinal.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * json 解析和合并
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * 按字段名解析，json 为空时返回 null，格式错误时抛出异常
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * 把 from 中 to 没有的键复制到 to，to 已有的键保持不变；from 为 null 时不处理
     */
    public static void copy(JSONObject to, JSONObject from) {
        if (from == null) return;
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (to.has(key)) continue;
            try {
                to.put(key, from.get(key));
            } catch (JSONException e) {
                // key 来自 from，值一定存在
            }
        }
    }
}
