/*
 * An audio playback bar that shows the position and duration, drives a seek bar and a play/pause
 * button, and passes track completion to an optional listener. At construction it registers itself
 * with AudioServiceManager as the player listener, but it gets no player until onPrepared hands
 * one in. Until then the play button and seek bar do nothing, getCurrentPosition returns 0, and
 * seekTo only stores the offset. A Timer started at construction runs a tick every 100 ms that
 * copies the playing position into the text and seek bar, and it keeps running until stopTicker is
 * called. The player is held only through a WeakReference, so each access first checks hasPlayer.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Timer;

import common.util.callback.OnCompletionListener;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.utils.ProgressTask;
import org.noear.siteder.utils.ProgressTicker;
import org.noear.siteder.dao.AudioServiceManager;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.MediaPlayerListener;

public class UCAudioBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener, MediaPlayerListener {
    BaseActivity activity;
    /**
     * Filled by onPrepared. The reference is weak, so the player can disappear, and hasPlayer then
     * reports false.
     */
    WeakReference<MediaPlayer> playerRef;
    /**
     * Kept so that stopTicker can cancel the repeating timer started in bindViews.
     */
    ProgressTicker progressTicker;

    UCButton playButton;
    UCButton prevButton;
    UCButton nextButton;
    SeekBar seekBar;

    TextView positionText;
    TextView durationText;

    /**
     * Offset in milliseconds requested before a player existed, where 0 means none. onPrepared
     * clears it after use, and a second early seekTo overwrites the first.
     */
    int pendingSeek = 0;
    private OnCompletionListener completionListener;

    // ── Constructors ──────────────────────────────────────────────────────────

    public UCAudioBar(Context context) {
        super(context);
        bindViews(context);
    }

    public UCAudioBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public UCAudioBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindViews(context);
    }

    // ── Setup ─────────────────────────────────────────────────────────────────

    private void bindViews(Context context) {
        // The context must be a BaseActivity or this cast throws. It is kept for
        // DialogHelper.dismissPopup in onPrepared and onError.
        activity = (BaseActivity) context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_audio_bar, this);

        positionText = findViewById(R.id.positionTxt);
        durationText = findViewById(R.id.durationTxt);
        playButton   = findViewById(R.id.playBtn);
        prevButton   = findViewById(R.id.prevBtn);
        nextButton   = findViewById(R.id.nextBtn);
        seekBar      = findViewById(R.id.seekBar);

        seekBar.setOnSeekBarChangeListener(this);
        // Registers as the audio service listener; the player itself arrives later through
        // onPrepared().
        AudioServiceManager.setListener(this);

        // Tick body: it skips when there is no player or the player is paused, and otherwise shows
        // the position as mm:ss. For example, 125000 ms gives 125 s, which is 2 min 5 s, shown as
        // "02:05". The seek bar gets raw milliseconds to match the max set from the duration in
        // onPrepared. Exceptions from the player are printed and that tick is dropped.
        ProgressTicker progressTicker = new ProgressTicker(() -> {
            if (hasPlayer()) {
                MediaPlayer player = playerRef.get();
                try {
                    if (!player.isPlaying()) {
                        return;
                    }

                    int totalSeconds = player.getCurrentPosition() / 1000;
                    int minutes = totalSeconds / 60;
                    int seconds = totalSeconds % 60;

                    positionText.setText(String.format("%02d:%02d", minutes, seconds));
                    // This update from code reaches onProgressChanged with fromUser false, so it
                    // does not seek the player back.
                    seekBar.setProgress(player.getCurrentPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Restart the ticker every 100 ms
        if (progressTicker.timer != null) {
            progressTicker.cancel();
        }
        // ProgressTask is built around the ticker, and the Timer runs it with no initial delay.
        progressTicker.timer = new Timer();
        progressTicker.task = new ProgressTask(progressTicker);
        progressTicker.timer.schedule(progressTicker.task, 0L, 100L);
        this.progressTicker = progressTicker;

        // Toggles between pause and play, then redraws the icon from the player's new state. It
        // does nothing before onPrepared.
        playButton.setOnClickListener(v -> {
            if (hasPlayer()) {
                MediaPlayer player = playerRef.get();
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                updatePlayButton(player);
            }
        });
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    final boolean hasPlayer() {
        // False both before onPrepared and after the weakly held player has been collected.
        return playerRef != null && playerRef.get() != null;
    }

    /**
     * The icon is read from the player at call time: pause while playing, play otherwise.
     */
    final void updatePlayButton(MediaPlayer player) {
        if (player.isPlaying()) {
            playButton.setBackgroundResource(R.drawable.pause);
        } else {
            playButton.setBackgroundResource(R.drawable.play);
        }
    }

    // ── Public API ────────────────────────────────────────────────────────────

    public final void stopTicker() {
        // Nothing in this class calls this, so the owner must call it to stop the 100 ms ticks.
        if (progressTicker != null) {
            progressTicker.cancel();
        }
    }

    /**
     * Offsets of 0 or less are ignored. Without a player, the offset is kept and applied once
     * onPrepared() attaches one.
     */
    public final void seekTo(int seek) {
        if (seek > 0) {
            if (hasPlayer() == false) {
                pendingSeek = seek;
            } else {
                playerRef.get().seekTo(seek);
            }
        }
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // The icon is refreshed from the player's state before the optional listener runs.
        updatePlayButton(player);
        if (completionListener != null) {
            completionListener.onComplete();
        }
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        // Playback starts as soon as the player is ready. The icon is set to pause directly
        // instead of being read back from the player.
        player.start();

        playButton.setBackgroundResource(R.drawable.pause);
        playerRef = new WeakReference<>(player);
        // The seek bar range is the duration in milliseconds, for example 245000 for a track shown
        // as 04:05.
        seekBar.setMax(player.getDuration());

        int totalSeconds = player.getDuration() / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        durationText.setText(String.format("%02d:%02d", minutes, seconds));

        DialogHelper.dismissPopup(activity);

        // Applies an offset that seekTo asked for before the player arrived, then clears it so it
        // is used only once.
        if (pendingSeek > 0) {
            player.seekTo(pendingSeek);
            pendingSeek = 0;
        }
    }

    @Override
    public final boolean onError(MediaPlayer player) {
        // Closes the popup, refreshes the icon from the player and shows the play-error toast,
        // then returns false to the caller.
        DialogHelper.dismissPopup(activity);
        updatePlayButton(player);
        DialogHelper.showToast(R.string.error_play);
        return false;
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public int getCurrentPosition() {
        if (!hasPlayer()) {
            return 0;
        }
        return playerRef.get().getCurrentPosition();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek the player. Ticker updates arrive with fromUser false and
        // are ignored here. A drag also resumes a paused player.
        if (!fromUser || !hasPlayer()) {
            return;
        }
        MediaPlayer player = playerRef.get();
        player.seekTo(progress);
        if (!player.isPlaying()) {
            player.start();
        }
    }

    // ── Listener setters ──────────────────────────────────────────────────────

    public void setOnCompletion(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Setting a listener is what makes this button visible, and the same holds for the previous
     * button.
     */
    public void setOnNextClick(OnClickListener onClickListener) {
        nextButton.setOnClickListener(onClickListener);
        nextButton.setVisibility(View.VISIBLE);
    }

    public void setOnPrevClick(OnClickListener onClickListener) {
        prevButton.setOnClickListener(onClickListener);
        prevButton.setVisibility(View.VISIBLE);
    }
}
