/*
 * Searches every source and spreads the results across four pager tabs: exact titles, title
 * matches, author matches and other matches. The first onStart builds the model, the pages and the
 * pager, and attaches the listeners. Submitting through the keyboard or the button calls
 * submitSearch, which validates and parses the key, clears the pages, shows the loading popup and
 * calls search. search runs SourceApi.searchAll and refreshes the four pages from its callback. A
 * page change reaches onTabChange through TabChangeListener, which highlights that page's title.
 */
package org.noear.siteder.controller.site;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.noear.siteder.AppInfo;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.adapter.PageViewPagerAdapter;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.utils.style.CornerDrawableUtil;
import org.noear.siteder.model.SearchTabsModel;
import org.noear.siteder.widget.PageView;

public class SearchTabsFragment extends BaseFragment {

    /**
     * The view fields must be set before onStart, which uses them without null checks.
     */
    EditText searchEdit;

    Button searchButton;

    ViewPager pager;

    TextView tabTitle1;

    TextView tabTitle2;

    TextView tabTitle3;

    TextView tabTitle4;

    View background;

    SearchListWidget tabPage1;
    SearchListWidget tabPage2;
    SearchListWidget tabPage3;
    SearchListWidget tabPage4;

    /**
     * Null until the first onStart; that null check makes the one-time setup run once per fragment
     * instance.
     */
    SearchTabsModel searchModel;
    PageViewPagerAdapter pagerController;

    /**
     * A keyword set before the first onStart is put into the search box and submitted at once.
     */
    public String keyword;
    /**
     * Passed unchanged to SourceApi.searchAll; 0 unless a caller sets it.
     */
    public int searchType = 0;

    /**
     * Every title is first reset to the accent colour at 20 dip, then the target gets the selected
     * colour at 36 dip. The order matters because the target is one of the four titles.
     */
    private void highlightTab(TextView target) {
        tabTitle1.setTextColor(ThemeManager.current().getTabTheme().accentColor);
        tabTitle1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        tabTitle2.setTextColor(ThemeManager.current().getTabTheme().accentColor);
        tabTitle2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        tabTitle3.setTextColor(ThemeManager.current().getTabTheme().accentColor);
        tabTitle3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        tabTitle4.setTextColor(ThemeManager.current().getTabTheme().accentColor);
        tabTitle4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        target.setTextColor(ThemeManager.current().getTabTheme().selectedColor);
        target.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
    }

    /**
     * Passes no single source (null), so every source is searched; the callback can run several
     * times as sources report.
     */
    private void search(String key) {
        searchModel.reset();

        SourceApi.searchAll(searchModel, key, searchModel.sourceKey, null, searchType, (code, percent) -> {
            // The pages are refreshed only on code 1, while the loading popup is dismissed on
            // every callback.
            if (code == 1) {
                tabPage1.setItems(searchModel.exactTitles);
                tabPage2.setItems(searchModel.titleMatches);
                tabPage3.setItems(searchModel.authorMatches);
                tabPage4.setItems(searchModel.otherMatches);
            }

            DialogHelper.dismissPopup(activity);

            // The empty-result toast waits for the last report (done == total): a negative code
            // shows hint_welcome, any other code shows hint_search_no.
            if (percent.done == percent.total) {
                if ((searchModel.exactTitles.size()
                        + searchModel.titleMatches.size()
                        + searchModel.authorMatches.size()
                        + searchModel.otherMatches.size()) == 0) {

                    if (code < 0) {
                        DialogHelper.showToast(R.string.hint_welcome);
                    } else {
                        DialogHelper.showToast(R.string.hint_search_no);
                    }
                }
            }
        });
    }

    // 切换页时高亮对应的标题
    final void onTabChange(PageView tab) {
        // tab.view must be a TextView, or the cast throws.
        highlightTab((TextView) tab.view);
    }

    /**
     * The keyboard is hidden and the model cleared first. The search itself runs only when
     * HistoryDao.getAll(!ThemeManager.isFilterOn()) returns a non-empty list.
     */
    final void submitSearch() {
        //关闭输入法
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

        searchModel.reset();

        if (!(HistoryDao.getAll(!ThemeManager.isFilterOn()).size() == 0)) {
            String key = searchEdit.getText().toString();
            // An empty key stops before the loading popup, with no toast.
            if (TextUtils.isEmpty(key)) {
                return;
            }

            if (SourceApi.isFilterMatch(key)) {
                DialogHelper.showToast(R.string.hint_search_bad_key);
                return;
            }

            // Example "@abc@": searchByName becomes false, searchMore becomes true, and the key
            // sent is "abc".
            searchModel.searchByName = !key.startsWith("@");
            searchModel.searchMore = key.endsWith("@");

            key = key.replace("@", "");

            searchModel.reset();

            // Rebinding right after the reset makes the pages show the reset model's lists, not
            // lists from an earlier search.
            tabPage1.setItems(searchModel.exactTitles);
            tabPage2.setItems(searchModel.titleMatches);
            tabPage3.setItems(searchModel.authorMatches);
            tabPage4.setItems(searchModel.otherMatches);

            DialogHelper.showSearchLoading(activity);

            // When no sources are loaded yet, the search runs once after 100 ms. searchKey is needed
            // because key is reassigned and cannot be captured.
            SourceApi.ensureSourceList();

            if (SourceApi.sources.size() == 0) {
                String searchKey = key;
                ThreadUtil.postDelayed(100, () -> search(searchKey));
            } else {
                search(key);
            }
        }
    }

    void resubmit() {
        submitSearch();
    }

    /**
     * Returns true and submits for DONE, NEXT or GO, or for an Enter key-down event. Anything
     * else, such as an Enter key-up, returns false so the system handles it.
     */
    final boolean handleEditorAction(int actionId, KeyEvent keyEvent) {
        boolean handled = true;

        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_GO
                || ((keyEvent != null)
                && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

            submitSearch();
            // Clearing focus after submitting takes the cursor out of the search box.
            searchEdit.clearFocus();
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The theme colours are applied on every start, while the block below runs only once.
        searchEdit.setTextColor(ThemeManager.current().textColor);

        if (AppInfo.isLargeScreen()) {
            background.setBackgroundColor(ThemeManager.current().accentColor);
        }

        if (searchModel == null) {
            //缓存建立
            searchModel = new SearchTabsModel();
            pagerController = new PageViewPagerAdapter();

            // Numbers 1 to 4 pair each page with its title and with one of the model's four result lists.
            tabPage1 = new SearchListWidget(this, 1, tabTitle1);
            tabPage2 = new SearchListWidget(this, 2, tabTitle2);
            tabPage3 = new SearchListWidget(this, 3, tabTitle3);
            tabPage4 = new SearchListWidget(this, 4, tabTitle4);

            // The first title starts highlighted before any page change is reported.
            highlightTab(tabTitle1);

            pagerController.setPages(pager, tabPage1, tabPage2, tabPage3, tabPage4);
            pagerController.pageListener = new TabChangeListener(this);

            searchEdit.setOnEditorActionListener(TabsEditorActionListener.create(this));

            CornerDrawableUtil.apply(searchEdit);

            searchButton.setOnClickListener(SearchSubmitClickListener.create(this));

            //默认搜索设置
            if (keyword != null) {
                searchEdit.setText(keyword);
                // resubmit goes through submitSearch, so a preset keyword gets the same checks and
                // needs the setup above to be done first.
                resubmit();
            }
        }
    }
}
