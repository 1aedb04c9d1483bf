/*
 * Plays the navigator's current entry. playCurrent clears the PagerState queue and asks the source
 * to fill it. The callback then routes the first part to the audio service with its cover, to the
 * built-in Vitamio video view in landscape, to an external player or to a web page. When nothing
 * was found, it falls back to a web confirmation. Next, previous and audio completion move the
 * navigator, store the new entry, refresh the titles and call playCurrent again. Video parts
 * advance through playNextPart, and onPause saves the playing position in whole seconds, which the
 * audio path seeks to on the next load.
 */
package org.noear.siteder.controller.site;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.dao.AudioServiceManager;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.model.PlayableSource;
import org.noear.siteder.utils.ResUtils;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.model.PagerState;
import org.noear.siteder.model.Section3Navigator;
import org.noear.siteder.widget.skin.UCAudioBar;
import org.noear.siteder.widget.skin.UCBlock;

/**
 * Playback screen. Entry type 12 is handled as audio and every other type as video. The static
 * navigator is set before creation; without it, onCreate returns early and the layout stays empty.
 */
public class Section3Activity extends BaseActivity {
    /**
     * Cleared in onDestroy; the load callback checks it, so a result that arrives after the screen
     * closed is dropped.
     */
    public static Section3Navigator navigator;


    VideoView videoView;
    LinearLayout footerBar;
    View audioLayout;
    ImageView logoView;
    TextView hintText;
    UCBlock topBar;
    UCBlock srcBtn;
    UCBlock srcBtn2;
    UCAudioBar audioBar;
    TextView titleText;

    /**
     * Holds the playable parts of the current entry. It is created once per instance with the
     * saved position, and page is the index of the part playing.
     */
    PagerState playQueue;
    MediaController mediaController;

    /**
     * page is advanced before the bounds check. With three parts and page 0 it becomes 1, the
     * second part plays and the toast reads 2. After the last part, page is left one past the end
     * and only the controller is shown.
     */
    static void playNextPart(Section3Activity activity) {
        activity.playQueue.page++;
        if (activity.playQueue.count() > activity.playQueue.page) {
            activity.videoView.setVideoPath(activity.playQueue.get(activity.playQueue.page).url);
            activity.videoView.start();
            activity.mediaController.show();
            DialogHelper.showToastText(ResUtils.getString(R.string.format_play_now)
                    .replace("{num}", "" + (activity.playQueue.page + 1)));
        } else {
            activity.mediaController.show();
        }
    }

    /**
     * Audio puts the entry title in the title bar and the page in the hint; video puts the page in
     * the title.
     */
    final void updateTitle() {
        int type = navigator.currentEntry().btype;
        navigator.currentEntry();
        if (type == 12){ //音频
            titleText.setText(navigator.current.title + " [by " + navigator.source.author + "]"); //标题
            hintText.setText(navigator.current.page);
        }else {
            titleText.setText(navigator.current.page + " [by " + navigator.source.author + "]"); //标题
        }
    }

