package com.talnolin.base.dao;

import java.util.HashMap;

/**
 * One call to the server: its URL without params, the params, and how to read the reply.
 */
public class APIRequest {

    private String url;

    private Class responseClass;

    private long cacheExpiredTime = -1;

    private boolean multipart;

    /** null means DaoAPI's default mime type */
    private String mimeType;

    private HashMap<String, Object> params = new HashMap<String, Object>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Class getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
    }

    public long getCacheExpiredTime() {
        return cacheExpiredTime;
    }

    public void setCacheExpiredTime(long cacheExpiredTime) {
        this.cacheExpiredTime = cacheExpiredTime;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Values may be File objects; they become file parts of a multipart request.
     */
    public void putParams(String key, Object value) {
        params.put(key, value);
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
