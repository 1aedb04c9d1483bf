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
import org.noear.siteder.controller.adapter.PagerAdapter;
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
    TextView title1;
    TextView title2;
    TextView title3;

    TextView sourceView;
    Button rewardBtn;
    Button loginBtn;
    UCFooterBar footerBar;
    ViewPager pageView;



    /**规则**/
    protected ActionResult book;

    public String bookId;




    HotsPart hotsPart;
    UpdatePart updatePart;
    TagsPart tagsPart;
    PagerAdapter listController;

    protected ExploreParser pageData;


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

    private void loadPages(final boolean isReset) {

        if (pageData == null) {
            pageData = new ExploreParser();
        }

        book.checkDisplayName();

        sourceView.setText(book.displayName);
        if (isReset || pageData.siteItems.size() == 0) {
            DialogHelper.showLoading(activity);

            pageData.clear();

            book.loadHome(pageData, book.pageIndex, isReset, result -> {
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

    final void sharePage() {
        if(book!=null){
            book.share(activity);
        }
    }

    final void openBook() {
        SiteInfoDialog.showSiteDialog(this, book);
    }


    void registerBackCallback() {
        if (book != null) {
            book.confirmLeave(activity, canBack -> {
                if (canBack == false) {
                    activity.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (this.book == null) {
            ThreadUtil.runDelayed(400, () -> {
                if (this.bookId != null) {
                    this.book = SourceApi.findSource(bookId);

                    if (this.book == null) {
                        footerBar.setVisibility(View.GONE);
                        DialogHelper.showToast(R.string.hint_addin_no_right);
                        return;
                    }

                    if (book.level > AppConfig.userLevel) {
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

                View btn1 = footerBar.getTextButton(1, R.id.pinBtn, "Pin");
                View btn2 = footerBar.getImageBlock(R.id.searchBtn, R.drawable.search);
                View btn3 = footerBar.getIconButton(3, R.id.refreshBtn, R.drawable.refresh);
                View btn4 = footerBar.getTextButton(3, R.id.srcBtn, "S");

                btn1.setOnClickListener(view -> {
                    if(book!=null) {
                        if (ShortcutUtil.exists(activity, book.name) == false) {
                            ShortcutUtil.create(activity, 1, book.name, book.url);
                            DialogHelper.showToast(R.string.hint_pin);
                        }
                    }
                });

                //源视图点击
                btn4.setOnClickListener(view -> {
                    if(book!=null){
                        Navigator.openUrl(activity, TextUtils.isEmpty(book.homeNode.getWebUrl(null)) ? book.url : book.homeNode.getWebUrl(null));
                    }
                });

                //搜索按钮点击
                btn2.setOnClickListener(view -> Navigator.openSearch(SiteMainFragment.this, book, null));
                footerBar.setOnMoreLongClickListener(view -> {
                    //搜索按钮长按
                    Navigator.openSearch(SiteMainFragment.this, book, null);
                    return true;
                });

                //页面刷新
                btn3.setOnClickListener(view -> loadPages(true));


                //记录历史
                HistoryDao.record(book);

                //预加载
                SiteLoader.preload(book, 3);

                if (book.loginNode.hidden == false) {
                    loginBtn.setVisibility(View.VISIBLE);
                } else {
                    loginBtn.setVisibility(View.GONE);
                }

                //如果打赏入口可见
                if (book.rewardNode.hidden == false) {
                    rewardBtn.setText(book.rewardNode.title);
                    rewardBtn.setVisibility(View.VISIBLE);
                } else {
                    rewardBtn.setVisibility(View.GONE);
                }

                listController = new PagerAdapter();

                HistoryDao.add(book.url, book.name);

                if (book!=null && book.homeNode.showWeb() == false) {
                    footerBar.setItemsVisibility(View.GONE, R.id.srcBtn);
                }

                hotsPart = new HotsPart(this, title1);
                updatePart = new UpdatePart(this, title2);
                tagsPart = new TagsPart(this, title3);

                List<PageView> partList = new ArrayList<>();

                if (book.hotsNode.hidden == false) {
                    partList.add(hotsPart);
                    this.title1.setText(book.hotsNode.title);
                    this.title1.setVisibility(View.VISIBLE);
                }

                if (book.updatesNode.hidden == false) {
                    partList.add(updatePart);
                    this.title2.setText(book.updatesNode.title);
                    this.title2.setVisibility(View.VISIBLE);
                }

                if (book.tagsNode.hidden == false) {
                    partList.add(tagsPart);
                    this.title3.setText(book.tagsNode.title);
                    this.title3.setVisibility(View.VISIBLE);
                }

                listController.setPages(pageView, partList);

                //页面选择
                listController.pageListener = (idx, part) ->
                        highlightTitle((TextView) ((PageView) part).view);

                if (book.hotsNode.hidden == false) {
                    highlightTitle(title1); //高亮第1个
                } else if (book.updatesNode.hidden == false) {
                    highlightTitle(title2); //高亮第2个
                } else if (book.tagsNode.hidden == false) {
                    highlightTitle(title3); //高亮第3个
                }


                //如果搜索入口隐藏
                if (book.searchNode.hidden) {
                    footerBar.setItemsVisibility(View.GONE, R.id.searchBtn);
                }


                loadPages(false);

                //检查最新规则 //检查更新
                SiteLoader.checkLatest(book.id, book.url, latest -> {
                    if (latest != null && latest.version > book.version) {
                        //如果一样，不用升级
                        SiteLoader.reloadBook(latest.result, false, (result, book2) -> {
                            if (result == 1) {
                                //表示加载成功了
                                //替换新的
                                book = book2;
                            }
                        });
                    }
                });


                registerBackCallback();
            });
        }
    }
}
