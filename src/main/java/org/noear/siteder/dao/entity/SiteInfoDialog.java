package org.noear.siteder.dao.entity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.noear.sited.Node;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ImageLoaderHelper;
import org.noear.siteder.dao.SiteLoader;
import org.noear.siteder.route.Router;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.ResUtils;

public final class SiteInfoDialog {

    /**
     * Every text line in the dialog is created here, so all of them use black text.
     */
    public static TextView createTextView(BaseActivity activity) {
        TextView tv = new TextView(activity);
        tv.setTextColor(Color.BLACK);
        return tv;
    }


    public static void showSiteDialog(BaseFragment controller, final ActionResult source) {
        // A null source, or one whose about section is marked hidden, shows nothing.
        if (source == null) {
            return;
        }

        if (source.about.hidden) {
            return;
        }

        BaseActivity activity = controller.activity;

        // Preloading starts before the web-page branch, so it runs whether the about info opens as
        // a page or as a dialog.
        SiteLoader.preload(source, 4);

        // A web-page about section opens as a page and returns early, so currentDialog keeps its
        // previous value.
        if (source.about.isWebPage()) {
            Navigator.showWebPage(activity, source.about.webUrl());
            return;
        }


        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);

        // Each item adds views in a fixed order: title, content, memo, then image. Empty fields
        // are skipped, so an item with all fields empty adds nothing.
        for (final Node item : source.about.items) {
            // 类型为 0 的项只占一个空行
            if (item.type.value() == 0) {
                TextView titleView = createTextView(activity);
                container.addView(titleView);
                continue;
            }

            if (!TextUtils.isEmpty(item.title)) {
                TextView titleView = createTextView(activity);
                // The title is made bold by the paint's fake-bold flag, not by a bold typeface.
                titleView.getPaint().setFakeBoldText(true);
                titleView.setText(item.title);
                container.addView(titleView);
            }

            if (!TextUtils.isEmpty(item.content)) {
                TextView contentView = createTextView(activity);
                contentView.setText(item.content);

                // The underline marks the content as tappable: a tap opens its link or copies it,
                // and a long press copies it.
                contentView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                contentView.setOnClickListener(ItemClickListener.create(controller, item));
                contentView.setOnLongClickListener(ItemLongClickListener.create(item));

                container.addView(contentView);
            }

            if (!TextUtils.isEmpty(item.memo)) {
                TextView memoView = createTextView(activity);
                memoView.setText(item.memo);
                container.addView(memoView);
            }

            if (!TextUtils.isEmpty(item.image)) {
                // Images are shown in a fixed 100dp square, converted to pixels for the layout
                // params.
                int size = DensityUtil.dp2px(100.0F);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        size, size
                );

                ImageView imageView = new ImageView(activity);
                imageView.setBackgroundColor(Color.WHITE);

                container.addView(imageView, params);

                ImageLoaderHelper.displayImage(imageView, item.image, null);
                // Tapping the image only follows the link, so an item with no link does nothing.
                imageView.setOnClickListener(ItemLinkClickListener.create(controller, item));
            }
        }

        AlertDialog[] dlg = new AlertDialog[1];

        // Without a mail address, the dialog gets no extra button (0) and a no-op callback. With
        // one, a feedback button opens a mail draft.
        if (TextUtils.isEmpty(source.about.mail)) {
            dlg[0] = DialogHelper
                    .showDialog(activity, source.about.title, container, 0, NoopListener.instance());
        } else {
            dlg[0] = DialogHelper
                    .showDialog(activity, source.about.title, container, R.string.btn_feedback, isOk -> {
                        if (isOk) {
                            // The subject ends with name and version: for example, name "demo" and
                            // version 3 give "demo.v3".
                            String version = source.name + ".v" + source.version;

                            String target = "mailto:" + source.about.mail;
                            String title = ResUtils.getString(R.string.hint_addin_feedback) + version;
                            try {
                                // ACTION_SENDTO with a mailto: URI targets mail apps. If none can
                                // handle it, startActivity throws and a hint to install a mail app
                                // is shown.
                                Intent data = new Intent(Intent.ACTION_SENDTO);
                                data.setData(Uri.parse(target));
                                data.putExtra(Intent.EXTRA_SUBJECT, title);

                                data.putExtra(Intent.EXTRA_TEXT,
                                        "");

                                activity.startActivity(data);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                DialogHelper.showToast(R.string.hint_install_mail);
                            }
                        }
                    });
        }

        // Replaced on every dialog build. The weak reference does not keep a closed dialog alive,
        // yet lets openLink cancel one that is still showing.
        currentDialog = new WeakReference<>(dlg[0]);
    }

    /**
     * The most recent about dialog, read by openLink to close it before in-app navigation.
     */
    static WeakReference<AlertDialog> currentDialog = null;

    // sited:// 链接在应用内打开并关闭当前对话框，其他链接交给外部打开
    static boolean openLink(BaseFragment controller, String link) {
        // A null or empty link is the only case that returns false, which lets ItemClickListener
        // fall back to copying.
        if (!TextUtils.isEmpty(link)) {
            if (link.startsWith("sited://")) {

                // Both checks are needed: no dialog may have been shown yet, or the referenced
                // dialog may already have been collected.
                if (currentDialog != null) {
                    if (currentDialog.get() != null) {
                        currentDialog.get().cancel();
                    }
                }

                Router.open(controller, link);

                return true;
            }

            // Any other non-empty link, such as an http URL, goes to Navigator.openUrl, and the
            // dialog stays open.
            Navigator.openUrl(controller.activity, link);

            return true;
        }

        return false;
    }
}
