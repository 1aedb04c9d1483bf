/*
 * Drives a reader screen around a static SectionNavigator. onCreate checks orientation, binds the
 * views and picks one of four reading fragments from the navigator's view settings. It also
 * attaches the audio bar, source button and seek bar listeners. The static next, previous and
 * audio-completion handlers move the navigator, record the new entry in the list and in storage,
 * then reload through a shared callback singleton. Taps near the view centre toggle the toolbar,
 * and the side and title bars follow it. Back navigation first unwinds the fragment back stack,
 * and only then clears the navigator and leaves.
 */
package org.noear.siteder.controller.site;

import android.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.dao.AudioServiceManager;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.ReaderSettings;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.core.ConfigLoader;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.model.SectionNavigator;
import org.noear.siteder.widget.skin.UCAudioBar;
import org.noear.siteder.widget.skin.UCBlock;
import org.noear.siteder.widget.skin.UCLightBar;
import org.noear.siteder.widget.skin.UCSection1Bar;

/**
 * Reader screen for one section. The static navigator is assigned before this activity is
 * created; without it, onCreate returns early and the layout stays empty. Back navigation clears
 * it again.
 */
public class Section1Activity extends BaseActivity {
    /**
     * Shared by every instance and by the static handlers, which reach the live screen only
     * through navigator.activity, set in onCreate.
     */
    public static SectionNavigator navigator;
    public UCSection1Bar toolbar;
    UCLightBar leftBar;
    public RelativeLayout titleView;
    public TextView titleText;
    public TextView timeText;

    View audioLayout;
    ImageView logoView;
    TextView hintText;

    UCBlock srcBtn2;
    UCAudioBar audioBar;

    /**
     * The four reading fragments are built together once per instance in onCreate and kept, so
     * onBackPressed can hand the same objects back to the navigator.
     */
    HorizontalClickFragment horizontalClickFragment = null;
    VerticalClickFragment verticalClickFragment = null;
    VerticalFlowFragment verticalFlowFragment = null;
    HorizontalFlowFragment horizontalFlowFragment = null;

    /**
     * Set on the first showInfo(false) call, so the bars are revealed only once per instance and
     * later calls change nothing.
     */
    boolean barShown = false;

    /**
     * Does nothing while the navigator or its source is missing. With a numeric index, 1 is added
     * before the string is joined, so index 4 of a section with 20 items gives "5/20 ", then the
     * section page and the author tag.
     */
    public static void updatePageTitle(Section1Activity activity, Chapter page) {
        if (navigator != null && navigator.source != null) {
            activity.titleText.setText(page.index + 1 + "/" + page.section.itemCount + " " + page.section.page + " [by " + navigator.source.author + "]");
        }
    }

    /**
     * With fewer than two list entries there is nowhere to go, so only a toast is shown; when
     * move(-1) fails, nothing happens. Otherwise the new entry's position is stored as -1, the
     * list marks it current, and it is loaded without forcing through the shared next-section
     * callback.
     */
    static void onNextClick() {
        if (navigator.list.count() < 2) {
            DialogHelper.showToast(R.string.hint_content_nomore);
        } else if (navigator.move(-1)) {
            BookLikeDao.savePosition(navigator.list, navigator.current.url, -1);
            navigator.list.setCurrent(navigator.current.url);
            navigator.load(false, NextSectionLoadCallback.getInstance());
        }
    }

    /**
     * Follows the same steps as onNextClick but skips the list-size check and loads through the
     * audio callback, so playback can chain on to the following entry.
     */
    static void onAudioCompletion() {
        if (navigator.move(-1)) {
            BookLikeDao.savePosition(navigator.list, navigator.current.url, -1);
            navigator.list.setCurrent(navigator.current.url);
            navigator.load(false, AudioNextSectionLoadCallback.getInstance());
        }
    }

    /**
     * Mirror of onNextClick that moves by +1 and ends in the previous-section callback.
     */
    static void onPrevClick() {
        if (navigator.list.count() < 2) {
            DialogHelper.showToast(R.string.hint_content_nomore);
        } else if (navigator.move(1)) {
            BookLikeDao.savePosition(navigator.list, navigator.current.url, -1);
            navigator.list.setCurrent(navigator.current.url);
            navigator.load(false, PrevSectionLoadCallback.getInstance());
        }
    }

