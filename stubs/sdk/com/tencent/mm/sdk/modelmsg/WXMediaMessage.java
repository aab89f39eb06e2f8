// Stand-in for the old WeChat SDK's shared message: title, description, a web page and a thumbnail.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public String title;

    public String description;

    public WXWebpageObject mediaObject;

    private Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
