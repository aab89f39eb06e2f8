/*
 * Stores cached data as files under a base directory, one file per URL, with the file name given
 * by the subclass's generateKey. Both save methods go through writeCache, which copies the stream
 * into the file. Reads open the same path and return either the raw stream or its bytes. Freshness
 * is judged from the file's last-modified time, not from any stored metadata.
 */
package com.talnolin.base.dao.cache;

import com.talnolin.base.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class DiskCache implements Cache {

    private String mBasePath;

    public DiskCache(String basePath) {
        mBasePath = basePath;
    }

    @Override
    public void saveCache(String url, byte[] datas) {
        saveCache(url, new ByteArrayInputStream(datas));
    }

    @Override
    public void saveCache(String url, InputStream ins) {
        String key = generateKey(url);
        // The same base-path-plus-key path is rebuilt in isExpired and getCacheInputStream, so all
        // three must agree for a saved entry to be found again.
        String path = mBasePath + "/" + key;
        writeCache(path, ins);
    }

    @Override
    public boolean isExpired(String url, long expiredTime) {
        String key = generateKey(url);
        String path = mBasePath + "/" + key;
        File file = new File(path);
        if (file == null || !file.exists()) {
            return true;
        }
        // Age is in milliseconds and the test is inclusive, so a file written 5000 ms ago with
        // expiredTime 5000 counts as expired.
        return System.currentTimeMillis() - file.lastModified() >= expiredTime;
    }

    @Override
    public byte[] getCacheByteArray(String url) {
        byte[] bs = null;
        // Returns null when no file exists or the copy throws, because bs is only set after a
        // complete copy.
        InputStream ins = getCacheInputStream(url);
        if (ins != null) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                IOUtils.in2out(ins, os);
                bs = os.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bs;
    }

    @Override
    public InputStream getCacheInputStream(String url) {
        FileInputStream fileInputStream = null;
        String key = generateKey(url);
        String path = mBasePath + "/" + key;
        File file = new File(path);
        if (file == null || !file.exists()) {
            fileInputStream = null;
        } else {
            try {
                fileInputStream = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileInputStream;
    }

    private void writeCache(String filePath, InputStream ins) {
        try {
            FileOutputStream os = IOUtils.createFileOutputStream(new File(
                    filePath));
            IOUtils.in2out(ins, os);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected abstract String generateKey(String url);

}
