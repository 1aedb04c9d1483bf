package org.noear.siteder.controller.site;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import common.data.DataBuilder;

import org.noear.engine.FieldNode;
import org.noear.siteder.App;
import org.noear.siteder.R;
import org.noear.siteder.models.ChapterItem;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.controller.adapter.ChapterAdapter;
import org.noear.siteder.core.data.SearchResults;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.ThemeSettings;
import org.noear.siteder.dao.BookLoader;
import org.noear.siteder.dao.ToastUtil;
import org.noear.siteder.dao.ImageLoader;
import org.noear.siteder.dao.BookFetcher;
import org.noear.siteder.dao.store.BookInfo;
import org.noear.siteder.dao.store.ShelfStore;
import org.noear.siteder.dao.store.SourceStore;
import org.noear.siteder.dao.source.BookDetail;
import org.noear.siteder.dao.source.BookSource;
import org.noear.siteder.dao.source.ViewFactory;
import org.noear.siteder.utils.DelayedTask;
import org.noear.siteder.utils.ScreenUtil;
import org.noear.siteder.utils.ClipboardUtil;
import org.noear.siteder.utils.ImageSaver;
import org.noear.siteder.utils.ShortcutUtil;
import org.noear.siteder.AppUtil;
import org.noear.siteder.IntentHelper;
import org.noear.siteder.widget.list.ChapterItemView;
import org.noear.siteder.widget.skin.UCFooterBar;

/**
 * Builds a search form from the source's form fields and lists the results. The static field book
 * must be set before launch.
 */
public class Book8NavigationActivity extends BaseActivity {
    public static BookInfo book;
    public BookSource catalog;

    ListView listView;
    TextView titleText;
    LinearLayout fieldContainer;
    Button submitButton;
    UCFooterBar footerBar;
    public SearchResults itemSource;

    private BookDetail detail;
    /**
     * The detail is fetched once and then cached. catalog must be set before the first call.
     */
    final BookDetail getDetail(){
        if(detail==null){
            detail = catalog.getDetail(book.url);
        }

        return detail;
    }

    ChapterAdapter<ChapterItem> adapter;

    Map<String,EditText> inputFields = new HashMap<>();

