/*
 * Turns a JSON response body into code, msg and a typed data object, then picks onSuccess or
 * onFailure. Http calls parse on a worker thread and deliver later on the main thread, and code
 * and msg stay in fields between those two calls.
 */
package com.talnera.anfinal.http;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调，在主线程中执行<br/>
 * data 按子类的泛型参数解析（没有泛型参数时为 Object），code 和 msg 在 onSuccess / onFailure 中可读
 */
public abstract class DefaultHttpCallback<T> {
    static final int ERROR_CODE = -1;
    static final String ERROR_MSG = "网络不给力，请稍后重试";

    protected String msg;
    protected int code;

    protected abstract void onSuccess(T t);

    /**
     * code 不是 HttpResult.SUCCESS_CODE，或网络、解析出错时调用
     */
    protected abstract void onFailure();

    /**
     * 解析返回的内容，body 为 null 表示请求失败
     */
    T parse(String body) {
        // Resets first so a reused callback never keeps the previous request's code and message; a
        // null body then ends as a failure.
        code = ERROR_CODE;
        msg = ERROR_MSG;
        if (body == null) return null;
        try {
            JSONObject result = JSONObject.parseObject(body);
            code = result.getIntValue("code");
            msg = result.getString("msg");
            return code == HttpResult.SUCCESS_CODE ? result.getObject("data", dataType()) : null;
        } catch (Exception e) {
            code = ERROR_CODE;
            msg = ERROR_MSG;
            return null;
        }
    }

    private Type dataType() {
        Type type = getClass().getGenericSuperclass();
        // Only the direct superclass of the runtime class is read: new DefaultHttpCallback<User>()
        // {} yields User.
        if (type instanceof ParameterizedType) return ((ParameterizedType) type).getActualTypeArguments()[0];
        return Object.class;
    }

    void deliver(T data) {
        if (code == HttpResult.SUCCESS_CODE) {
            onSuccess(data);
        } else {
            onFailure();
        }
    }
}
