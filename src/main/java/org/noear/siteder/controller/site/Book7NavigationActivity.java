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

import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.AudioServiceManager;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.model.PagerState;
import org.noear.siteder.model.PlayableSource;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.utils.ResUtils;
import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.widget.skin.UCAudioBar;
import org.noear.siteder.widget.skin.UCBlock;
import org.noear.siteder.widget.skin.UCButton;

/**
 * Plays a book's media list, either as audio or as video depending on detail.type, and stores the
 * playback position on the shelf. The book to show is handed over through the static field book,
 * which must be set before the activity starts.
 */
public class Book7NavigationActivity extends BaseActivity {
    /**
     * This is static so a caller can set it before launch. onDestroy clears it, so a later start
     * without a new assignment leaves the layout empty.
     */
    public static BookConfigDao book;
    public ActionResult source;
    SiteNode detail;

    PagerState playlist;
    MediaController mediaController;

    VideoView videoView;
    LinearLayout controlLayout;

    UCBlock audioBlock;
    UCAudioBar audioBar;
    View audioPanel;
    ImageView coverImage;


    UCBlock resumeBlock;
    UCButton favoriteButton;
    UCBlock downloadBlock;


    TextView titleText;
    TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_7);

        // Without a book there is nothing to load, and the layout stays empty.
        if(book == null){
            return;
        }

        // Saved progress is read once, before anything plays. The first audio seek then uses it
        // up.
        if(playlist == null){
            playlist = new PagerState(source, book);
            playlist.progress = BookLikeDao.getPosition(book, book.url);
        }

        // Views are built only on this path or after a fetch. A source assigned beforehand skips
        // loading and initViews.
        if(source == null) {
            source = SourceApi.findSource(book.url);

            if(source == null){
                DialogHelper.showConfirmDialog(this, R.string.source_null_error, R.string.tip_confirm, 2131623947, (r) -> {
                    if (r) {
                        SiteLoader.load(Book7NavigationActivity.this, book.url, (v) -> {
                            source = v;
                            initViews();
                        });
                    } else {
                        onFetchFailed();
                    }
                });

                return;
            }

            //源版本比较
            if(source.engine > AppConfig.userLevel){
                DialogHelper.showToast(R.string.source_version_error);
                return;
            }

            HistoryDao.record(source);

            initViews();
            //设置布局
        }
    }

    private void initViews() {
        detail = source.getBookNode(book.url);

        // On phones, audio lets the screen follow the sensor. Otherwise an orientation string
        // containing "v" forces portrait. Orientation is only requested when it differs from the
        // current one.
        if(AppInfo.isLargeScreen() == false  && detail.btype==12){
            if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }else {
            if (TextUtils.isEmpty(detail.orientation) == false) {
                if (detail.orientation.indexOf("v") >= 0) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }

        Vitamio.isInitialized(this);

        videoView = findViewById(R.id.video);


        // Views are looked up only once, so a second initViews call, such as after a fetch, reuses
        // them.
        if(controlLayout == null){
            infoText = findViewById(2131558428);
            controlLayout = findViewById(R.id.controllayout);

            resumeBlock = findViewById(R.id.adv_resume);

            audioBlock = findViewById(R.id.adv_audio);

            favoriteButton = findViewById(R.id.adv_favorite);

            downloadBlock = findViewById(R.id.adv_download);

            audioPanel = findViewById(R.id.audio_panel);
            coverImage = findViewById(R.id.audio_img);
            titleText = findViewById(R.id.audio_title);
            audioBar = findViewById(R.id.audio_pb);
        }

        if(detail.btype==12){//audio
            videoView.setBackgroundColor(ThemeManager.current().backgroundColor);
            videoView.getRootView().setBackgroundColor(ThemeManager.current().backgroundColor);

            audioBlock.setVisibility(View.VISIBLE);
            infoText.setText("[by " + source.author + "]");

            titleText.setText(book.name);

            // Audio uses ProgressMediaController, while video uses the stock Vitamio controller.
            mediaController = new ProgressMediaController(this, this);
        }else {//video
            videoView.getRootView().setBackgroundColor(ThemeManager.darkTheme.backgroundColor);
            infoText.setText(book.name + " [by " + source.author + "]");

            mediaController = new MediaController(this);
        }


        if(BookLikeDao.isLiked(book)){
            favoriteButton.state = 1;
            favoriteButton.setBackgroundResource(R.drawable.ic_favorite_selected);
        }


        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnErrorListener((mp, what, extra) -> showPrompt());
        // When an item ends, index moves on. Past the last item only the controller is shown, and
        // index stays beyond the end. The toast number is 1-based: index 2 shows "3".
        videoView.setOnCompletionListener((mp) -> {
            //播放下一个
            playlist.index++;
            if (playlist.size() > playlist.index) {
                videoView.setVideoPath(playlist.get(playlist.index).url);
                videoView.start();
                mediaController.show();
                DialogHelper.showToastText(ResUtils.getString(R.string.search_play_num).replace("{num}", "" + (playlist.index + 1)));
            } else {
                mediaController.show();
            }
        });
        videoView.setOnSystemUiVisibilityChangeListener((visibility) -> showLoading(true));

        //收藏
        favoriteButton.setOnClickListener((v) -> {
            if (playlist != null && source != null) {
                if (favoriteButton.state == 0) {
                    BookLikeDao.addLike(book, source, false);
                    favoriteButton.state = 1;
                    favoriteButton.setBackgroundResource(R.drawable.ic_favorite_selected);
                } else {
                    BookLikeDao.removeLike(book);
                    favoriteButton.state = 0;
                    favoriteButton.setBackgroundResource(2130837531);
                }
            }
        });
        favoriteButton.setOnLongClickListener((v) -> {
            if (playlist != null && source != null) {
                BookLikeDao.addLike(book, source, true);
                favoriteButton.state = 1;
                favoriteButton.setBackgroundResource(R.drawable.ic_favorite_selected);
            }
            return true;
        });


        resumeBlock.setOnLongClickListener((v) -> {
            onBackPressed();
            return true;
        });
        resumeBlock.setOnClickListener((v) -> {
            if (book != null) {
                Navigator.openUrl(this, book.getSourceUrl(source));
            }
        });

        downloadBlock.setOnLongClickListener((v) -> {
            onBackPressed();
            return true;
        });
        downloadBlock.setOnClickListener((v) -> {
            if (book != null) {
                Navigator.openUrl(this, book.getSourceUrl(source));
            }
        });

        //加载目录
        Book7NavigationActivity book_tmp = this;
        // r == 1 means the chapters loaded. Any other value hides the loading indicator and shows
        // the search error.
        ThreadUtil.postDelayed(10, () -> {
            DialogHelper.showLoading(book_tmp);
            source.loadNode(playlist, false, book.url, source.getBookNode(book.url), (r) -> {
                if (r == 1) {
                    // An empty list asks whether to open the page in a browser and reload, or to
                    // close the activity.
                    if (playlist.size() == 0) {
                        DialogHelper.dismissPopup(book_tmp);

                        DialogHelper.showConfirmDialog(book_tmp, R.string.search_empty, R.string.search_continue, R.string.tip_cancel, (rr) -> {
                            if (rr) {
                                Navigator.openUrl(book_tmp, book.url);
                                reload();
                            } else {
                                finish();
                            }
                        });
                    } else {
                        // Playback always starts from the first item.
                        playlist.index = 0;
                        PlayableSource item = playlist.get(playlist.index);

                        if (detail.btype == 12) {//audio

                            audioPanel.setVisibility(View.VISIBLE);
                            audioBar.setVisibility(View.VISIBLE);

                            ImageLoaderHelper.displayImage(coverImage, item.cover, book.url);

                            //播放进度
                            audioBar.seekTo2(playlist.progress*1000);
                            playlist.progress = 0;

                            AudioServiceManager.start(book_tmp, item.url, null);
                        } else {
                            audioPanel.setVisibility(View.GONE);
                            audioBar.setVisibility(View.GONE);

                            videoView.setVideoPath(item.url);
                            videoView.requestFocus();
                            videoView.start();

                            // Lists with more than one item announce the total count and that item
                            // 1 is playing.
                            if (playlist.size() > 1) {
                                DialogHelper.showToastText(ResUtils.getString(R.string.search_num).replace("{num}", playlist.size() + ""));
                                DialogHelper.showToastText(ResUtils.getString(R.string.search_play_num).replace("{num}", "1"));
                            }
                        }

                        // The book goes onto the shelf only after a non-empty list has loaded.
                        BookLikeDao.markViewed(book, source);
                    }
                } else {
                    //错误
                    DialogHelper.showToast(R.string.search_error);
                    DialogHelper.dismissPopup(book_tmp);
                }
            });
        });
    }

    /**
     * Returning true tells the player that the error was handled.
     */
    final boolean showPrompt(){
        DialogHelper.dismissPopup(this);

        DialogHelper.showConfirmDialog(this, R.string.video_empty, R.string.search_continue, R.string.tip_cancel, (r)->{
            if (r) {
                Navigator.openUrl(this, detail.getWebUrl(book.url));
                reload();
            } else {
                finish();
            }
        });

        controlLayout.setVisibility(View.VISIBLE);
        audioBlock.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clearing the static book keeps a later launch from reusing this one.
        videoView = null;
        book = null;
        if(audioBar != null) {
            audioBar.stopTicker();
        }

        AudioServiceManager.stop(this);
        super.onDestroy();
        Log.v("onDestroy",toString());
    }

    @Override
    public void onPause() {
        // Audio position comes from the bar and video position from the view, both converted from
        // milliseconds to seconds. Positions of 1 s or less are not saved, so an early pause keeps
        // the earlier progress. The cast truncates, so 83.7 s is stored as 83.
        if (videoView != null && source!= null) {
            float curr = 0;
            if(book.getNode(source).btype==12) {//audio
                curr = audioBar.getCurrentPosition()/1000f;
            }else{
                curr = videoView.getCurrentPosition()/1000f;
            }

            if(curr > 1) {
                BookLikeDao.saveProgress(book.getKey(), book.url, (int)curr);
            }
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showLoading(true);
    }

    private void showLoading(boolean enabled) {
        setFullScreen(enabled);
    }

    private void onFetchFailed() {
        applyWindowStyle();
    }

    private void reload() {
        superFinish();
    }
}
