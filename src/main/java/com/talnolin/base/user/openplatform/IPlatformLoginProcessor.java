package com.talnolin.base.user.openplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Signs in with one platform and posts the outcome as a PlatformCallbackEvent.
 */
public interface IPlatformLoginProcessor {

    void init(Context context, Bundle config);

    void login(Activity activity);

    void authorizeResult(int requestCode, int resultCode, Intent data);
}
