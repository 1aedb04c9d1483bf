/*
 * Shows the current section as a vertical list of Episode rows and lets the reader move around it.
 * loadData resets a reusable SectionItemList, adds three header rows, then asks the source to load
 * the section's nodes. The load callback appends a footer, binds the adapter on success and
 * scrolls back to the saved position. A single tap near the screen centre toggles the toolbar and
 * side bar, and a long press saves an image row or copies a text row. The background follows the
 * Section2 theme setting, and refresh reapplies it.
 */
package org.noear.siteder.controller.site;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.noear.siteder.App;
import org.noear.siteder.AppInfo;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.controller.adapter.ExtraSpaceLayoutManager;
import org.noear.siteder.controller.adapter.ItemViewHolder;
import org.noear.siteder.controller.adapter.RecyclerListAdapter;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.Section2Settings;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.model.Episode;
import org.noear.siteder.utils.BitmapUtils;
import org.noear.siteder.utils.ClipboardHelper;
import org.noear.siteder.core.ConfigLoader;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.GestureHelper;
import org.noear.siteder.utils.GestureType;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.model.Section2Navigator;
import org.noear.siteder.model.SectionItemList;
import org.noear.siteder.widget.cell.ContentCell;
import org.noear.siteder.widget.skin.UCLightBar;
import org.noear.siteder.widget.skin.UCSection2Bar;

public class Section2Activity extends BaseActivity {
    /**
     * Assigned before the screen is created. onBackPressed clears it, and the load callback checks
     * it, so a late result after leaving does nothing.
     */
    public static Section2Navigator navigator;

    RecyclerView listView;
    public UCLightBar leftBar;
    UCSection2Bar toolbar;
    public RelativeLayout titleView;
    TextView titleText;
    TextView timeText;

    ExtraSpaceLayoutManager layoutManager;
    public RecyclerListAdapter<Episode> adapter;
    /**
     * Created on the first load and reused afterwards, cleared and refilled on each later load.
     */
    public SectionItemList session;

