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
import org.noear.siteder.dao.BookLoader;
import org.noear.siteder.dao.AudioHelper;
import org.noear.siteder.dao.ToastUtil;
import org.noear.siteder.dao.ImageLoader;
import org.noear.siteder.dao.BookFetcher;
import org.noear.siteder.dao.store.BookInfo;
import org.noear.siteder.dao.store.ShelfStore;
import org.noear.siteder.dao.store.SourceStore;
import org.noear.siteder.dao.source.BookDetail;
import org.noear.siteder.dao.source.BookSource;
import org.noear.siteder.core.data.PlaylistState;
import org.noear.siteder.models.MediaItem;
import org.noear.siteder.utils.DelayedTask;
import org.noear.siteder.utils.ResourceHelper;
import org.noear.siteder.AppUtil;
import org.noear.siteder.IntentHelper;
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
    public static BookInfo book;
    public BookSource source;
    BookDetail detail;

    PlaylistState playlist;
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
            playlist = new PlaylistState(source, book);
            playlist.progress = ShelfStore.getProgress(book, book.url);
        }

        // Views are built only on this path or after a fetch. A source assigned beforehand skips
        // loading and initViews.
        if(source == null) {
            source = BookLoader.load(book.url);

            if(source == null){
                ToastUtil.showConfirm(this, R.string.source_null_error, R.string.tip_confirm, 2131623947, (r) -> {
                    if (r) {
                        BookFetcher.fetch(Book7NavigationActivity.this, book.url, (v) -> {
                            source = v;
                            initViews();
                        });
                    }
                    onFetchFailed();
                });

                return;
            }

            //源版本比较
            if(source.version > AppConfig.MAX_VERSION){
                ToastUtil.show(R.string.source_version_error);
                return;
            }

            SourceStore.save(source);

            initViews();
            //设置布局
        }
    }

    private void initViews() {
        detail = source.getDetail(book.url);

        // On phones, audio lets the screen follow the sensor. Otherwise an orientation string
        // containing "v" forces portrait. Orientation is only requested when it differs from the
        // current one.
        if(AppUtil.isPad() == false  && detail.type==12){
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

        if(detail.type==12){//audio
            videoView.setBackgroundColor(ThemeManager.getTheme().backgroundColor);
            videoView.getRootView().setBackgroundColor(ThemeManager.getTheme().backgroundColor);

            audioBlock.setVisibility(View.VISIBLE);
            infoText.setText("[by " + source.author + "]");

            titleText.setText(book.name);

            // Audio uses ProgressMediaController, while video uses the stock Vitamio controller.
            mediaController = new ProgressMediaController(this, this);
        }else {//video
            videoView.getRootView().setBackgroundColor(ThemeManager.nightTheme.backgroundColor);
            infoText.setText(book.name + " [by " + source.author + "]");

            mediaController = new MediaController(this);
        }


        if(ShelfStore.isFavorite(book)){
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
                ToastUtil.show(ResourceHelper.getString(R.string.search_play_num).replace("{num}", "" + (playlist.index + 1)));
            } else {
                mediaController.show();
            }
        });
        videoView.setOnSystemUiVisibilityChangeListener((visibility) -> showLoading(true));

        //收藏
        favoriteButton.setOnClickListener((v) -> {
            if (playlist != null && source != null) {
                if (favoriteButton.state == 0) {
                    ShelfStore.addFavorite(book, source, false);
                    favoriteButton.state = 1;
                    favoriteButton.setBackgroundResource(R.drawable.ic_favorite_selected);
                } else {
                    ShelfStore.removeFavorite(book);
                    favoriteButton.state = 0;
                    favoriteButton.setBackgroundResource(2130837531);
                }
            }
        });
        favoriteButton.setOnLongClickListener((v) -> {
            if (playlist != null && source != null) {
                ShelfStore.addFavorite(book, source, true);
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
                IntentHelper.openUrl(this, book.getOpenUrl(source));
            }
        });

        downloadBlock.setOnLongClickListener((v) -> {
            onBackPressed();
            return true;
        });
        downloadBlock.setOnClickListener((v) -> {
            if (book != null) {
                IntentHelper.openUrl(this, book.getOpenUrl(source));
            }
        });

        //加载目录
        Book7NavigationActivity book_tmp = this;
        // r == 1 means the chapters loaded. Any other value hides the loading indicator and shows
        // the search error.
        DelayedTask.post(10, () -> {
            ToastUtil.showLoading(book_tmp);
            source.loadChapters(playlist, false, book.url, source.getDetail(book.url), (r) -> {
                if (r == 1) {
                    // An empty list asks whether to open the page in a browser and reload, or to
                    // close the activity.
                    if (playlist.size() == 0) {
                        ToastUtil.hideLoading(book_tmp);

                        ToastUtil.showConfirm(book_tmp, R.string.search_empty, R.string.search_continue, R.string.tip_cancel, (rr) -> {
                            if (rr) {
                                IntentHelper.openUrl(book_tmp, book.url);
                                reload();
                            } else {
                                finish();
                            }
                        });
                    } else {
                        // Playback always starts from the first item.
                        playlist.index = 0;
                        MediaItem item = playlist.get(playlist.index);

                        if (detail.type == 12) {//audio

                            audioPanel.setVisibility(View.VISIBLE);
                            audioBar.setVisibility(View.VISIBLE);

                            ImageLoader.load(coverImage, item.cover, book.url);

                            //播放进度
                            audioBar.seekTo(playlist.progress*1000);
                            playlist.progress = 0;

                            AudioHelper.play(book_tmp, item.url, null);
                        } else {
                            audioPanel.setVisibility(View.GONE);
                            audioBar.setVisibility(View.GONE);

                            videoView.setVideoPath(item.url);
                            videoView.requestFocus();
                            videoView.start();

                            // Lists with more than one item announce the total count and that item
                            // 1 is playing.
                            if (playlist.size() > 1) {
                                ToastUtil.show(ResourceHelper.getString(R.string.search_num).replace("{num}", playlist.size() + ""));
                                ToastUtil.show(ResourceHelper.getString(R.string.search_play_num).replace("{num}", "1"));
                            }
                        }

                        // The book goes onto the shelf only after a non-empty list has loaded.
                        ShelfStore.add(book, source);
                    }
                } else {
                    //错误
                    ToastUtil.show(R.string.search_error);
                    ToastUtil.hideLoading(book_tmp);
                }
            });
        });
    }

    /**
     * Returning true tells the player that the error was handled.
     */
    final boolean showPrompt(){
        ToastUtil.hideLoading(this);

        ToastUtil.showConfirm(this, R.string.video_empty, R.string.search_continue, R.string.tip_cancel, (r)->{
            if (r) {
                IntentHelper.openUrl(this, detail.getShareUrl(book.url));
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
            audioBar.release();
        }

        AudioHelper.stop(this);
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
            if(book.getDetail(source).type==12) {//audio
                curr = audioBar.getCurrentPosition()/1000f;
            }else{
                curr = videoView.getCurrentPosition()/1000f;
            }

            if(curr > 1) {
                ShelfStore.updateProgress(book.getName(), book.url, (int)curr);
            }
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showLoading(true);
    }
}
