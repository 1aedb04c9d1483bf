/*
 * Shows a search form built from a book node's argument list and lists the results. onCreate finds
 * the views and adds Pin and source buttons to the footer. After 400 ms it looks up the catalog
 * source for the book URL, offers to install a missing one, and refuses a source whose engine
 * level is too high. setupList then creates one input per keyed argument. The submit button
 * collects the inputs, calls catalog.loadNode into itemSource and binds the items to the list.
 * Tapping an item opens its URL or copies its content; a long press copies text or saves an image.
 */
package org.noear.siteder.controller.site;

import android.content.Context;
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

import data.json.JsonNode;

import org.noear.sited.Node;
import org.noear.siteder.App;
import org.noear.siteder.R;
import org.noear.siteder.model.Episode;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.model.ItemListModel;
import org.noear.siteder.dao.AppConfig;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.Section6Settings;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.TextViewFactory;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.ClipboardHelper;
import org.noear.siteder.utils.BitmapUtils;
import org.noear.siteder.utils.ShortcutUtil;
import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.widget.cell.StyledTextCell;
import org.noear.siteder.widget.skin.UCFooterBar;

public class Book8NavigationActivity extends BaseActivity {
    public static BookConfigDao book;
    public ActionResult catalog;

    ListView listView;
    TextView titleText;
    LinearLayout fieldContainer;
    Button submitButton;
    UCFooterBar footerBar;
    public ItemListModel itemSource;

    private SiteNode detail;
    /**
     * Caches the node for book.url on first use; it needs catalog set, so it is only called after
     * the source resolves.
     */
    final SiteNode getDetail(){
        if(detail==null){
            detail = catalog.getBookNode(book.url);
        }

        return detail;
    }

    GenericAdapter<Episode> adapter;

    /**
     * Maps each argument key to its input, and submit reads these as the search arguments; a
     * repeated key keeps only the last input in the map while both stay on screen.
     */
    Map<String,EditText> inputFields = new HashMap<>();

