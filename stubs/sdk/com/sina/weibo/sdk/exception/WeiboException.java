// Stand-in for the Weibo SDK's error (the stand-in itself never fails a request).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
