/*
 * Shows the app's dialogs, toasts and loading popup. Dialog buttons report the choice through a
 * Callback<Boolean>: true from the positive button and false from the negative one. The loading
 * popup and the loading toast are created lazily and cached in the BaseActivity's loadingPopup and
 * toast fields, so later calls reuse them. showPopupLoading must run before the popup text is set,
 * and dismissPopup and cancelToast hide them again.
 */
package org.noear.siteder.dao;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import common.func.callback.Callback;

import org.noear.siteder.App;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.widget.LoadingPopup;

public final class DialogHelper {
    // 对话框加载
    public static AlertDialog showDialog(Context context, String title, View view, int resId, Callback<Boolean> listener) {
        // With r as 4dp in pixels, Lollipop and later get 24dp side margins and older versions 8dp,
        // with 4dp top and bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int r = DensityUtil.dp2px(4.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            params.setMargins(r * 6, r, r * 6, r);
        } else {
            params.setMargins(r * 2, r, r * 2, r);
        }

        // The view is wrapped in a LinearLayout so the LinearLayout.LayoutParams margins take
        // effect; the wrapper becomes the dialog's view.
        LinearLayout v = new LinearLayout(context);
        v.addView(view, params);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(v);

        alertBuilder.setNegativeButton(R.string.btn_close, CancelClickListener.create(listener));
        // A resId of 0 leaves only the close button, so the listener can then receive only false.
        if (resId != 0) {
            alertBuilder.setPositiveButton(resId, AcceptClickListener.create(listener));
        }
        return alertBuilder.show();
    }

    public static void showToast(int resId) {
        // The application context lets this run without an activity.
        Toast.makeText(App.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The title is fixed, and msgId, yesId and noId are string resources. Yes reports true and no
     * reports false. Closing the dialog any other way reports nothing, since no cancel listener is
     * set.
     */
    public static void showConfirmDialog(Context context, int msgId, int yesId, int noId, Callback<Boolean> listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_hint)
                .setMessage(msgId)
                .setNegativeButton(noId, NoClickListener.create(listener))
                .setPositiveButton(yesId, ConfirmClickListener.create(listener))
                .show();
    }

    /**
     * Works like showConfirmDialog but takes a caller-chosen title resource and a plain string
     * message.
     */
    public static void showMessageDialog(Context context, int titleId, String msg, int yesId, int noId, Callback<Boolean> listener) {
        new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(msg)
                .setNegativeButton(noId, DismissClickListener.create(listener))
                .setPositiveButton(yesId, YesClickListener.create(listener))
                .show();
    }

    /**
     * Uses a long duration, unlike showToast's short one, and takes raw text instead of a
     * resource.
     */
    public static void showToastText(String msg) {
        Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showLoading(BaseActivity activity) {
        showPopupLoading(activity);

        // loadingPopup is non-null here because showPopupLoading creates it first.
        activity.loadingPopup.setText(R.string.hint_do_load);
    }

    public static void showLoadingText(BaseActivity activity, int txtResId) {
        showPopupLoading(activity);

        activity.loadingPopup.setText(txtResId);
    }

    /**
     * The toast view is inflated once per activity; later calls only show the cached toast again.
     */
    public static void showToastLoading(BaseActivity activity) {
        if (activity.toast == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.pop_loading, null);

            activity.toast = new Toast(activity);
            activity.toast.setDuration(Toast.LENGTH_LONG);
            activity.toast.setGravity(Gravity.CENTER, 0, 0);
            activity.toast.setView(view);
        }

        activity.toast.show();//显示自定义的提示Toast
    }

    public static void showSearchLoading(BaseActivity activity) {
        showPopupLoading(activity);

        activity.loadingPopup.setText(R.string.hint_do_search);
    }

    /**
     * Callers that set text right after this rely on it creating the popup when absent. The popup
     * is made non-focusable and centred vertically over the activity's decor view.
     */
    static void showPopupLoading(BaseActivity activity) {
        if (null == activity.loadingPopup) {
            View v = LayoutInflater.from(activity).inflate(R.layout.pop_loading, null);
            activity.loadingPopup = new LoadingPopup(v);
        }

        activity.loadingPopup.update();
        activity.loadingPopup.setFocusable(false);
        activity.loadingPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);//在 Activity中显示popupWindow
    }

    /**
     * Any exception from dismiss is swallowed, so callers never see it.
     */
    public static void dismissPopup(BaseActivity activity) {
        if (activity.loadingPopup != null) {
            try {
                activity.loadingPopup.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing if showToastLoading has never created the toast.
     */
    public static void cancelToast(BaseActivity activity) {
        if (activity.toast != null) {
            activity.toast.cancel();
        }
    }
}
