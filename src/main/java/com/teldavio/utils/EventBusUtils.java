/*
 * Thin wrappers over EventBus.getDefault(); register and unregister check the current state first,
 * so repeated calls are harmless.
 */
package com.teldavio.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The default EventBus: register once, unregister, post.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        // EventBus throws if the same subscriber is registered twice, and this check avoids that.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