    private void setupList(){
        adapter = new GenericAdapter<>(()-> {
            return new StyledTextCell(Book8NavigationActivity.this);
        });

        // History and the viewed mark are written as soon as the form is built, before any search
        // runs.
        HistoryDao.add(catalog.id, catalog.author);

        BookLikeDao.markViewed(book, catalog);

        //搜索按钮
        if(TextUtils.isEmpty(getDetail().title) == false){
            // The button appears only when the node has a title, which becomes its label.
            submitButton.setText(getDetail().title);
            submitButton.setVisibility(View.VISIBLE);
        }

        //搜索框
        for(Node field : getDetail().args){
            // An argument with no attributes adds a blank text view as a spacer and nothing else.
            if(field.attrs.count() == 0){
                TextView emptyView = TextViewFactory.create(this);
                fieldContainer.addView(emptyView);

                continue;
            }

            if(TextUtils.isEmpty(field.title) == false) {
                TextView fieldTitle = TextViewFactory.create(this);
                fieldTitle.getPaint().setFakeBoldText(true);
                fieldTitle.setText(field.title);

                fieldContainer.addView(fieldTitle);
            }

            if(TextUtils.isEmpty(field.note) == false) {
                TextView fieldNote = TextViewFactory.create(this);
                fieldNote.setText(field.note);

                fieldContainer.addView(fieldNote);
            }

            if(TextUtils.isEmpty(field.key) == false) {
                EditText editText = TextViewFactory.newEditText(this);
                editText.setHeight(DensityUtil.dp2px(40));
                editText.setHint(field.attrs.getString("hint", null));

                fieldContainer.addView(editText);

                inputFields.put(field.key, editText);
            }
        }
        // Removing and re-adding moves the submit button below all generated fields.
        fieldContainer.removeView(submitButton);
        fieldContainer.addView(submitButton);

        //事件
        submitButton.setOnClickListener((v) -> {
            setFullScreen(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            Map<String, String> args = new HashMap<>();
            // Any empty input stops the search with no message. Keyboards are hidden field by
            // field while reading, so with two fields and the second empty, only the first field's
            // keyboard is hidden before returning.
            for (String key : inputFields.keySet()) {
                String value = inputFields.get(key).getText().toString();
                //有空的输入框时不搜索
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                imm.hideSoftInputFromWindow(inputFields.get(key).getWindowToken(), 0);
                args.put(key, value);
            }

            // Created on the first search and then reused, so appended results keep piling up
            // across searches.
            if (itemSource == null) {
                itemSource = new ItemListModel(catalog, book);
            }

            // loadMode 0 replaces earlier results, and any other value appends to them.
            if (getDetail().loadMode == 0) {
                itemSource.clear();
            }

            DialogHelper.showLoading(this);
            catalog.loadNode(itemSource, true, book.url, catalog.getBookNode(book.url), args, (code) -> {
                // The adapter is set again after every search so the list shows the current items.
                // The book is shelved only when code == 1.
                adapter.items = itemSource.items;
                listView.setAdapter(adapter);
                DialogHelper.dismissPopup(this);
                if (code == 1) {
                    BookLikeDao.markViewed(book, catalog);
                }
            });
        });

        //列表
        listView.setOnItemClickListener((parent, v, position, id) -> {
            // A URL with "://" after its first character is opened; any other non-empty URL copies
            // the item's content instead, and an empty URL does nothing.
            Episode item = itemSource.get(position);
            if (TextUtils.isEmpty(item.url) == false) {
                if (item.url.indexOf("://") > 0) {
                    Navigator.openUrl(this, item.url);
                } else {
                    ClipboardHelper.copy(item.content);
                    DialogHelper.showToast(2131624178);
                }
            }
        });
        listView.setOnItemLongClickListener((parent, v, position, id) -> {
            Episode item = itemSource.get(position);
            //9 和 10 为图片
            if (item.type != 9 && item.type != 10) {
                // Non-image types copy their content. Image types are saved to the gallery only
                // when ThemeManager allows it and the bitmap actually loaded.
                ClipboardHelper.copy(item.content);
                DialogHelper.showToast(2131624178);
            } else if (ThemeManager.canSaveImage()) {
                ImageLoaderHelper.loadBitmap(item.content, null, (bitmap) -> {
                    if (bitmap != null) {
                        BitmapUtils.saveToGallery(App.getAppContext(), bitmap);
                        DialogHelper.showToast(2131624186);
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

        // Large screens are locked to portrait before the layout is set.
        if(AppInfo.isLargeScreen() && (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_book_8);

        // A null listView marks the first lookup of the views.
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
            footerBar.setPadLayout(false);
            // Slots 1 and 3 of the footer receive the Pin and source buttons.
            View pinButton = footerBar.getTextButton(1, 2131558464, "Pin");
            View sourceButton = footerBar.getTextButton(3, 2131558423, "S");

            pinButton.setOnClickListener((v) -> {
                if (catalog != null) {
                    BookConfigDao info = book;
                    // A shortcut is made only for a named book without one of that name; its JSON
                    // carries url, logo, name and the node's dtype, so Pin needs catalog for
                    // getDetail.
                    if (catalog != null && info != null && info.name != null && !ShortcutUtil.exists(this, info.name)) {
                        JsonNode data = new JsonNode();
                        data.set("url", info.url);
                        data.set("logo", info.logo);
                        data.set("name", info.name);
                        data.set("dtype", getDetail().dtype);
                        ShortcutUtil.create(this, 2, info.name, data.toJson());
                        DialogHelper.showToast(2131624092);
                    }
                }
            });
            sourceButton.setOnClickListener((v) -> {
                if (book != null) {
                    Navigator.openUrl(this, book.getSourceUrl(catalog));
                }
            });
        }

        
        // Only without a catalog are theme colors applied and the delayed lookup started; with a
        // catalog already set onCreate returns here.
        if (catalog == null) {
            fieldContainer.setBackgroundColor(ThemeManager.current().panelColor);

            Section6Settings.getTheme();
            this.listView.setBackgroundColor(ThemeManager.current().backgroundColor);
        }else{
            return;
        }

        Book8NavigationActivity activity = this;
        // The delay can outlast the screen, so a finishing or destroyed activity skips the lookup.
        ThreadUtil.postDelayed(400, () -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.catalog = SourceApi.findSource(book.url);

            if(activity.catalog == null){
                // Confirming installs the source and builds the form in the load callback;
                // declining only restores the window style.
                DialogHelper.showConfirmDialog(activity, R.string.source_null_error, R.string.tip_confirm, 2131623947, (isOk)->{
                    if (isOk) {
                        SiteLoader.load(activity, book.url, (loaded)-> {
                            activity.catalog = loaded;
                            activity.setupList();
                        });
                    } else {
                        activity.applyWindowStyle();
                    }
                });
            }else{
                //源版本比较
                if (activity.catalog.engine > AppConfig.userLevel) {
                    // A source above the user's engine level gets a toast, and the form is never
                    // built.
                    DialogHelper.showToast(R.string.source_version_error);
                } else {
                    HistoryDao.record(activity.catalog);
                    activity.setupList();
                }
            }

        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Full screen is reapplied each time the screen becomes visible.
        setFullScreen(true);
    }
}
