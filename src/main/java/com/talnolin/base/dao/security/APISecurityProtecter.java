/*
 * Supplies request and response hooks that pass URLs and response data through unchanged, except
 * for the headers added to each request. Those headers carry the current time, a signature derived
 * from that time, the device ID and a fixed version number.
 */
package com.talnolin.base.dao.security;

import android.content.Context;

import com.talnolin.base.utils.Base64;
import com.talnolin.base.utils.MobileUtils;
import com.talnolin.base.utils.SecurityUtils;

import java.util.HashMap;

public class APISecurityProtecter implements SecurityProtecter {

    private Context mContext;

    public APISecurityProtecter(Context context) {
        mContext = context;
    }

    @Override
    public byte[] parseResponse(byte[] data) {
        return data;
    }

    @Override
    public byte[] parseResponse(String content) {
        byte[] bytes = null;
        try {
            bytes = content.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    public String protectRequest(String url) {
        return url;
    }

    @Override
    public HashMap<String, String> protectHeader() {
        HashMap<String, String> headers = null;
        try {
            long timeStamp = System.currentTimeMillis();
            String tag = "_YOUR_SIGNATURE_SALT";
            // The signature is the MD5 of the Base64 form of the millisecond timestamp joined to a
            // fixed tag, so the same value can be recomputed from the timestamp header and that
            // tag.
            String content = timeStamp + tag;
            byte[] datas = content.getBytes("UTF-8");
            String signature = Base64.encode(datas, 0, datas.length);
            signature = SecurityUtils.getMd5(signature);
            headers = new HashMap<String, String>();
            headers.put("timestamp", timeStamp + "");
            headers.put("signature", signature);
            String DeviceId = MobileUtils.getIMEI(mContext);
            headers.put("deviceid", DeviceId);
            String AppVersion = String.valueOf(1);
            headers.put("version", AppVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null if building the signature throws; if a later step throws, the map comes back
        // holding only the entries added so far.
        return headers;
    }

}
