package com.talnolin.base.dao;

/**
 * A failure on the client side. The code ends up in APIData.code and the field name in
 * APIData.msg.
 */
public class APIException extends Exception {

    /** network failure or an HTTP status other than 2xx */
    public static final int NETWORK_ERROR = 0x100001;

    /** the reply could not be parsed */
    public static final int PARSE_ERROR = 0x100002;

    /** the reply was empty or had no parser */
    public static final int EMPTY_DATA = 0x100003;

    /** a required param is empty; the field name says which */
    public static final int EMPTY_FIELD = 0x100004;

    /** a param is malformed; the field name says which */
    public static final int INVALID_FIELD = 0x2000001;

    /** any other failure */
    public static final int UNKNOWN_ERROR = 0x199999;

    private int mErrorCode;

    private String mFieldName;

    public APIException(int code) {
        this(code, null);
    }

    public APIException(int code, String fieldName) {
        super(fieldName == null ? "code " + code : "code " + code + ", field " + fieldName);
        mErrorCode = code;
        mFieldName = fieldName;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getFieldName() {
        return mFieldName;
    }
}
