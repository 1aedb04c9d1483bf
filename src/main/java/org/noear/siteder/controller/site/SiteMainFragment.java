/*
 * Drives a site's home page. On first start it resolves the source from sourceUrl after a delay
 * and checks that it exists and that the user level allows it. It then wires the footer buttons,
 * builds pager parts for the hots, updates and tags nodes that are not hidden, and loads home data
 * into the shared pageData, which each part reads through refreshParts. The title views double as
 * tab headers restyled by highlightTitle, and a newer rule version may later replace source.
 */
package org.noear.siteder.controller.site;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.adapter.PageViewPagerAdapter;
import org.noear.siteder.dao.parser.ExploreParser;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteInfoDialog;
import org.noear.siteder.utils.ShortcutUtil;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.widget.PageView;
import org.noear.siteder.widget.skin.UCFooterBar;

/**
 * 网站的主页（发现页）面
 * */
public class SiteMainFragment extends BaseFragment {
    /**
     * Tab headers for the hots, updates and tags pages, in that order; each part keeps its header
     * as its view.
     */
    TextView title1;
    TextView title2;
    TextView title3;

    TextView sourceView;
    Button rewardBtn;
    Button loginBtn;
    UCFooterBar footerBar;
    ViewPager pageView;



    /**规则**/
    protected ActionResult source;

    /**
     * Must be set before start; when it is null, the delayed setup in onStart returns without
     * loading anything.
     */
    public String sourceUrl;




    HotsPart hotsPart;
    UpdatePart updatePart;
    TagsPart tagsPart;
    PageViewPagerAdapter listController;

    /**
     * Created lazily in loadPages and read by all three parts and by their click listeners.
     */
    protected ExploreParser pageData;


    /**
     * Resets all three headers to the normal colour at 20dip, then gives the chosen one the
     * selected colour at 36dip, so only one header looks active.
     */
    private void highlightTitle(TextView titleView) {
        //改变颜色和尺寸
        title1.setTextColor(ThemeManager.current().normalColor);
        title1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);