    /**
     * Returns true even when no screen is registered, so the long press is always reported as
     * consumed and no click follows it.
     */
    static boolean onSrcLongClick() {
        if (navigator != null && navigator.activity != null) {
            navigator.activity.onBackPressed();
        }
        return true;
    }

    /**
     * The current entry decides whether a web view is offered; when it is, the web address is
     * derived from the current url.
     */
    static void onSrcClick() {
        if (!navigator.currentEntry().showWeb()) {
            DialogHelper.showToast(R.string.hint_addin_no_s);
        } else {
            String url = navigator.currentEntry().getWebUrl(navigator.current.url);
            Navigator.showWeb(navigator.activity, url);
        }
    }

    static void showBackHint() {
        DialogHelper.showToast(R.string.hint_addin_s_back);
    }

    /**
     * Ignored while the play list is empty. The hit zone is a box around the centre of the section
     * view, 80 dp each side on large screens and 150 dp otherwise. With a 1080 px wide view and
     * 150 dp at 3x density (450 px), centerX is 540, so only x from 91 to 989 counts as a hit.
     */
    public final void handleTap(int x, int y) {
        if (navigator.playList.size() == 0)
            return;

        int centerX = toolbar.section.view.width / 2;
        int centerY = toolbar.section.view.height / 2;

        int xMinSize = 0;
        int yMinSize = 0;
        if (AppInfo.isLargeScreen()) {
            xMinSize = DensityUtil.dp2px(80F);
            yMinSize = DensityUtil.dp2px(80F);
        } else {
            xMinSize = DensityUtil.dp2px(150F);
            yMinSize = DensityUtil.dp2px(150F);
        }

        boolean hasHit = false;

        if (Math.abs(x - centerX) < xMinSize) {
            if (Math.abs(y - centerY) < yMinSize) {
                hasHit = true;

                if (toolbar.getVisibility() == View.GONE) {
                    toolbar.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setVisibility(View.GONE);
                }
            }
        }

        // After a hit the side bar follows the toolbar. The title view is hidden with it only when
        // the title setting is off, but it is always shown when the toolbar appears.
        if (hasHit) {
            if (this.toolbar.getVisibility() == View.GONE) {
                leftBar.setVisibility(View.GONE);

                if (!ReaderSettings.isShowTitle()) {
                    titleView.setVisibility(View.GONE);
                }

            } else {
                if (navigator.playList.size() > 0) {
                    leftBar.setVisibility(View.VISIBLE);
                }

                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With force, it fills and shows the audio panel: cover image, page hint, list name with
     * author as the title, and the config time. Without force it only reveals the bars, guarded by
     * barShown.
     */
    public final void showInfo(boolean force) {
        if (force) {
            audioBar.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.VISIBLE);

            //封面加载
            ImageLoaderHelper.displayImage(logoView, navigator.list.logo, navigator.book.url);

            hintText.setText(navigator.current.page);

            //标题
            titleText.setText(navigator.list.name + " [by " + navigator.source.author + "]");
            timeText.setText(ConfigLoader.getTime());
        } else {
            if (barShown == false) {
                barShown = true;

                leftBar.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides both bars; the title view stays when the title setting is on.
     */
    public final void hideBars() {
        toolbar.setVisibility(View.GONE);
        leftBar.setVisibility(View.GONE);

        if (!ReaderSettings.isShowTitle()) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * While fragments sit on the back stack, back pops one and restores the reading fragment and
     * title state instead of leaving.
     */
    @Override
    public void onBackPressed() {

        FragmentManager manager = getFragmentManager();
        if (manager.getBackStackEntryCount() > 0) { //后退时还原
            manager.popBackStack();
            // Popping can change the window, so full screen is reapplied.
            setFullScreen(true);

            System.gc(); //清内存

            // Fragment choice: model 0 picks the vertical flow (direction 0) or the horizontal flow.
            // Any other model picks vertical (direction 0) or horizontal click paging. onCreate uses
            // the same mapping, so keep the two in step.
            if (navigator.viewSettings.modelIndex == 0) {
                if (navigator.viewSettings.directionIndex == 0) {
                    navigator.setFragment(verticalFlowFragment);
                } else {
                    navigator.setFragment(horizontalFlowFragment);
                }
            } else {
                if (navigator.viewSettings.directionIndex == 0) {
                    navigator.setFragment(verticalClickFragment);
                } else {
                    navigator.setFragment(horizontalClickFragment);
                }
            }

            // Title visibility is reset from the setting, undoing any tap toggle.
            if (ReaderSettings.isShowTitle()) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        } else {

            // Cleared before finishing, so a later onCreate without a freshly assigned navigator
            // returns early.
            navigator = null;
            System.gc(); //清内存

            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_section1);
        setFullScreen(true);

        if (navigator == null) {
            return;
        }

        // Registered first, so the static handlers and the navigator can reach this screen.
        navigator.activity = this;
        if (navigator == null || navigator.current == null || navigator.current.url == null) {
            Log.v("Section1Navigation.Url", "null");
        } else {
            Log.v("Section1Navigation.Url", navigator.current.url);
        }


        // When the requested orientation does not match the view settings, the change is requested
        // and setup stops there. Views, fragments and listeners are bound only on a create whose
        // orientation already matches.
        int orientation = getRequestedOrientation();

        if (ReaderSettings.isLandscape(navigator.viewSettings)) {
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                return;
            }
        } else {
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                return;
            }
        }

        // Views are looked up once per instance; toolbar doubles as the marker that the rest were
        // found too.
        if (toolbar == null) {
            toolbar = (UCSection1Bar) findViewById(R.id.toolbar);
            leftBar = (UCLightBar) findViewById(R.id.leftbar);
            titleView = (RelativeLayout) findViewById(R.id.titleView);
            titleText = (TextView) findViewById(R.id.titleText);
            timeText = (TextView) findViewById(R.id.timeText);

            audioLayout = findViewById(R.id.audioLayout);
            logoView = (ImageView) findViewById(R.id.logoView);
            hintText = (TextView) findViewById(R.id.hintText);
            audioBar = (UCAudioBar) findViewById(R.id.audioBar);
            srcBtn2 = (UCBlock) findViewById(R.id.srcBtn2);
        }

        if (horizontalClickFragment == null) {
            horizontalClickFragment = new HorizontalClickFragment();

            verticalClickFragment = new VerticalClickFragment();

            verticalFlowFragment = new VerticalFlowFragment();

            horizontalFlowFragment = new HorizontalFlowFragment();
        }

        // Uses the same model and direction mapping as onBackPressed.
        if (navigator.viewSettings.modelIndex == 0) {
            if (navigator.viewSettings.directionIndex == 0) {
                navigator.setFragment(verticalFlowFragment);
            } else {
                navigator.setFragment(horizontalFlowFragment);
            }
        } else {
            if (navigator.viewSettings.directionIndex == 0) {
                navigator.setFragment(verticalClickFragment);
            } else {
                navigator.setFragment(horizontalClickFragment);
            }
        }

        //播放下一曲
        audioBar.setOnNextClick(Section1NextClickListener.getInstance());

        // Audio bar callbacks and the source button listeners are shared singletons rather than
        // objects holding this activity.
        audioBar.setOnCompletion(Section1AudioCompletionListener.getInstance());

        audioBar.setOnPrevClick(Section1PrevClickListener.getInstance());

        //点击查看源
        srcBtn2.setOnLongClickListener(Section1SourceLongClickListener.getInstance());
        srcBtn2.setOnClickListener(Section1SourceClickListener.getInstance());

        // The seek bar listener is the one built per instance, holding this activity.
        this.toolbar.setOnProgressChange(new Section1SeekBarListener(this));


        // Runs 300 ms after setup finishes.
        ThreadUtil.runDelayed(300, Section1BackHintTask.getInstance());
    }

    /**
     * audioBar is null when onCreate returned early, hence the check. The navigator is not cleared
     * here; only onBackPressed does that.
     */
    @Override
    protected void onDestroy() {
        if (audioBar != null) {
            audioBar.stopTicker();
        }

        AudioServiceManager.stop(this);

        super.onDestroy();

        Log.v("onDestroy", Section1Activity.this.toString());
    }

    /**
     * Full screen is reapplied each time the screen becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setFullScreen(true);
    }


}
