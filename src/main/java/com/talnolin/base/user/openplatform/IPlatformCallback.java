package com.talnolin.base.user.openplatform;

import android.os.Bundle;

/**
 * The outcome of a platform sign-in. datas holds "openid", "nickname" and "accesstoken".
 */
public interface IPlatformCallback {

    void onError(PlatformType platformType);

    void onComplete(PlatformType platformType, Bundle datas);

    void onCancel(PlatformType platformType);
}
