/*
 * Receives the AudioService once binding completes and stores it in AudioServiceManager's static
 * fields. It then moves the listener and the play request that AudioServiceManager queued before
 * the connection onto the service.
 */
package org.noear.siteder.dao;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        AudioServiceManager.service = ((AudioBinder) service).service;
        if (AudioServiceManager.listener != null) {
            AudioServiceManager.service.listener = AudioServiceManager.listener;
            // Cleared after moving, so the queued listener is applied only once.
            AudioServiceManager.listener = null;
        }

        //连接后，处理连接前暂存的请求
        if (AudioServiceManager.activity != null) {
            AudioServiceManager.service.play(AudioServiceManager.activity, AudioServiceManager.url);

            AudioServiceManager.activity = null;
            AudioServiceManager.url = null;
            AudioServiceManager.extras = null;
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        // Detaches the listener from the old service before the static reference is dropped.
        AudioServiceManager.service.listener = null;
        AudioServiceManager.service = null;
    }
}
