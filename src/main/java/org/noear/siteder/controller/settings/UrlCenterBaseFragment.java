/*
 * Manages the center URL setting and a history of used URLs, both stored as strings through
 * ThemeManager. onStart loads the current value into the input and splits the stored history on
 * semicolons into urls, which the adapter shows. saveUrl validates and stores the input, rewrites
 * the history with the new URL first, and then offers to go home through showBackDialog. Picking a
 * history row fills the input and saves it, which moves that URL to the front.
 */
package org.noear.siteder.controller.settings;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.noear.siteder.R;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.EventBus;
import org.noear.siteder.widget.cell.LinkCell;

public class UrlCenterBaseFragment extends BaseFragment {

    EditText urlInput;

    ListView urlList;

    TextView listTitle;

    List<String> urls = new ArrayList<>();
    GenericAdapter<String> urlAdapter;

    public UrlCenterBaseFragment() {
        // The cell factory reads activity when each cell is built, not when this constructor runs.
        urlAdapter = new GenericAdapter<String>(() -> new LinkCell(activity, (str) -> {
            urlInput.setText(str);
            saveUrl();
        }));
    }

    final void saveUrl() {
        String url = urlInput.getText().toString().trim();
        if (url.length() != 0 && !url.startsWith("http://") && !url.startsWith("https://")) {
            DialogHelper.showToastText("请输入正确的网址");
            return;
        }

        ThemeManager.setString("addint_center", urlInput.getText().toString());
        if (!TextUtils.isEmpty(url)) {
            // The saved history starts with the new URL, followed by earlier entries
            StringBuilder history = new StringBuilder();
            history.append(url).append(";");
            // Example: urls [a, b] and url b. a is kept, b is removed, giving the string "b;a;"
            // and urls [b, a]. The loop stops after index 5, so the stored string holds the new
            // URL plus at most six others, while urls itself is not trimmed.
            int size = urls.size();
            for (int i = 0; i < size; i++) {
                String item = urls.get(i);
                if (item.equals(url)) {
                    urls.remove(i);
                    i--;
                    size--;
                } else {
                    history.append(item).append(";");
                }

                if (i == 5) {
                    break;
                }
            }
            ThemeManager.setString("addint_center_urls", history.toString());
            urls.add(0, url);
        }

        urlAdapter.notifyDataSetChanged();
        if (urls.size() > 0) {
            listTitle.setVisibility(View.VISIBLE);
        }
        showBackDialog();
    }

    final void showBackDialog() {
        EventBus.post("center_url_change", new Object[]{""});

        DialogHelper.showMessageDialog(activity, R.string.dialog_title_hint,
                "设置成功，现在要返回首页吗？",
                R.string.btn_ok,
                R.string.btn_cancel,
                (res) -> {
                    if (res) {
                        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry.
                        getActivity().getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        urlInput.setText(ThemeManager.getString("addint_center"));

        urls.clear();
        String strUrls = ThemeManager.getString("addint_center_urls");

        if (!TextUtils.isEmpty(strUrls)) {

            String[] urlArr = strUrls.split(";");

            for (String url : urlArr) {
                if (url.length() > 0) {
                    urls.add(url);
                }
            }
        }

        urlAdapter.items = urls;
        urlList.setAdapter(urlAdapter);

        if (urls.size() == 0) {
            listTitle.setVisibility(View.GONE);
        }
    }
}
