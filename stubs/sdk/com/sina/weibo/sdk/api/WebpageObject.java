// Stand-in for the Weibo SDK's web page part of a shared message (the app only creates one).
package com.sina.weibo.sdk.api;

public class WebpageObject {
}