        title2.setTextColor(ThemeManager.current().normalColor);
        title2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);

        title3.setTextColor(ThemeManager.current().normalColor);
        title3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);

        titleView.setTextColor(ThemeManager.current().selectedColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,36);
    }

    /**
     * Fetches home data when isReset is true or no site items exist yet, showing a loading popup
     * until the callback runs. Otherwise it only rebinds the parts to the data already held.
     */
    private void loadPages(final boolean isReset) {

        if (pageData == null) {
            pageData = new ExploreParser();
        }

        // The display name is checked before it is shown in sourceView.
        source.checkDisplayName();

        sourceView.setText(source.displayName);
        if (isReset || pageData.siteItems.size() == 0) {
            DialogHelper.showLoading(activity);

            pageData.clear();

            // Result 1 refreshes the parts; any other result refreshes them only if some items
            // still loaded, so the parts are not rebound when a load yields nothing. The popup is
            // dismissed in every case.
            source.loadHome(pageData, source.pageIndex, isReset, result -> {
                if(result==1){
                    refreshParts();
                }else{
                    if (pageData.getItemCount() > 0) {
                        refreshParts();
                    }
                }


                DialogHelper.dismissPopup(this.activity);
            });
        } else {
            refreshParts();
        }
    }


    /**
     * Each part returns early when its node is hidden, the same flag that kept it out of the
     * pager.
     */
    private void refreshParts() {
        hotsPart.updateAdapter();
        updatePart.updateAdapter();
        tagsPart.updateAdapter();
    }

    @Override
    public final void onInit() {
        //调整底部条
        footerBar.adjustForNavBar(activity);
    }

    /**
     * Does nothing until onStart has resolved the source.
     */
    final void sharePage() {
        if(source!=null){
            source.share(activity);
        }
    }

    final void showSiteInfo() {
        SiteInfoDialog.showSiteDialog(this, source);
    }


    /**
     * Asks the source whether leaving is allowed, and runs the activity's back action when the
     * callback passes false.
     */
    void registerBackCallback() {
        if (source != null) {
            source.confirmLeave(activity, canBack -> {
                if (canBack == false) {
                    activity.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Setup runs only while source is null, so a later start skips it once a source is
        // resolved, and a failed lookup is retried on the next start.
        if (this.source == null) {
            // Everything below runs 400 ms later through ThreadUtil.runDelayed.
            ThreadUtil.runDelayed(400, () -> {
                if (this.sourceUrl != null) {
                    this.source = SourceApi.findSource(sourceUrl);

                    // An unknown url, or a source whose level exceeds AppConfig.userLevel, hides
                    // the footer bar, shows a toast and stops, leaving the page empty.
                    if (this.source == null) {
                        footerBar.setVisibility(View.GONE);
                        DialogHelper.showToast(R.string.hint_addin_no_right);
                        return;
                    }

                    if (source.level > AppConfig.userLevel) {
                        footerBar.setVisibility(View.GONE);
                        DialogHelper.showToast(R.string.hint_addin_no_permission);
                        return;
                    }
                } else {
                    return;
                }

                if (AppInfo.isLargeScreen()) {
                    footerBar.setPadLayout(false);
                }

                // The footer bar supplies the pin, search, refresh and source buttons, looked up
                // by these ids.
                View pinBtn = footerBar.getTextButton(1, R.id.pinBtn, "Pin");
                View searchBtn = footerBar.getImageBlock(R.id.searchBtn, R.drawable.search);
                View refreshBtn = footerBar.getIconButton(3, R.id.refreshBtn, R.drawable.refresh);
                View srcBtn = footerBar.getTextButton(3, R.id.srcBtn, "S");

                pinBtn.setOnClickListener(view -> {
                    if(source!=null) {
                        // A home-screen shortcut named after the source is created only when none
                        // with that name exists, so repeated taps add nothing.
                        if (ShortcutUtil.exists(activity, source.name) == false) {
                            ShortcutUtil.create(activity, 1, source.name, source.url);
                            DialogHelper.showToast(R.string.hint_pin);
                        }
                    }
                });

                //源视图点击
                srcBtn.setOnClickListener(view -> {
                    if(source!=null){
                        // Opens the home node's web url, falling back to the source url when that
                        // url is empty or null.
                        Navigator.openUrl(activity, TextUtils.isEmpty(source.homeNode.getWebUrl(null)) ? source.url : source.homeNode.getWebUrl(null));
                    }
                });

                //搜索按钮点击
                searchBtn.setOnClickListener(view -> Navigator.openSearch(SiteMainFragment.this, source, null));
                // A long press on the footer's more control opens the same search as the search
                // button and returns true to consume the event.
                footerBar.setOnMoreLongClickListener(view -> {
                    //搜索按钮长按
                    Navigator.openSearch(SiteMainFragment.this, source, null);
                    return true;
                });

                //页面刷新
                refreshBtn.setOnClickListener(view -> loadPages(true));


                //记录历史
                HistoryDao.record(source);

                //预加载
                SiteLoader.preload(source, 3);

                // The login and reward buttons show only when their nodes are not hidden, and the
                // reward button takes its text from its node's title.
                if (source.loginNode.hidden == false) {
                    loginBtn.setVisibility(View.VISIBLE);
                } else {
                    loginBtn.setVisibility(View.GONE);
                }

                //如果打赏入口可见
                if (source.rewardNode.hidden == false) {
                    rewardBtn.setText(source.rewardNode.title);
                    rewardBtn.setVisibility(View.VISIBLE);
                } else {
                    rewardBtn.setVisibility(View.GONE);
                }

                listController = new PageViewPagerAdapter();

                HistoryDao.add(source.url, source.name);

                if (source!=null && source.homeNode.showWeb() == false) {
                    footerBar.setItemsVisibility(View.GONE, R.id.srcBtn);
                }

                // All three parts are built even when hidden so that refreshParts can call each
                // one. Only the visible parts join partList, in hots, updates, tags order.
                hotsPart = new HotsPart(this, title1);
                updatePart = new UpdatePart(this, title2);
                tagsPart = new TagsPart(this, title3);

                List<PageView> partList = new ArrayList<>();

                if (source.hotsNode.hidden == false) {
                    partList.add(hotsPart);
                    this.title1.setText(source.hotsNode.title);
                    this.title1.setVisibility(View.VISIBLE);
                }

                if (source.updatesNode.hidden == false) {
                    partList.add(updatePart);
                    this.title2.setText(source.updatesNode.title);
                    this.title2.setVisibility(View.VISIBLE);
                }

                if (source.tagsNode.hidden == false) {
                    partList.add(tagsPart);
                    this.title3.setText(source.tagsNode.title);
                    this.title3.setVisibility(View.VISIBLE);
                }

                listController.setPages(pageView, partList);

                //页面选择
                listController.pageListener = (idx, part) ->
                        highlightTitle((TextView) ((PageView) part).view);

                // The first visible part's header is highlighted at start, matching the pager's
                // first page. The page listener then re-highlights by casting each part's view,
                // its header TextView.
                if (source.hotsNode.hidden == false) {
                    highlightTitle(title1); //高亮第1个
                } else if (source.updatesNode.hidden == false) {
                    highlightTitle(title2); //高亮第2个
                } else if (source.tagsNode.hidden == false) {
                    highlightTitle(title3); //高亮第3个
                }


                //如果搜索入口隐藏
                if (source.searchNode.hidden) {
                    footerBar.setItemsVisibility(View.GONE, R.id.searchBtn);
                }


                // Passing false loads data only when no site items exist yet.
                loadPages(false);

                //检查最新规则 //检查更新
                SiteLoader.checkLatest(source.id, source.url, latest -> {
                    // A newer version from checkLatest is reloaded, and on result 1 it replaces
                    // source; the parts and footer set up above are not rebuilt.
                    if (latest != null && latest.version > source.version) {
                        //如果一样，不用升级
                        SiteLoader.reloadBook(latest.result, false, (result, reloaded) -> {
                            if (result == 1) {
                                //表示加载成功了
                                //替换新的
                                source = reloaded;
                            }
                        });
                    }
                });


                // Called last, once source is set; SiteMainFragmentImpl delays it by a further 100
                // ms.
                registerBackCallback();
            });
        }
    }
}
