// Stand-in for the QQ SDK's error answer (the stand-in itself never fails a request).
package com.tencent.tauth;

public class UiError {

    public int errorCode;

    public String errorMessage;

    public String errorDetail;
}