    private void setupList(){
        adapter = new ChapterAdapter<>(()-> {
            return new ChapterItemView(Book8NavigationActivity.this);
        });

        SourceStore.record(catalog.key, catalog.author);

        ShelfStore.add(book, catalog);

        //搜索按钮
        if(TextUtils.isEmpty(getDetail().headerText) == false){
            submitButton.setText(getDetail().headerText);
            submitButton.setVisibility(View.VISIBLE);
        }

        //搜索框
        for(FieldNode field : getDetail().formFields){
            // A field without attributes only adds an empty text view.
            if(field.attrs.count() == 0){
                TextView txt1 = ViewFactory.newTextView(this);
                fieldContainer.addView(txt1);

                continue;
            }

            if(TextUtils.isEmpty(field.title) == false) {
                TextView txt1 = ViewFactory.newTextView(this);
                txt1.getPaint().setFakeBoldText(true);
                txt1.setText(field.title);

                fieldContainer.addView(txt1);
            }

            if(TextUtils.isEmpty(field.text) == false) {
                TextView txt2 = ViewFactory.newTextView(this);
                txt2.setText(field.text);

                fieldContainer.addView(txt2);
            }

            // Only fields with a key get an input box. The key becomes the name of the search
            // argument.
            if(TextUtils.isEmpty(field.key) == false) {
                EditText editText = ViewFactory.newEditText(this);
                editText.setHeight(ScreenUtil.dp(40));
                editText.setHint(field.attrs.getString("hint", null));

                fieldContainer.addView(editText);

                inputFields.put(field.key, editText);
            }
        }
        // Removing and re-adding the button moves it below all the generated fields.
        fieldContainer.removeView(submitButton);
        fieldContainer.addView(submitButton);

        //事件
        submitButton.setOnClickListener((v) -> {
            showLoading(true);
            InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
            Map<String, String> args = new HashMap<>();
            // Any empty input stops the search before a request is made.
            for (String key : inputFields.keySet()) {
                String value = inputFields.get(key).getText().toString();
                //有空的输入框时不搜索
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                imm.hideSoftInputFromWindow(inputFields.get(key).getWindowToken(), 0);
                args.put(key, value);
            }

            // Results are created on the first search and reused after that.
            if (itemSource == null) {
                itemSource = new SearchResults(catalog, book);
            }

            // appendMode 0 replaces earlier results, and any other value appends to them.
            if (getDetail().appendMode == 0) {
                itemSource.clear();
            }

            ToastUtil.showLoading(this);
            catalog.search(itemSource, true, book.url, catalog.getDetail(book.url), args, (r) -> {
                // The adapter is set again after every search so the list shows the current items.
                // The book is shelved only when r == 1.
                adapter.items = itemSource.items;
                listView.setAdapter(adapter);
                ToastUtil.hideLoading(this);
                if (r == 1) {
                    ShelfStore.add(book, catalog);
                }
            });
        });

        //列表
        listView.setOnItemClickListener((parent, v, position, id) -> {
            ChapterItem item = itemSource.get(position);
            if (TextUtils.isEmpty(item.url) == false) {
                // A URL with "://" after at least one character is opened. Anything else copies
                // the item's content instead.
                if (item.url.indexOf("://") > 0) {
                    IntentHelper.openUrl(this, item.url);
                } else {
                    ClipboardUtil.copy(item.content);
                    ToastUtil.show(2131624178);
                }
            }
        });
        listView.setOnItemLongClickListener((parent, v, position, id) -> {
            ChapterItem item = itemSource.get(position);
            //9 和 10 为图片
            if (item.type != 9 && item.type != 10) {
                ClipboardUtil.copy(item.content);
                ToastUtil.show(2131624178);
            } else if (ThemeManager.allowImageSave()) {
                ImageLoader.loadBitmap(item.content, null, (bitmap) -> {
                    if (bitmap != null) {
                        ImageSaver.save(App.getContext(), bitmap);
                        ToastUtil.show(2131624186);
                    }
                });
            }
            return true;
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pads are locked to portrait before the layout is set.
        if(AppUtil.isPad() && (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_book_8);

        if (this.listView == null) {
            this.listView = findViewById(R.id.listView);

            titleText = findViewById(R.id.txt_title);
            fieldContainer = findViewById(R.id.container_input);
            submitButton = findViewById(R.id.btn_submit);

            footerBar = findViewById(R.id.controllayout);
        }

        if(book != null){
            titleText.setText(book.name);

             //底部
            footerBar.reset();
            View pinImg = footerBar.addButton(1, 2131558464, "Pin");
            View searchImg = footerBar.addButton(3, 2131558423, "S");

            pinImg.setOnClickListener((v) -> {
                if (catalog != null) {
                    BookInfo info = book;
                    // A shortcut is created only if none with this name exists yet.
                    if (catalog != null && info != null && info.name != null && !ShortcutUtil.exists(this, info.name)) {
                        DataBuilder data = new DataBuilder();
                        data.put("url", info.url);
                        data.put("logo", info.logo);
                        data.put("name", info.name);
                        data.put("dtype", getDetail().getDtype());
                        ShortcutUtil.create(this, 2, info.name, data.build());
                        ToastUtil.show(2131624092);
                    }
                }
            });
            searchImg.setOnClickListener((v) -> {
                if (book != null) {
                    IntentHelper.openUrl(this, book.getOpenUrl(catalog));
                }
            });
        }

        
        // Only when no catalog is set are the views themed and the source loaded. A preset catalog
        // returns here.
        if (catalog == null && catalog == null) {
            fieldContainer.setBackgroundColor(ThemeManager.getTheme().panelColor);

            ThemeSettings.apply();
            this.listView.setBackgroundColor(ThemeManager.getTheme().backgroundColor);
        }else{
            return;
        }

        Book8NavigationActivity book8v8a2 = this;
        // The source is loaded by URL after a 400 ms delay. A fetched source builds the list once
        // it arrives.
        DelayedTask.post(400, () -> {
            book8v8a2.catalog = BookLoader.load(book.url);

            if(book8v8a2.catalog == null){
                ToastUtil.showConfirm(book8v8a2, R.string.source_null_error, R.string.tip_confirm, 2131623947, (r)->{
                    if (r) {
                        BookFetcher.fetch(book8v8a2, book.url, (v)-> {
                            book8v8a2.catalog = v;
                            book8v8a2.setupList();
                        });
                    }

                    book8v8a2.onFetchFailed();
                });
            }else{
                //源版本比较
                if (book8v8a2.catalog.version > AppConfig.MAX_VERSION) {
                    ToastUtil.show(R.string.source_version_error);
                } else {
                    SourceStore.save(book8v8a2.catalog);
                    book8v8a2.setupList();
                }
            }

        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        showLoading(true);
    }
}
