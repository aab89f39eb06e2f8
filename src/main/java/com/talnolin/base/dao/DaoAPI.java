/*
 * Sends HTTP requests through OkHttp with settings fixed by a Builder, and parses each response
 * into an APIData. get and post hand each request to a thread pool; APIRequestThread builds the
 * URL or form body and lets an optional SecurityProtecter rewrite the URL and add headers. The
 * call is then enqueued, and HttpCallback caches the raw body under the request URL. HttpCallback
 * decodes the body through the protecter and parses it with the DataParser registered for the mime
 * type. Each outcome reaches the APICallback as onLoaded or onError with an APIException code.
 * These callbacks run on background threads, not the main thread.
 */
package com.talnolin.base.dao;

import android.text.TextUtils;
import android.util.Log;

import com.talnolin.base.dao.cache.Cache;
import com.talnolin.base.dao.security.SecurityProtecter;
import com.talnolin.base.parser.DataParser;
import com.talnolin.base.parser.ParserException;
import com.talnolin.base.utils.Lg;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Instances come only from Builder.build.
 */
public class DaoAPI {

    /**
     * onResponse calls saveCache without a null check, so without a cache every successful
     * response ends in the generic catch and is reported as UNKNOWN_ERROR.
     */
    private Cache mCache;
    private OkHttpClient mClient;
    /**
     * Used when a request gives a negative cache time.
     */
    private long mDefaultExpiredTime;
    private String mCharset;
    private String mMimeType;
    /**
     * Added to every GET query, form body and multipart body.
     */
    private HashMap<String, String> mBaseParams;
    private HashMap<String, String> mBaseHeaders;
    /**
     * Keyed by mime type; a request whose mime type, or the default, has no parser here gets no
     * data and ends as EMPTY_DATA.
     */
    private HashMap<String, DataParser> mParsers;
    private ExecutorService mThreadPool;
    /**
     * Optional; when set it rewrites each URL, adds headers and decodes each response body before
     * parsing.
     */
    private SecurityProtecter mProtecter;

    private DaoAPI() {}

    /**
     * Takes the builder's map instances without copying them, so later putBaseParams, putHeader or
     * parser calls on the same builder also change this instance.
     */
    private void build(Builder builder) {
        mClient = new OkHttpClient();
        mClient.setConnectTimeout(builder.mConnectionTimeout, TimeUnit.MILLISECONDS);
        mClient.setReadTimeout(builder.mReadTimeout, TimeUnit.MILLISECONDS);
        mClient.setWriteTimeout(builder.mWriteTimeout, TimeUnit.MILLISECONDS);
        mDefaultExpiredTime = builder.mDefaultExpiredTime;
        mCharset = builder.mCharset;
        mBaseParams = builder.mBaseParams;
        mBaseHeaders = builder.mBaseHeaders;
        mParsers = builder.mParsers;
        mCache = builder.mCache;
        mProtecter = builder.mProtecter;
        mMimeType = builder.mMimeType;
        // Creates threads as needed, so each get or post runs its setup on its own pool thread.
        mThreadPool = Executors.newCachedThreadPool();
    }

    /**
     * Returns at once; the result arrives only through the callback.
     */
    public void get(APIRequest request, APICallback callback) {
        mThreadPool.execute(new APIRequestThread(request, callback, "GET"));
    }

    public void post(APIRequest request, APICallback callback) {
        mThreadPool.execute(new APIRequestThread(request, callback, "POST"));
    }

    /**
     * Does nothing when the callback is null, so requests may be sent with no callback.
     */
    private void onError(APICallback callback, APIException ex) {
        if (callback != null) {
            callback.onError(ex);
        }
    }

    private void onComplete(APICallback callback, APIData data) {
        if (callback != null) {
            callback.onLoaded(data);
        }
    }

    private class APIRequestThread implements Runnable {

        private APIRequest request;
        private APICallback callback;
        private String mMethod;

        public APIRequestThread(APIRequest request, APICallback callback, String method) {
            this.request = request;
            this.callback = callback;
            this.mMethod = method;
        }

