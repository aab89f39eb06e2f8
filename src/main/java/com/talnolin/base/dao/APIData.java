/*
 * Holds one reply's code, message and data typed as T; a parser fills it through the setters.
 */
package com.talnolin.base.dao;

/**
 * The reply envelope {code, msg, data}; code 0 means success.
 */
public class APIData<T> {

    /**
     * Public, so it can also be read or set directly, not only through getCode and setCode.
     */
    public int code;

    private String msg;

    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "APIData{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
