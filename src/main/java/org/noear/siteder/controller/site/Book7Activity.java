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
import org.noear.siteder.model.PlayableSource;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.AudioServiceManager;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.model.PagerState;
import org.noear.siteder.utils.ResUtils;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.widget.skin.UCAudioBar;
import org.noear.siteder.widget.skin.UCBlock;
import org.noear.siteder.widget.skin.UCButton;

/**
 * Plays a book's playlist. Kind 12 is played through the audio service with a cover image; every
 * other kind plays in the VideoView, in the browser or in an external player.
 */
public class Book7Activity extends BaseActivity{
    public ActionResult addin;

    public static BookConfigDao bookData;

    PagerState playlist;

    MediaController mediaController;

    VideoView videoView;
    UCAudioBar audioBar;
    LinearLayout footerBar;
    UCBlock topBar;
    TextView titleText;
    UCBlock sourceBtn;
    UCButton likeButton;
    UCBlock sourceBtnAlt;
    View audioLayout;
    ImageView logoView;
    TextView hintText;

    SiteNode currentBook;

    //播放下一个，没有下一个时显示控制栏
    static void playNext(Book7Activity activity) {
        activity.playlist.index++;
        if (activity.playlist.size() > activity.playlist.index) {
            VideoView videoView = activity.videoView;
            PagerState playlist = activity.playlist;
            videoView.setVideoPath(playlist.get(playlist.index).url);
            activity.videoView.start();
            activity.mediaController.show();
            DialogHelper.showToastText(ResUtils.getString(R.string.format_play_now).replace("{num}", "" + (activity.playlist.index + 1)));
        } else {
            activity.mediaController.show();
        }
    }

