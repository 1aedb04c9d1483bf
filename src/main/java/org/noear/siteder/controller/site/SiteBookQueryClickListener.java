/*
 * Runs the site query when the query button is tapped. It collects the text of every input field
 * by argument key, hides the keyboard for each field, and passes the map to the plugin's loadNode
 * for the book node. Results land in the owner's loader, which is created on first use. The
 * callback binds them to the list and closes the loading popup.
 */
package org.noear.siteder.controller.site;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.model.ItemListModel;
import org.noear.siteder.dao.DialogHelper;

final class SiteBookQueryClickListener implements View.OnClickListener {
    private final SiteBookDetailFragment owner;

    private SiteBookQueryClickListener(SiteBookDetailFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(SiteBookDetailFragment owner) {
        return new SiteBookQueryClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        // Full screen is set before the fields are checked, so it happens even when the query is
        // abandoned.
        this.owner.activity.setFullScreen(true);
        InputMethodManager imm = (InputMethodManager)this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Map ext = new HashMap();
        Iterator<String> keys = this.owner.inputViews.keySet().iterator();

        // every input field must be filled before the query is sent
        while(keys.hasNext()) {
            String key = keys.next();
            String value = this.owner.inputViews.get(key).getText().toString();
            // An empty field silently stops the whole query. Keyboards already hidden for earlier
            // fields stay hidden, and no loading popup appears.
            if (TextUtils.isEmpty(value)) {
                return;
            }

            imm.hideSoftInputFromWindow(this.owner.inputViews.get(key).getWindowToken(), 0);
            ext.put(key, value);
        }

        if (this.owner.loader == null) {
            this.owner.loader = new ItemListModel(this.owner.addin, this.owner.bookInfo);
        }

        // With loadMode 0 the previous results are cleared, so each query replaces the list. Any
        // other mode keeps the old items in the loader.
        if (this.owner.getDataSource().loadMode == 0) {
            this.owner.loader.clear();
        }

        DialogHelper.showLoading(this.owner.activity);
        // The callback ignores the code it receives. Whatever its value, the adapter is pointed at
        // the loader's items and reattached to the list.
        this.owner.addin.loadNode(this.owner.loader, true, this.owner.bookInfo.url, this.owner.addin.getBookNode(this.owner.bookInfo.url), ext, (code) -> {
            ListView listView = this.owner.listView;
            GenericAdapter adapter = this.owner.adapter;
            adapter.items = this.owner.loader.items;
            listView.setAdapter(adapter);
            DialogHelper.dismissPopup(this.owner.activity);
        });
    }
}
