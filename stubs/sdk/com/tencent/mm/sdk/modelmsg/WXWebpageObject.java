// Stand-in for the old WeChat SDK's web page object: the link a shared message points to.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;

    public String extInfo;
}
