/*
 * Static front end for the audio service. When a service is connected, start plays the URL at
 * once. Otherwise it queues the activity, URL and extras in static fields, then starts and binds
 * the service, and AudioServiceConnection replays the request on connect. setListener queues the
 * same way, and stop unbinds, stops and forgets the service.
 */
package org.noear.siteder.dao;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.Map;

import org.noear.siteder.controller.BaseActivity;

public final class AudioServiceManager {

    /**
     * Set by AudioServiceConnection on connect; null means requests are queued instead.
     */
    static AudioService service;
    static MediaPlayerListener listener;
    static BaseActivity activity;
    static String url;
    static Map<String, String> extras;

    /**
     * 连接
     */
    private static ServiceConnection connection = new AudioServiceConnection();

    public static void stop(final BaseActivity activity) {
        final Intent intent = new Intent();
        intent.setClass(activity, AudioService.class);

        // Android's unbindService throws when the connection is not bound, so the failure is only
        // logged and stopService still runs.
        try {
            activity.unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.stopService(intent);

        service = null;
    }

    public static void start(final BaseActivity activity, final String url, final Map<String, String> extras) {
        if (service != null) {
            service.play(activity, url);
        } else {
            AudioServiceManager.activity = activity;
            AudioServiceManager.url = url;
            AudioServiceManager.extras = extras;

            final Intent intent = new Intent();
            intent.setClass(activity, AudioService.class);

            activity.startService(intent);
            activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 设置听书监听器
     */
    public static void setListener(final MediaPlayerListener listener) {
        if (service != null) {
            service.listener = listener;
        } else {
            AudioServiceManager.listener = listener;
        }
    }
}
