// Stand-in for the Vitamio media library (native player): nothing to unpack, playback goes to Android's own player.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context ctx) {
        return true;
    }
}