    private void initPlayer(){
        currentBook = addin.getBookNode(bookData.url);

        // On screens that are not large, kind 12 follows the sensor. Otherwise an orientation
        // string containing "v" forces portrait. The orientation is requested only when it
        // differs, to avoid needless requests.
        if(AppInfo.isLargeScreen() == false && currentBook.btype == 12){
            if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

        }else if(TextUtils.isEmpty(currentBook.orientation) == false && currentBook.orientation.indexOf("v")>=0){
            if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }


        //第一次必须调用
        Vitamio.isInitialized(this);

        videoView = (VideoView) findViewById(R.id.videoView);

        // footerBar marks whether the views have already been looked up, so they are found only
        // once.
        if (footerBar == null) {
            titleText = (TextView) findViewById(R.id.titleText);
            footerBar = (LinearLayout) findViewById(R.id.footerBar);
            sourceBtn = (UCBlock) findViewById(R.id.srcBtn);
            topBar =    (UCBlock) findViewById(R.id.topBar);
            likeButton =(UCButton) findViewById(R.id.likeBtn);
            sourceBtnAlt = (UCBlock) findViewById(R.id.srcBtn2);


            audioLayout = (View) findViewById(R.id.audioLayout);
            logoView = (ImageView) findViewById(R.id.logoView);
            hintText = (TextView) findViewById(R.id.hintText);
            audioBar = (UCAudioBar) findViewById(R.id.audioBar);


        }

        // Kind 12 gets the themed background and its own controller; other kinds get the dark
        // theme background and the stock MediaController.
        if(currentBook.btype == 12) {
            videoView.setBackgroundColor(ThemeManager.current().backgroundColor);
            videoView.getRootView().setBackgroundColor(ThemeManager.current().backgroundColor);
            topBar.setVisibility(View.VISIBLE);

            titleText.setText( "[by " + addin.author + "]");
            hintText.setText(bookData.name);

            mediaController = new Book7MediaController(this, this);
        }else{
            videoView.getRootView().setBackgroundColor(ThemeManager.darkTheme.backgroundColor);
            titleText.setText(bookData.name + " [by " + addin.author + "]");

            mediaController = new MediaController(this);
        }

        if (BookLikeDao.isLiked(bookData) == true) {
            likeButton.state = 1;
            likeButton.setBackgroundResource(R.drawable.liked);
        }

        videoView.setMediaController(mediaController);

        videoView.setOnPreparedListener(new Book7PreparedListener(this));
        videoView.setOnErrorListener(Book7ErrorListener.create(this));
        videoView.setOnCompletionListener(Book7CompletionListener.create(this));

        videoView.setOnSystemUiVisibilityChangeListener(Book7SystemUiListener.create(this));

        likeButton.setOnClickListener(Book7ViewClickListener.create(this));
        likeButton.setOnLongClickListener(Book7ViewLongClickListener.create(this));

        sourceBtn.setOnLongClickListener(Book7LongClickListener.create(this));
        sourceBtn.setOnClickListener(Book7ClickListener.create(this));
        sourceBtnAlt.setOnLongClickListener(Book7SecondLongClickListener.create(this));
        sourceBtnAlt.setOnClickListener(Book7ButtonClickListener.create(this));

        ThreadUtil.runDelayed(10, () -> {
            //1.显示载入中
            DialogHelper.showLoading(this);
            addin.loadNode(playlist, false, bookData.url, addin.getBookNode(bookData.url), state -> {
                if (state == 1) {
                    if (TextUtils.isEmpty(bookData.name)) {
                        bookData.name = playlist.title;
                        bookData.logo = playlist.logo;
                        hintText.setText(bookData.name);
                    }
                    // A successful load with an empty playlist offers the web page instead.
                    // Choosing it calls superFinish; closing calls finish.
                    if (playlist.size() == 0) {
                        DialogHelper.dismissPopup(this);
                        //告诉用户，这里可以在线玩
                        DialogHelper.showConfirmDialog(this, R.string.dialog_txt_play_web, R.string.btn_web_play, R.string.btn_close, (isOk2) -> {
                            if (isOk2) {
                                Navigator.openWebPage(this, bookData.url);
                                superFinish();

                            } else {
                                finish();
                            }
                        });
                        return;
                    } else {
                        // Playback always starts from the first item.
                        playlist.index = 0;

                        PlayableSource item = playlist.get(playlist.index);

                        if(currentBook.btype == 12){
                            audioLayout.setVisibility(View.VISIBLE);
                            audioBar.setVisibility(View.VISIBLE);

                            ImageLoaderHelper.displayImage(logoView, item.coverUrl, bookData.url);

                            // startPosition is in seconds and seekTo2 takes milliseconds, so 90
                            // becomes 90000. It is reset to 0 so the saved offset is applied only
                            // once.
                            audioBar.seekTo2(playlist.startPosition * 1000);
                            playlist.startPosition = 0;
                            AudioServiceManager.start(this,item.url, null);
                        }else if(item.url.startsWith("WEB::")){
                            DialogHelper.dismissPopup(this);
                            Navigator.openWebPage(this, item.url.replace("WEB::",""));
                            superFinish();
                        }else{
                            audioLayout.setVisibility(View.GONE);
                            audioBar.setVisibility(View.GONE);

                            // The built-in player forces landscape; the external player takes over
                            // and this activity closes.
                            if (ThemeManager.useOuterPlayer() == false) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                videoView.setVideoPath(item.url);
                                videoView.requestFocus();
                                videoView.start();

                                // The total and current-item toasts appear only when there is more
                                // than one item.
                                if (playlist.size() > 1) {
                                    DialogHelper.showToastText(ResUtils.getString(R.string.format_play_total).replace("{num}", playlist.size() + ""));
                                    DialogHelper.showToastText(ResUtils.getString(R.string.format_play_now).replace("{num}", "1"));
                                }
                            } else {
                                Navigator.openExternalPlayer(this, item.url);

                                superFinish();
                            }
                        }



                        //标识为已阅读
                        BookLikeDao.markViewed(bookData, addin);
                    }
                } else {
                    // Any state other than 1 is reported as a parse error.
                    DialogHelper.showToast(R.string.error_parse);
                    DialogHelper.dismissPopup(this);
                }

            });
        });
    }

    static void onSystemUiChanged(Book7Activity activity) {
        activity.setFullScreen(true);
    }

    /**
     * Always returns true. It shows both bars behind the dialog.
     */
    final boolean showPlayError(){
        DialogHelper.dismissPopup(this);
        DialogHelper.showConfirmDialog(this, R.string.dialog_txt_play_error, R.string.btn_web_play, R.string.btn_close, (isOk1) -> {
            if (isOk1) {
                Navigator.openBrowser(this, currentBook.getWebUrl(bookData.url));
                superFinish();
            } else {
                finish();
            }
        });


        footerBar.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Does nothing until both the playlist and the source exist. Like state 0 adds a like; any
     * other state removes it.
     */
    static void toggleLike(Book7Activity activity) {
        if (activity.playlist != null && activity.addin != null) {
            if (activity.likeButton.state == 0) {
                BookLikeDao.addLike(bookData, activity.addin, false);
                activity.likeButton.state = 1;
                activity.likeButton.setBackgroundResource(R.drawable.liked);
            } else {
                BookLikeDao.removeLike(bookData);
                activity.likeButton.state = 0;
                activity.likeButton.setBackgroundResource(R.drawable.like);
            }
        }
    }

    /**
     * Returns true even when nothing is done, so the long click is always consumed.
     */
    static boolean forceLike(Book7Activity activity) {
        if (activity.playlist != null && activity.addin != null) {
            BookLikeDao.addLike(bookData, activity.addin, true);
            activity.likeButton.state = 1;
            activity.likeButton.setBackgroundResource(R.drawable.liked);
        }
        return true;
    }

    static boolean onSourceLongClick(Book7Activity activity) {
        activity.onBackPressed();
        return true;
    }

    static void onSourceClick(Book7Activity activity) {
        if (bookData != null) {
            Navigator.openWebPage(activity, bookData.getSourceUrl(activity.addin));
        }
    }

    static boolean onSourceAltLongClick(Book7Activity activity) {
        activity.onBackPressed();
        return true;
    }

    static void onSourceAltClick(Book7Activity activity) {
        if (bookData != null) {
            Navigator.openWebPage(activity, bookData.getSourceUrl(activity.addin));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_book7);

        // Without bookData only the layout is shown and nothing else is initialised; onPause then
        // skips saving because videoView is null.
        if(bookData == null){
            return;
        }

        if(playlist == null) {
            playlist = new PagerState(bookData);
            // The saved progress is in whole seconds and becomes the first item's start offset.
            playlist.startPosition = BookLikeDao.getPosition(bookData, bookData.url);
        }

        if (addin == null) {
            addin = SourceApi.findSource(bookData.url);

            if( addin == null){
                DialogHelper.showConfirmDialog(this, R.string.hint_addin_need_new, R.string.btn_install, R.string.btn_cancel, (isOk) -> {
                    if (isOk) {
                        SiteLoader.load(this, bookData.url, (site) -> {
                            addin = site;
                            initPlayer();
                        });
                    } else {
                        applyWindowStyle();
                    }
                });

            }else if(addin.level > AppConfig.userLevel){
                DialogHelper.showToast(R.string.hint_addin_no_permission);
            }else {
                HistoryDao.record( addin);
                initPlayer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        //video and config should be destroyed
        videoView = null;
        // bookData is static, so clearing it affects every instance. onPause has already used it,
        // because it runs before onDestroy.
        bookData = null;

        if (audioBar != null) {
            audioBar.stopTicker();
        }

        // Stops the audio service whatever kind was played.
        AudioServiceManager.stop(this);

        super.onDestroy();

        Log.v("onDestroy", toString());
    }

    @Override
    public void onPause() {
        // Progress is saved as whole seconds and only when it is over one second. For example,
        // 1500 ms is saved as 1, while 900 ms is not saved.
        if (videoView != null && addin != null) {
            float seekingSeconds = 0;

            SiteNode detail = bookData.getNode(addin);

            if (detail.btype == 12) {
                seekingSeconds = audioBar.getCurrentPosition() / 1000F;
            } else {
                seekingSeconds = videoView.getCurrentPosition() / 1000F;
            }


            if (seekingSeconds > 1.0F) {
                BookLikeDao.saveProgress(bookData.getKey(), bookData.url, (int)seekingSeconds);
            }
        }

        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setFullScreen(true);
    }
}