    /**
     * Shows the loading popup, then empties urls so no part of the previous entry stays in the
     * queue before loadNode refills it.
     */
    final void playCurrent() {
        DialogHelper.showLoading(this);

        playQueue.urls.clear();

        navigator.source.loadNode(playQueue, false, navigator.current.url, navigator.currentEntry(), result -> {
            // onDestroy clears the navigator when the screen closes while loading.
            if (navigator == null) {
                return;
            }

            // Only result 1 counts as success; any other value shows a network error and closes
            // the loading popup.
            if (result == 1) {
                if (playQueue.count() == 0) {
                    DialogHelper.dismissPopup(this);

                    // An empty queue offers web playback: accepting opens the current url in the
                    // web view and closes with superFinish, and declining calls finish.
                    DialogHelper.showConfirmDialog(this,
                            R.string.dialog_txt_play_web,
                            R.string.btn_web_play,
                            R.string.btn_close,
                            confirmed -> {
                                if (confirmed) {
                                    Navigator.showWeb(this, navigator.current.url);
                                    superFinish();
                                } else {
                                    finish();
                                }
                            }
                    );
                } else {
                    //默认第一页
                    playQueue.page = 0;

                    PlayableSource item = playQueue.get(playQueue.page);

                    if (navigator.currentEntry().btype == 12){
                        //处理音频
                        audioLayout.setVisibility(View.VISIBLE);
                        audioBar.setVisibility(View.VISIBLE);

                        //播放
                        ImageLoaderHelper.displayImage(logoView, item.logo, navigator.current.url);

                        // The saved position is in seconds and seekTo takes milliseconds, so 95
                        // becomes 95000. The position is then reset, so later items start from 0.
                        audioBar.seekTo(playQueue.position * 1000);
                        playQueue.position = 0;
                        // Playback is handed to the audio service with the part's url; the video
                        // view is not used on this path.
                        AudioServiceManager.start(this, item.url, null);
                    }else {
                        //处理视频

                        //播放
                        if (item.url.startsWith("WEB::")) {
                            // A part marked with the WEB:: prefix is opened in the web view with
                            // the prefix removed, and this screen closes.
                            DialogHelper.dismissPopup(this);
                            Navigator.showWeb(this, item.url.replace("WEB::", ""));

                            superFinish();
                        } else {
                            // The built-in player forces landscape. The count and part-number
                            // toasts appear only when the queue holds more than one part, with the
                            // first part always numbered 1.
                            if (ThemeManager.useOuterPlayer() == false) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                                videoView.setVideoPath(item.url);
                                videoView.requestFocus();
                                videoView.start();

                                if (playQueue.count() > 1) {
                                    DialogHelper.showToastText(ResUtils.getString(R.string.format_play_total)
                                            .replace("{num}", playQueue.count() + ""));
                                    DialogHelper.showToastText(ResUtils.getString(R.string.format_play_now)
                                            .replace("{num}", "1"));
                                }
                            } else {
                                // With the outer player setting on, the url goes to an external
                                // player and this screen closes.
                                Navigator.showVideoPlayer(this, item.url);
                                superFinish();
                            }
                        }
                    }
                }
            } else {
                DialogHelper.showToast(R.string.error_net);
                DialogHelper.dismissPopup(this);
            }
        });
    }

    /**
     * Static entry point for listeners that hold only a reference to the activity.
     */
    static void restoreFullScreen(Section3Activity activity) {
        activity.setFullScreen(true);
    }

    /**
     * Offers web playback of the current entry's web address or closing, and shows the footer and
     * top bars so the source buttons can be reached. Always returns true.
     */
    final boolean showPlayError() {
        DialogHelper.dismissPopup(this);

        DialogHelper.showConfirmDialog(this,
                R.string.dialog_txt_play_error,
                R.string.btn_web_play,
                R.string.btn_close,
                confirmed -> {
                    if (confirmed) {
                        String url = navigator.currentEntry().getWebUrl(
                                navigator.current.url);

                        Navigator.showWebPlayer(this, url);
                        superFinish();
                    } else {
                        finish();
                    }
                }
        );

        footerBar.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);

        return true;
    }

    /**
     * Both source buttons behave the same way: a long press leaves through onBackPressed and
     * reports the press as consumed, and a click opens the entry's web page when the entry allows
     * it.
     */
    static boolean onSrcLongClick(Section3Activity activity) {
        activity.onBackPressed();
        return true;
    }

    static void onSrcClick(Section3Activity activity) {
        if (!navigator.currentEntry().showWeb()) {
            DialogHelper.showToast(R.string.hint_addin_no_s);
        } else {
            Navigator.showWeb(activity, navigator.currentEntry().getWebUrl(navigator.current.url));
        }
    }

    static boolean onSrc2LongClick(Section3Activity activity) {
        activity.onBackPressed();
        return true;
    }

    static void onSrc2Click(Section3Activity activity) {
        if (!navigator.currentEntry().showWeb()) {
            DialogHelper.showToast(R.string.hint_addin_no_s);
        } else {
            Navigator.showWeb(activity, navigator.currentEntry().getWebUrl(navigator.current.url));
        }
    }

    /**
     * With fewer than two list entries only a toast is shown. Otherwise the position for the new
     * entry is stored as -1, the title is refreshed first so it shows during loading, and
     * playCurrent reloads the queue.
     */
    static void onNextClick(Section3Activity activity) {
        if (navigator.list.count() < 2) {
            DialogHelper.showToast(R.string.hint_content_nomore);
        } else {
            navigator.move(-1);
            BookLikeDao.savePosition(navigator.list, navigator.current.url, -1);
            navigator.list.setCurrent(navigator.current.url);
            activity.updateTitle();
            activity.playCurrent();
        }
    }

    /**
     * Same steps as onNextClick but moving by +1.
     */
    static void onPrevClick(Section3Activity activity) {
        if (navigator.list.count() < 2) {
            DialogHelper.showToast(R.string.hint_content_nomore);
        } else {
            navigator.move(1);
            BookLikeDao.savePosition(navigator.list, navigator.current.url, -1);
            navigator.list.setCurrent(navigator.current.url);
            activity.updateTitle();
            activity.playCurrent();
        }
    }

    /**
     * Without a navigator the layout stays empty; the activity is registered before anything that
     * reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section3);
        if (navigator == null) {
            return;
        }
        navigator.activity = this;


        // The saved position is read once, from the list's store, and later seeds the audio seek.
        if (playQueue == null) {
            playQueue = new PagerState();
            playQueue.position = BookLikeDao.getPosition(navigator.list
                            .store,
                    navigator.current.url);
        }

        // Large screens and video entries switch to portrait only when the entry's orientation
        // text contains v; otherwise the current orientation is kept. Audio entries on smaller
        // screens follow the sensor.
        if (AppInfo.isLargeScreen() || navigator.currentEntry().btype != 12) {
            if (!TextUtils.isEmpty(navigator.currentEntry().orientation)) {
                //如果标记含v则为垂直模式
                if (navigator.currentEntry().orientation.indexOf("v") >= 0
                        && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }else{
            if ( getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

        }

        Vitamio.isInitialized(this);
        // The video view is looked up on every create, the other views only while footerBar is
        // still null.
        videoView = (VideoView) findViewById(R.id.videoView);

        if (footerBar == null) {
            titleText = (TextView) findViewById(R.id.titleText);
            footerBar = (LinearLayout) findViewById(R.id.footerBar);
            srcBtn = (UCBlock) findViewById(R.id.srcBtn);
            srcBtn2 = (UCBlock) findViewById(R.id.srcBtn2);
            topBar = (UCBlock) findViewById(R.id.topBar);

            //音频相关
            audioLayout = findViewById(R.id.audioLayout);
            logoView = (ImageView) findViewById(R.id.logoView);
            hintText = (TextView) findViewById(R.id.hintText);
            audioBar = (UCAudioBar) findViewById(R.id.audioBar);
        }

        //[start]初始默认色
        int type = navigator.currentEntry().btype;
        navigator.currentEntry();
        // Audio uses the current theme background on the video view and its root, shows the top
        // bar, and fills the title and hint. Video uses the dark theme background and shows the
        // page as the title.
        if (type == 12) {
            videoView.setBackgroundColor(ThemeManager.current().backgroundColor);
            videoView.getRootView().setBackgroundColor(ThemeManager.current().backgroundColor);

            topBar.setVisibility(View.VISIBLE);

            titleText.setText(navigator.current.title + " [by " + navigator.source.author + "]"); //标题
            hintText.setText(navigator.current.page);
        } else {
            videoView.getRootView().setBackgroundColor(ThemeManager.darkTheme.backgroundColor);
            titleText.setText(navigator.current.page + " [by " + navigator.source.author + "]"); //标题
        }
        // [finish]初始默认色

        mediaController = new MediaController(this);

        // The prepared, error, completion and UI-visibility callbacks come from listeners created
        // with this activity.
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new PlayerPreparedListener(this));
        videoView.setOnErrorListener(PlayerErrorListener.create(this));
        videoView.setOnCompletionListener(PlayCompletionListener.create(this));
        videoView.setOnSystemUiVisibilityChangeListener(SystemUiVisibilityListener.create(this));


        //点击查看源
        srcBtn.setOnLongClickListener(Section3SourceLongClickListener.create(this));
        srcBtn.setOnClickListener(Section3SourceClickListener.create(this));
        srcBtn2.setOnLongClickListener(Section3Source2LongClickListener.create(this));
        srcBtn2.setOnClickListener(Section3Source2ClickListener.create(this));

        //播放下一曲
        if (navigator.currentEntry().showNav) {
            // Navigation listeners are attached only when the entry enables navigation; otherwise
            // the audio bar has no next, previous or completion action.
            audioBar.setOnNextClick(PlayNextClickListener.create(this));

            // Completion advances by -1 like onNextClick, but without the list-size check.
            audioBar.setOnCompletion(() -> {
                navigator.move(-1);
                BookLikeDao.savePosition(navigator.list, navigator.current.url, -1);

                navigator.list.setCurrent(navigator.current.url);
                updateTitle();

                playCurrent();
            });

            audioBar.setOnPrevClick(PlayPrevClickListener.create(this));
        }

        // Playback starts 10 ms later, after onCreate has returned.
        ThreadUtil.runDelayed(10, () -> playCurrent());
    }

    /**
     * navigator is cleared first, so a pending load callback returns early; the audio service is
     * stopped whether or not onCreate finished.
     */
    @Override
    protected void onDestroy() {
        navigator = null;
        videoView = null;


        if (audioBar != null) {
            audioBar.stopTicker();
        }

        AudioServiceManager.stop(this);
        super.onDestroy();

        Log.v("onDestroy", Section3Activity.this.toString());
    }



    @Override
    public void onPause() {
        // Positions are converted to seconds: 95400 ms becomes 95.4 and is stored as 95. One
        // second or less is not stored, which leaves any earlier saved value in place.
        if (navigator != null && videoView != null) {
            float seconds = 0F;

            if (navigator.currentEntry().btype == 12){
                //音频模式
                seconds = (audioBar.getCurrentPosition()/ 1000f);
            }else {
                //视频模式
                seconds = videoView.getCurrentPosition() / 1000F;
            }
            if (seconds> 1F) {
                BookLikeDao.savePosition(navigator.list, navigator.current.url, (int) seconds);
            }
        }

        super.onPause();
    }

    /**
     * Full screen is reapplied each time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setFullScreen(true);
    }

}
