/*
 * Binder that hands the running AudioService to AudioServiceConnection on bind.
 */
package org.noear.siteder.dao;

import android.os.Binder;

public final class AudioBinder extends Binder {

    //不要定义为 private
    final AudioService service;

    public AudioBinder(final AudioService service) {
        this.service = service;
    }
}