        /**
         * Builds the request, attaches the body for POST, applies the protecter and headers, then
         * enqueues the call; any exception before the enqueue is reported through onError.
         */
        @Override
        public void run() {
            try {
                Request.Builder req = new Request.Builder();
                HashMap<String, String> headers = null;
                String mime = request.getMimeType();
                mime = TextUtils.isEmpty(mime) ? mMimeType : mime;
                // A negative request value means "use the default": -1 gives 24 * 60 * 60 * 1000 =
                // 86,400,000 ms.
                long expiredTime = request.getCacheExpiredTime() < 0 ? mDefaultExpiredTime : request.getCacheExpiredTime();

                String url = request.getUrl();
                HashMap<String, Object> params = request.getParams();
                if (mMethod.equals("GET")) {
                    // With null params a GET goes to the bare URL; otherwise generateParams also
                    // adds the base params into the request's own map.
                    if (params !=  null) {
                        String stringParams = generateParams(params);
                        url = url + "?" + stringParams;
                        Lg.e("----get请求的接口----"+url);
                    }
                } else {
                    // For POST, params must not be null: both body builders loop over them, and a
                    // null map ends as UNKNOWN_ERROR.
                    RequestBody body = null;
                    if (request.isMultipart()) {
                        body = generateMultipartBody(params);
                    } else {
                        body = generateBody(params);
                    }
                    if (body != null) {
                        req.post(body);
                    }
                }
                // Runs after the query string is added, so the protecter sees the full GET URL.
                if (mProtecter != null) {
                    url = mProtecter.protectRequest(url);
                    headers = mProtecter.protectHeader();
                    Lg.e("---post请求接口-------"+url);
                }
                // Base headers go in first, then protecter headers; addHeader appends, so a name
                // present in both is sent twice.
                addHeaders(req, mBaseHeaders);
                addHeaders(req, headers);
                Request finalReq = req.url(url).build();
                // The call runs asynchronously, and from here on errors come through HttpCallback,
                // not the catches below.
                mClient.newCall(finalReq).enqueue(new HttpCallback(callback, request));
            } catch (ParserException ex) {
                Log.e("mengchong", "execute------DaoAPi--1------:" + ex.getMessage());
                ex.printStackTrace();
                DaoAPI.this.onError(callback, new APIException(APIException.PARSE_ERROR));
            } catch (APIException ex) {
                Log.e("mengchong", "execute------DaoAPi--2------:" + ex.getMessage());
                ex.printStackTrace();
                DaoAPI.this.onError(callback, ex);
            }
            catch (Exception ex) {
                Log.e("mengchong", "execute------DaoAPi---4-----:" + ex.getMessage());
                ex.printStackTrace();
                DaoAPI.this.onError(callback, new APIException(APIException.UNKNOWN_ERROR));
            }
        }
    }

    private class HttpCallback implements Callback {


        private APICallback callback;
        private APIRequest request;

        public HttpCallback(APICallback callback, APIRequest request) {
            this.callback = callback;
            this.request = request;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            Lg.e("mengchong", "execute:" + e.getMessage());
            DaoAPI.this.onError(callback, new APIException(APIException.NETWORK_ERROR));
        }

        @Override
        public void onResponse(Response response) throws IOException {
            //如果网络访问非成功，进入回调函数,表示访问出错
            if (!response.isSuccessful()) {
                DaoAPI.this.onError(callback, new APIException(APIException.NETWORK_ERROR));
                Lg.e("mengchong", "no succ:");
                // The body is never read on this path, so it is closed here to release the
                // connection.
                response.body().close();
                return;
            }
            try {
                String content = response.body().string();
                // Stores the raw, still-encoded body under the final URL, after the protecter has
                // rewritten it.
                mCache.saveCache(response.request().urlString(), content.getBytes(mCharset));
                Lg.e("mengchong", "content------:" + content);
                APIData data = processContent(request.getMimeType(), request.getResponseClass(),content);
                // Null here means the body was empty or no parser matched the mime type, and both
                // cases are reported as EMPTY_DATA.
                if (data == null) {
                    throw new APIException(APIException.EMPTY_DATA);
                }
                DaoAPI.this.onComplete(callback, data);
            } catch (ParserException ex) {
                ex.printStackTrace();
                DaoAPI.this.onError(callback, new APIException(APIException.PARSE_ERROR));
                Lg.e("mengchong", "execute:" + ex.getMessage());
            } catch (APIException ex) {
                ex.printStackTrace();
                DaoAPI.this.onError(callback, ex);
                Lg.e("mengchong", "execute:" + ex.getMessage());

            } catch (IOException ex) {
                ex.printStackTrace();
                DaoAPI.this.onError(callback, new APIException(APIException.NETWORK_ERROR));
                Lg.e("mengchong", "execute:" + ex.getMessage());

            } catch (Exception ex) {
                ex.printStackTrace();
                DaoAPI.this.onError(callback, new APIException(APIException.UNKNOWN_ERROR));
                Lg.e("mengchong", "execute:" + ex.getMessage());
            }
        }

    }

    /**
     * Base params are added first, then the request's entries. A File value becomes a file part
     * named after the file; any other value goes through String.valueOf, so null is sent as
     * "null".
     */
    private RequestBody generateMultipartBody(HashMap<String, Object> params) {
        MultipartBuilder builder = new MultipartBuilder();
        if (mBaseParams != null) {
            for (Map.Entry<String, String> entry : mBaseParams.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                builder.addFormDataPart(key, file.getName(), RequestBody.create(getMediaType(file), file));
            } else {
                builder.addFormDataPart(key, String.valueOf(value));
            }
        }
        return builder.build();
    }

    /**
     * Matches the extension without regard to case, so "Photo.JPG" gives image/jpeg; any other
     * extension returns null.
     */
    private MediaType getMediaType(File file) {
        if (file.getName().toLowerCase().endsWith(".png")) {
            return MediaType.parse("image/png");
        } else if (file.getName().toLowerCase().endsWith(".jpg")) {
            return MediaType.parse("image/jpeg");
        } else if (file.getName().toLowerCase().endsWith(".mp4")) {
            return MediaType.parse("video/*");
        }
        return null;
    }