    /**
     * A null bitmap is ignored without a toast.
     */
    static void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapUtils.saveToGallery(App.getAppContext(), bitmap);
            DialogHelper.showToast(R.string.state_save_photo);
        }
    }

    /**
     * Themes 1 to 3 select fixed colours; any other value, including 0, uses the current app
     * theme's background.
     */
    private void applyBackground() {
        switch (Section2Settings.getTheme()) {
            case 1:
                listView.setBackgroundColor(Section2Settings.beigeColor);
                break;

            case 2:
                listView.setBackgroundColor(Section2Settings.darkBrownText);
                break;

            case 3:
                listView.setBackgroundColor(Section2Settings.mintColor);
                break;

            default:
                listView.setBackgroundColor(ThemeManager.current().backgroundColor);
                break;
        }
    }

    /**
     * Values of 0 or less are ignored. The seek bar range ends at the last index: with 50 items
     * and value 12, the range is set to 49 with the thumb at 12, the list jumps to row 12, and 12
     * is stored against the current url.
     */
    final void scrollToItem(int value) {
        if (value > 0) {
            session.index = value;
            toolbar.setProgressRange(session.count() - 1, session.index);

            listView.scrollToPosition(value);

            //处理缓存
            navigator.saveValue(navigator.current.url, session.index);
        }
    }

    /**
     * Returns at once without a navigator.
     */
    public final void loadData() {
        if (navigator == null) {
            return;
        }

        if (session == null) {
            session = new SectionItemList(navigator.current);
        }

        DialogHelper.showToastLoading(this);

        // The session is cleared and the adapter notified before the headers are added, so the
        // list drops the previous section's rows before the new ones arrive.
        session.clear();
        session.section = navigator.current;

        adapter.notifyDataSetChanged();

        //增加头部
        session.addItem("[by " + navigator.source.author + "]");
        session.addItem(navigator.list.name);
        session.addItem(navigator.current.page);

        // Runs when the source finishes. The footer is appended whatever the result, but the
        // adapter is bound and the title updated only when the result is 1; the loading toast is
        // cancelled either way.
        navigator.source.loadNode(session, false, navigator.current.url, navigator.currentEntry(), integer -> {
            if (navigator == null) {
                return;
            }

            Episode footer = new Episode(session.name, "", 99, false);
            session.items.add(footer);

            if (integer == 1) {
                listView.setAdapter(adapter.setItems(session.items));

                titleText.setText(navigator.current.page);
            }

            DialogHelper.cancelToast(this);

            // The saved position is read now and applied 200 ms later, after the adapter has been
            // bound; a position of 0 or less leaves the list at the top.
            int scrollIndex = BookLikeDao.getPosition(navigator.book, navigator.current.url);
            ThreadUtil.runDelayed(200, () -> {
                if (scrollIndex > 0 && navigator != null) {
                    scrollToItem(scrollIndex);
                }
            });
        });
    }

    /**
     * Reapplies the background and redraws the rows.
     */
    public final void refresh() {
        applyBackground();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        navigator = null;
        super.onBackPressed();
    }

    /**
     * The screen stays empty when the navigator or its source is missing, and a source whose
     * engine value is below 18 is refused with a toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section2);

        if (navigator == null || navigator.source == null) {
            return;
        }

        if (navigator.source.engine < 18) {
            DialogHelper.showToast(R.string.hint_addin_no_low);
            return;
        }

        navigator.activity = this;

        // Views are looked up once per instance, and the title and time are filled at the same
        // moment.
        if (listView == null) {
            listView = (RecyclerView) findViewById(R.id.listView);
            toolbar = (UCSection2Bar) findViewById(R.id.toolbar);
            leftBar = (UCLightBar) findViewById(R.id.leftbar);
            titleView = (RelativeLayout) findViewById(R.id.titleView);
            titleText = (TextView) findViewById(R.id.titleText);
            timeText = (TextView) findViewById(R.id.timeText);

            titleText.setText(navigator.current.page);
            timeText.setText(ConfigLoader.getTime());
        }

        // The layout manager is set before loadData, so the adapter bound in its callback lays out
        // vertically.
        layoutManager = new ExtraSpaceLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.extraSpace = 400;

        listView.setLayoutManager(layoutManager);

        // Each row view is a fresh ContentCell made by this factory.
        adapter = new RecyclerListAdapter<>(() -> new ContentCell(this));

        applyBackground();

        loadData();

        //处理列表点击时事件
        GestureHelper.bind(listView, (gestureType, event) -> {
            if (gestureType == GestureType.onSingleTapUp) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Screen size is measured once and cached on the toolbar; in immersive mode the
                // status bar height is added to the height.
                if (toolbar.screenWidth == 0) {
                    DisplayMetrics displayMetrics = App.getAppContext().getResources().getDisplayMetrics();
                    if (ThemeManager.isImmersive()) {
                        toolbar.screenWidth = displayMetrics.widthPixels;
                        toolbar.screenHeight = displayMetrics.heightPixels + DensityUtil.getStatusBarHeight();
                    } else {
                        toolbar.screenWidth = displayMetrics.widthPixels;
                        toolbar.screenHeight = displayMetrics.heightPixels;
                    }
                }

                // Uses the same centre hit box as the reader screen: 80 dp each side on large
                // screens, 150 dp otherwise. On a 1920 px tall screen centerY is 960, and at 3x
                // density only y from 511 to 1409 counts as a hit.
                int centerX = toolbar.screenWidth / 2;
                int centerY = toolbar.screenHeight / 2;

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

                // The side bar follows the toolbar's new state only after a hit.
                if (hasHit) {
                    if (toolbar.getVisibility() == View.GONE) {
                        leftBar.setVisibility(View.GONE);
                    } else {
                        leftBar.setVisibility(View.VISIBLE);
                    }
                }

            }

            // The pressed row index comes from ItemViewHolder.clickState. Types 9 and 10 are
            // treated as images and saved through the bitmap consumer when the theme allows it;
            // every other type copies its content as text when allowed.
            if (gestureType == GestureType.onLongPress) {
                int index = ItemViewHolder.clickState;
                Episode item = session.get(index);

                if (item.type == 9 || item.type == 10) {
                    if (ThemeManager.canSaveImage()) {
                        ImageLoaderHelper.loadBitmap(item.content, null, BitmapSingleConsumer.getInstance());
                    }
                } else {
                    if (ThemeManager.canCopyText()) {
                        //处理复制内容功能
                        ClipboardHelper.copy(item.content);
                        DialogHelper.showToast(R.string.state_copy);
                    }
                }
            }

            return false;
        });

        // The scroll, seek and back-hint handlers each hold this activity.
        listView.addOnScrollListener(new Section2ScrollListener(this));

        //绑定滚动条事件
        toolbar.setOnProgressChange(new ProgressSeekListener(this));


        // The back hint message is sent 300 ms after setup.
        new Section2BackHintHandler(this).sendEmptyMessageDelayed(0, 300);
    }



    /**
     * Full screen is reapplied whenever the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setFullScreen(true);
    }
}
