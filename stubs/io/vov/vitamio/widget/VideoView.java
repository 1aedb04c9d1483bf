// Stand-in for the Vitamio media library: its video view, handing on to an android.widget.VideoView inside it.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends FrameLayout {
    private final android.widget.VideoView video;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        video = new android.widget.VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        video.setVideoPath(path);
    }

    public void start() {
        video.start();
    }

    public void seekTo(long msec) {
        video.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return video.getCurrentPosition();
    }

    public void setMediaController(MediaController controller) {
        video.setMediaController(controller);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        // Each callback wraps Android's player in a new stub MediaPlayer, so successive callbacks
        // get different objects, unlike Vitamio, which hands over the view's own player.
        video.setOnPreparedListener(mp -> l.onPrepared(new MediaPlayer(mp)));
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        video.setOnErrorListener((mp, what, extra) -> l.onError(new MediaPlayer(mp), what, extra));
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        video.setOnCompletionListener(mp -> l.onCompletion(new MediaPlayer(mp)));
    }
}
