/*
 * Carries one sign-in outcome over EventBus from a login processor to PlatformManager, which maps
 * its status to a callback.
 */
package com.talnolin.base.user.openplatform;

import android.os.Bundle;

/**
 * Posted on EventBus by a login processor. Status 1 is complete, 2 cancelled, -1 error.
 */
public class PlatformCallbackEvent {

    private PlatformType type;

    private Bundle datas;

    private int status;

    /**
     * Fields are set only here, so a posted event never changes; datas may be null.
     */
    public static PlatformCallbackEvent createEvent(PlatformType type, Bundle datas, int status) {
        PlatformCallbackEvent event = new PlatformCallbackEvent();
        event.type = type;
        event.datas = datas;
        event.status = status;
        return event;
    }

    /**
     * Shorthand with null datas, as used for error outcomes.
     */
    public static PlatformCallbackEvent createEvent(PlatformType type, int status) {
        return createEvent(type, null, status);
    }

    public PlatformType getType() {
        return type;
    }

    public Bundle getDatas() {
        return datas;
    }

    public int getStatus() {
        return status;
    }
}
