/*
 * Routes platform sign-ins: login hands the activity to that platform's processor, authorizeResult
 * gives an activity result to every processor, and each PlatformCallbackEvent they post on
 * EventBus is fanned out to the registered callbacks. The instance registers itself on the default
 * EventBus when it is built.
 */
package com.talnolin.base.user.openplatform;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Holds the login processor of each platform and hands their events to the login callbacks on the
 * main thread.
 */
public class PlatformManager {

    /**
     * One processor per platform; adding another for the same type replaces the first.
     */
    private HashMap<PlatformType, IPlatformLoginProcessor> mProcessors = new HashMap<PlatformType, IPlatformLoginProcessor>();

    private List<IPlatformCallback> mCallbacks = new ArrayList<IPlatformCallback>();

    public PlatformManager() {
        EventBus.getDefault().register(this);
    }

    public void addProcessor(PlatformType type, IPlatformLoginProcessor processor) {
        mProcessors.put(type, processor);
    }

    public IPlatformLoginProcessor getProcessor(PlatformType type) {
        return mProcessors.get(type);
    }

    /**
     * A platform without a processor reports an error, so the caller's progress dialog closes.
     */
    public void login(PlatformType type, Activity activity) {
        IPlatformLoginProcessor processor = mProcessors.get(type);
        if (processor == null) {
            // Goes through EventBus like a real outcome, so callbacks get onError on the main
            // thread.
            EventBus.getDefault().post(PlatformCallbackEvent.createEvent(type, -1));
        } else {
            processor.login(activity);
        }
    }

    public void authorizeResult(int requestCode, int resultCode, Intent data) {
        for (IPlatformLoginProcessor processor : mProcessors.values()) {
            processor.authorizeResult(requestCode, resultCode, data);
        }
    }

    public void addLoginCallback(IPlatformCallback callback) {
        // A callback added twice is kept once, so it hears each event once.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeLoginCallback(IPlatformCallback callback) {
        mCallbacks.remove(callback);
    }

    public void onEventMainThread(PlatformCallbackEvent event) {
        // Iterates a copy, so a callback may add or remove callbacks while being told, without a
        // ConcurrentModificationException.
        for (IPlatformCallback callback : new ArrayList<IPlatformCallback>(mCallbacks)) {
            if (event.getStatus() == 1) {
                callback.onComplete(event.getType(), event.getDatas());
            } else if (event.getStatus() == 2) {
                callback.onCancel(event.getType());
            } else {
                // Any status but 1 or 2, such as -1, counts as an error.
                callback.onError(event.getType());
            }
        }
    }
}
