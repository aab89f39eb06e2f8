/*
 * Turns a URL string into an API call. It finds the public static field holding that string in a
 * URL class and reads its Request annotation for the name, method, result type, cache time and
 * field processor. The part after "?" is a comma-separated list of parameter names, matched by
 * position to the call's arguments. Results and errors come back through GeneralCallback, which
 * posts them on the configured Handler. They go either to a registered error handler or, by
 * reflection, to methods on the caller's tag object. The shared instance needs an API and a
 * Handler, and usually a URL class, before execute is called.
 */
package com.talnolin.base.dao.wrapper;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.talnolin.base.annotation.Request;
import com.talnolin.base.dao.APICallback;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.dao.APIException;
import com.talnolin.base.dao.APIRequest;
import com.talnolin.base.dao.DaoAPI;
import com.talnolin.base.dao.field.FieldProcessor;
import com.talnolin.base.utils.Lg;
import com.talnolin.model.loader.event.APIEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class EasyAPI {

    public interface ErrorHandler {
        void onError(APIEvent event);
    }

    /**
     * A single shared instance, so configuration set through the chained setters applies to every
     * later call.
     */
    private static EasyAPI INSTANCE = new EasyAPI();

    private DaoAPI mAPI;

    private Handler mHandler;

    /**
     * Keyed by the APIData code; registering the same code again replaces the earlier handler.
     */
    public HashMap<Integer, ErrorHandler> mErrorHandlers = new HashMap<Integer, ErrorHandler>();

    private Class mUrlClazz = null;

    private EasyAPI() {
    }

    public static EasyAPI getInstance() {
        return INSTANCE;
    }

    public EasyAPI url(Class url) {
        mUrlClazz = url;
        return this;
    }

    public EasyAPI api(DaoAPI api) {
        mAPI = api;
        return this;
    }

    public EasyAPI handler(Handler handler) {
        mHandler = handler;
        return this;
    }

    public EasyAPI error(int errorCode, ErrorHandler errorHandler) {
        mErrorHandlers.put(errorCode, errorHandler);
        return this;
    }

    public void execute(String url, Object tag, Object... args) {
        execute(null, url, tag, args);
    }

    /**
     * Failures are reported through the callback only once it exists. A missing field or
     * annotation fails before that point, so it is only logged.
     */
    public void execute(Class urlClazz, String url, Object tag, Object... args) {
        GeneralCallback callback = null;
        try {
            if (urlClazz == null) {
                urlClazz = mUrlClazz;
            }
            // Matches the whole URL including the query part, so the string passed in must equal
            // the field's value exactly.
            Field field = getField(urlClazz, url);
            if (field == null) {
                throw new RuntimeException("url no field");
            }
            Request request = field.getAnnotation(Request.class);
            if (request == null) {
                throw new RuntimeException("no annotation");
            }

            String name = request.name();
            String hosturl = getHostURL(url);
            String paramPattern = getParamPattern(url);
            Lg.e("--hosturl--" + hosturl + "--paramPattern--" + paramPattern);
            if (TextUtils.isEmpty(name)) {
                // Without an explicit name the lower-cased field name is used; for example, field
                // GET_USER gives name get_user and a callback method onget_user.
                name = field.getName().toLowerCase();
            }
            callback = new GeneralCallback(name, tag, request.handleerror());
            Class<? extends FieldProcessor> processorClazz = request
                    .fieldProcessor();
            long cacheTime = request.cache();
            boolean multipart = request.isMultipart();
            Class resultClass = request.result();
            String method = request.method();
            APIRequest apiRequest = new APIRequest();
            apiRequest.setUrl(hosturl);
            apiRequest.setResponseClass(resultClass);
            apiRequest.setCacheExpiredTime(cacheTime);
            apiRequest.setMultipart(multipart);
            // Parameters are added first, so the field processor receives the request with them
            // already in place.
            processParams(apiRequest, paramPattern, args);
            if (processorClazz != null) {
                FieldProcessor processor = processorClazz.newInstance();
                processor.process(apiRequest);
            }

            // Only the exact string GET selects get; any other value, including lower-case get, is
            // sent as post.
            if (method.equals("GET")) {
                mAPI.get(apiRequest, callback);
            } else {
                mAPI.post(apiRequest, callback);
            }
        } catch (APIException e) {
            e.printStackTrace();
            Log.e("mengchong", "----EasyAPI---ex:---1-----" + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("mengchong", "--EasyAPI----ex:--2---" + e.getMessage());
            if (callback != null) {
                callback.onError(new APIException(APIException.UNKNOWN_ERROR));
            }
        }
    }

    private int getKeyPosition(String pattern, String keyName) {
        String[] arrays = pattern.split(",");
        if (arrays != null) {
            int i = 0;
            for (String key : arrays) {
                if (key.equals(keyName)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    private void processParams(APIRequest request, String pattern,
                               Object[] args) throws APIException {
        // Nothing is added when the pattern or the argument list is empty, so required keys go
        // unchecked in that case.
        if (!TextUtils.isEmpty(pattern) && args != null && args.length != 0) {
            String[] arrays = pattern.split(",");
            for (int i = 0; arrays != null && i < arrays.length; i++) {
                String key = arrays[i];
                // Arguments are matched by position. For pattern id,@page and args (5), id gets 5
                // and page gets null, which is allowed because of its @ prefix.
                Object value = i < args.length ? args[i] : null;

                Lg.e("--key--" + key + "--value----" + value);
                String realKey = key.replace("@", "");
                try {
                    if (isEmpty(value)) {
                        // keys prefixed with "@" are optional
                        if (!key.startsWith("@")) {
                            throw new APIException(
                                    APIException.EMPTY_FIELD,
                                    realKey);
                        }
                    } else {
                        request.putParams(realKey, value);
                    }
                } catch (RuntimeException e) {
                    Lg.e("---EasyAPI-----3----" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only null and empty strings count as empty; zero, false and empty collections are passed on
     * as values.
     */
    private boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        } else {
            if (value instanceof String) {
                return TextUtils.isEmpty((String) value);
            }
            return false;
        }
    }

    private String getHostURL(String url) {
        // Splits on a literal question mark; with no "?" the whole URL is the host part and the
        // pattern is empty.
        String[] array = url.split("\\?");
        return array[0];
    }

    private String getParamPattern(String url) {
        String[] array = url.split("\\?");
        String paramPattern = "";
        if (array.length > 1) {
            paramPattern = array[1];
        }
        return paramPattern;
    }

    private Field getField(Class urlClazz, String url) throws Exception {
        Field field = null;
        for (Field aField : urlClazz.getFields()) {
            // Each public field is read statically and cast to String, so a non-static or
            // non-String public field throws and aborts the lookup.
            String hosturl = (String) aField.get(null);
            if (url.equals(hosturl)) {
                field = aField;
                break;
            }
        }
        return field;
    }

    private class GeneralCallback implements APICallback {

        private String name;

        private Object tag;

        /**
         * Comes from the annotation's handleerror value; when true, registered error handlers are
         * bypassed.
         */
        private boolean nohandled;

        public GeneralCallback(String name, Object tag, boolean nohandled) {
            this.name = name;
            this.tag = tag;
            this.nohandled = nohandled;
        }

        @Override
        public void onLoaded(APIData data) {
            APIEvent event = new APIEvent();
            // A null result still produces an event, coded UNKNOWN_ERROR, rather than no delivery
            // at all.
            if (data == null) {
                data = new APIData();
                data.setCode(APIException.UNKNOWN_ERROR);
            }
            event.setData(data);
            postEvent(event);
        }

        @Override
        public void onError(APIException exception) {
            APIEvent event = new APIEvent();
            APIData data = new APIData();
            data.setCode(exception == null ? APIException.UNKNOWN_ERROR
                    : exception.getErrorCode());
            // The message carries the exception's field name, such as the missing parameter key
            // for EMPTY_FIELD.
            data.setMsg(exception == null ? null : exception.getFieldName());
            event.setData(data);
            postEvent(event);
        }

        /**
         * 发送事件
         *
         * @param obj
         */
        private void post(APIEvent event, Object obj) {
            try {
                // Both the specific on<name> method and the generic onAPIEvent method are tried,
                // and only public methods are found. A tag defining both receives the event twice,
                // and a missing one is ignored.
                Method method = obj.getClass().getMethod("on" + name,
                        APIEvent.class);
                if (method != null) {
                    method.invoke(obj, event);
                }
            } catch (Throwable e) {
            }
            try {
                Method method = obj.getClass().getMethod("onAPIEvent",
                        APIEvent.class);
                if (method != null) {
                    method.invoke(obj, event);
                }
            } catch (Throwable e) {

            }
        }

        /**
         * Unless the flag is set, a handler registered for the code replaces normal
         * delivery. Without a tag the event is dropped.
         */
        private void postEvent(final APIEvent event) {
            if (!this.nohandled) {
                ErrorHandler errorHandler = mErrorHandlers.get(event
                        .getData().getCode());
                if (errorHandler != null) {
                    // Handlers and tag methods run on the Handler's thread, so mHandler must be
                    // set before any request completes.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            errorHandler.onError(event);
                        }
                    });
                    return;
                }
            }

            if (tag != null) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        post(event, tag);
                    }
                });
            }
        }

    }
}
