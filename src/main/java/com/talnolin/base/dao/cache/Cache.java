/*
 * Stores reply bodies under their URL, as bytes or a stream, and reads them back.
 */
package com.talnolin.base.dao.cache;

import java.io.InputStream;

/**
 * Keeps reply bodies by URL.
 */
public interface Cache {

    void saveCache(String url, byte[] datas);

    void saveCache(String url, InputStream ins);

    boolean isExpired(String url, long expiredTime);

    byte[] getCacheByteArray(String url);

    InputStream getCacheInputStream(String url);
}
