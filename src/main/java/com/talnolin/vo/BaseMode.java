package com.talnolin.vo;

/**
 * The reply envelope, read with fastjson where a screen posts through FinalHttp.
 */
public class BaseMode {
    public int code;
    public String msg;
    public Object data;

    @Override
    public String toString() {
        return "BaseMode{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
