package org.noear.siteder.controller.site;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import org.noear.siteder.App;
import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.model.BookItem;
import org.noear.siteder.model.GridItem;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.style.CornerDrawableUtil;
import org.noear.siteder.model.SearchModel;
import org.noear.siteder.widget.cell.ResultCell;

public class SiteSearchFragment extends BaseFragment {

    EditText searchEdit;

    Button searchButton;

    Button searchMoreButton;

    GridView resultGrid;

    View alphaBlock;
    
    GenericAdapter<BookItem> resultAdapter;

    SearchModel searchModel;
    public String keyword;
    public ActionResult source;
    /**
     * The adapter exists before activity is set. The cell factory reads activity only when a cell
     * is created.
     */
    public SiteSearchFragment(){
        resultAdapter = new GenericAdapter<>(() -> new ResultCell(activity));
    }
    @Override
    public final void onInit() {
        DensityUtil.setupGrid(resultGrid, true, ThemeManager.isImmersive());
    }

    
    /**
     * Cached results win: if the model already holds books, they are shown again and no request is
     * made. silient only keeps the keyboard open.
     */
    final void search(boolean silient) {
        //优先检查，缓存里的有没有找到数据
        if (searchModel.books.size() > 0) {
            resultAdapter.items = searchModel.books;
            resultGrid.setAdapter(resultAdapter);
            return;
        } else {
            if (!silient) {
                //关闭输入法
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        }

        String key = searchEdit.getText().toString();

        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (SourceApi.isFilterMatch(key)) {
            DialogHelper.showToast(R.string.hint_search_bad_key);
            return;
        }

        // A leading "@" turns off name search, then every "@" is removed. For example, "@ab@c"
        // searches "abc" with searchByName false.
        searchModel.searchByName = !key.startsWith("@");
        key = key.replace("@", "");

        //重置开始查找
        resultAdapter.items = searchModel.books;
        resultGrid.setAdapter(resultAdapter);

        DialogHelper.showSearchLoading(activity);

        // searchMore asks all sources with type 0; otherwise only the current source is queried.
        if (searchModel.searchMore) {
            searchModel.reset();

            // Code 1 refreshes the grid as each source reports. The popup is dismissed on every
            // callback. Empty-result toasts wait until done equals total.
            SourceApi.searchAll(searchModel, key, searchModel.sourceKey, source, 0, (code, percent) -> {

                if (code == 1) {
                    resultAdapter.items = searchModel.books;
                    resultAdapter.notifyDataSetChanged();
                }

                DialogHelper.dismissPopup(activity);

                if (percent.done == percent.total) {
                    if (searchModel.books.size() == 0) {
                        // A negative final code with no books shows a network error; any other
                        // code means nothing matched.
                        if (code < 0) {
                            DialogHelper.showToast(R.string.error_net);
                        } else {
                            DialogHelper.showToast(R.string.hint_search_no);
                        }
                    }
                }
            });
        } else {
            //单个查找
            searchModel.reset();
            // If the single-source search finds nothing without error, it offers to widen.
            // Confirming sets searchMore and calls search again.
            source.search(searchModel, key, searchModel.sourceKey, source.searchNode, (code) -> {
                if (code == 1) {
                    resultAdapter.items = searchModel.books;
                    resultAdapter.notifyDataSetChanged();
                }

                DialogHelper.dismissPopup(activity);

                if (searchModel.books.size() == 0) {
                    if (code < 0) {
                        DialogHelper.showToast(R.string.error_net);
                    } else {
                        DialogHelper.showToast(R.string.hint_search_no);

                        DialogHelper.showConfirmDialog(activity, R.string.hint_search_more, R.string.btn_ok, R.string.btn_cancel, (bool) -> {
                            if (bool) {
                                searchModel.searchMore = true;
                                search(false);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The annotated subclass overrides this to run the search after a delay.
     */
    void refreshResults() {
        search(true);
    }

    /**
     * Drops cached books and searchMore, so the next search is a fresh single-source query.
     */
    final void resetSearch() {
        searchModel.searchMore = false;
        searchModel.reset();
        search(false);
    }

    void resultItemClick(int pos) {
        BookItem book = searchModel.books.get(pos);
        ActionResult source0 = SourceApi.findSource(book.url);

        // The source is not in the cache: the book opens with its own extra.
        if (source0 == null) {
            //缓存没有找到
            Navigator.openBook(this, book, book.kind);
        } else {
            // Sources with minSdk 26 or more open through openSource when their config supports
            // the id. All other cases open as a book entry.
            if (source0.engine >= 26) {
                if (source0.getTagNode(book.url).isMatch(book.url)) {
                    //支持原url
                    GridItem temp = new GridItem(book.name, book.url);
                    Navigator.openSource(this, source0, temp);

                } else {
                    //不支持原url
                    Navigator.openBook(this, book, source0.getBookDtype(book.url));
                }
            } else {
                Navigator.openBook(this, book, source0.getBookDtype(book.url));
            }
        }
    }

    /**
     * IME done, next or go, and a hardware Enter key-down, start a fresh search. Enter key-up and
     * other actions return false.
     */
    final boolean handleEditorAction(int actionId, KeyEvent keyEvent) {
        boolean handled = true;

        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_GO
                || ((keyEvent != null)
                && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

            resetSearch();
            searchEdit.clearFocus();
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration cfg) {
        super.onConfigurationChanged(cfg);

        // One column per 320dp, at least one. For example, 1080 px at density 3 gives 1080 / 960 =
        // 1 column.
        int numColumns = App.getDisplayMetrics2().widthPixels / DensityUtil.dpToPx(320.0F);
        if (numColumns <= 0)
            numColumns = 1;

        resultGrid.setNumColumns(numColumns);
    }

    @Override
    public void onStart() {
        super.onStart();

        searchEdit.setTextColor(ThemeManager.current().textColor);
        searchEdit.setBackgroundColor(ThemeManager.current().backgroundColor);

        if (AppInfo.isLargeScreen()) {
          alphaBlock.setBackgroundColor(ThemeManager.current().accentColor);
        }

        int numColumns = App.getDisplayMetrics2().widthPixels / DensityUtil.dpToPx(320.0F);
        if (numColumns <= 0)
            numColumns = 1;

        resultGrid.setNumColumns(numColumns);

        // searchModel is null only on the first start. Listeners, the corner drawable and the
        // initial search are set up once; later starts keep the cached results.
        if (searchModel == null) {
            //缓存建立
            searchModel = new SearchModel();

            resultGrid.setOnItemClickListener(ResultItemClickListener.create(this));
            searchEdit.setOnEditorActionListener(SiteSearchEditorActionListener.create(this));

            CornerDrawableUtil.apply(searchEdit);

            if (keyword != null) {
                searchEdit.setText(keyword);
            }

            refreshResults();
        }
    }

}
