/*
 * Plain bean holding the three fields of the response envelope, with a no-argument constructor and
 * setters alongside an all-fields constructor.
 */
package com.talnera.anfinal.http;

/**
 * 接口返回的统一格式 {"code":200,"msg":"...","data":...}<br/>
 * code 为 SUCCESS_CODE 时 data 是请求的数据，否则 msg 是给用户看的原因
 */
public class HttpResult {
    /**
     * DefaultHttpCallback compares the parsed code to this value to choose between onSuccess and
     * onFailure.
     */
    public static final int SUCCESS_CODE = 200;

    private int code;
    private String msg;
    private Object data;

    public HttpResult() {
    }

    public HttpResult(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