    /**
     * Unlike the multipart body, a File value here is sent only as its String.valueOf text, not as
     * its contents.
     */
    private RequestBody generateBody(HashMap<String, Object> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (mBaseParams != null) {
            for (Map.Entry<String, String> entry : mBaseParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }

    /**
     * Returns null for empty content or a missing parser. Otherwise the protecter first turns the
     * content into bytes, which are read back as text in mCharset.
     */
    private APIData processContent(String mimeType, Class respClass, String content) throws Exception {
        if (!TextUtils.isEmpty(content)) {
            mimeType = TextUtils.isEmpty(mimeType) ? mMimeType : mimeType;
            if (mProtecter != null) {
                byte[] bytes = mProtecter.parseResponse(content);
                content = new String(bytes, mCharset);
            }
            DataParser parser = mParsers.get(mimeType);
            if (parser != null) {
                return parser.parseData(respClass, content);
            }
        }
        return null;
    }

    private void addHeaders(Request.Builder request, HashMap<String, String> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                request.addHeader(key, headers.get(key));
            }
        }

    }

    /**
     * Base params are added only for keys the request lacks, so the request wins: base {v=1} plus
     * request {v=2, a=x} sends v=2. Values are URL-encoded in mCharset, keys are not, and the
     * order follows HashMap iteration.
     */
    private String generateParams(HashMap<String, Object> params) throws Exception {
        StringBuilder builder = new StringBuilder();
        if (mBaseParams != null) {
            for (Map.Entry<String, String> entry : mBaseParams.entrySet()) {
                if (!params.containsKey(entry.getKey())) {
                    String value = String.valueOf(entry.getValue());
                    params.put(entry.getKey(), value);
                }
            }
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String value = URLEncoder.encode(String.valueOf(entry.getValue()), mCharset);
            builder.append(entry.getKey()).append("=").append(value).append("&");
        }
        // drop the trailing '&'
        if (builder.length() > 0) {
            // The loop ends each pair with '&', so only that last character goes; an empty map
            // gives "".
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Defaults are 30,000 ms for each timeout, UTF-8, application/json and a 24-hour cache time.
     * Base params, headers, parsers, the cache and the protecter stay null until set.
     */
    public static final class Builder {

        private static final int DEFAULT_TIMEOUT = 30 * 1000;
        private static final String DEFAULT_CHARSET = "UTF-8";
        private static final String DEFAULT_MIMETYPE = "application/json";
        private static final int DEFAULT_EXPIREDTIME = 24 * 60 * 60 * 1000;
    
        private long mConnectionTimeout = DEFAULT_TIMEOUT;
        private long mReadTimeout = DEFAULT_TIMEOUT;
        private long mWriteTimeout = DEFAULT_TIMEOUT;
        private long mDefaultExpiredTime = DEFAULT_EXPIREDTIME;
        private String mCharset = DEFAULT_CHARSET;
        private String mMimeType = DEFAULT_MIMETYPE;
        private HashMap<String, String> mBaseParams;
        private HashMap<String, DataParser> mParsers;
        private Cache mCache;
        private SecurityProtecter mProtecter;
        private HashMap<String, String> mBaseHeaders;
        
        /**
         * Creates the map on first use; a repeated key replaces the earlier value.
         */
        public Builder putBaseParams(String key, String value) {
            if (mBaseParams == null) {
                mBaseParams = new HashMap<>();
            }
            mBaseParams.put(key, value);
            return this;
        }
    
        public Builder putHeader(String key, String value) {
            if (mBaseHeaders == null) {
                mBaseHeaders = new HashMap<>();
            }
            mBaseHeaders.put(key, value);
            return this;
        }

        public Builder charset(String charset) {
            this.mCharset = charset;
            return this;
        }
        public Builder mimeType(String mime) {
            this.mMimeType = mime;
            return this;
        }

        public Builder readTimeout(long timeout) {
            this.mReadTimeout = timeout;
            return this;
        }

        public Builder writeTimeout(long timeout) {
            this.mWriteTimeout = timeout;
            return this;
        }
        
        /**
         * The type key must equal a request's mime type, or the default mimeType, for
         * processContent to find the parser.
         */
        public Builder parser(String type, DataParser parser) {
            if (mParsers == null) {
                mParsers = new HashMap<>();
            }
            this.mParsers.put(type, parser);
            return this;
        }

        public Builder cache(Cache cache) {
            this.mCache = cache;
            return this;
        }

        public Builder protecter(SecurityProtecter protecter) {
            this.mProtecter = protecter;
            return this;
        }

        public Builder cacheTime(long time) {
            this.mDefaultExpiredTime = time;
            return this;
        }

        public Builder connectionTimeout(long timeout) {
            this.mConnectionTimeout = timeout;
            return this;
        }
        
        /**
         * Each call makes a new DaoAPI with its own client and thread pool, while the builder's
         * maps are shared with every instance built from it.
         */
        public DaoAPI build() {
            DaoAPI dao = new DaoAPI();
            dao.build(this);
            return dao;
        }
    
    }
}
