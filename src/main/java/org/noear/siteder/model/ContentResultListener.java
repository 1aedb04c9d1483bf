/*
 * Completion callback for loading a section's content. On result 1 it marks the section in the
 * liked-books store and shows info and a toast that depend on whether the play list has items or
 * only a background audio url. It then starts the audio service for that url. The result is passed
 * on to the wrapped callback last, for every result.
 */
package org.noear.siteder.model;

import android.text.TextUtils;

import common.func.callback.Callback;

import org.noear.sited.LoadCallback;
import org.noear.siteder.R;
import org.noear.siteder.controller.site.Section1Activity;
import org.noear.siteder.dao.AudioServiceManager;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.db.BookLikeDao;

final class ContentResultListener implements LoadCallback {
    private final SectionNavigator navigator;
    private final Callback callback;

    ContentResultListener(SectionNavigator navigator, Callback callback) {
        this.navigator = navigator;
        this.callback = callback;
    }

    @Override
    public final void run(Integer result) {
        if (result == 1) {
            BookLikeDao.markSection(navigator.list.store.getBookKey(), navigator.current.bookId);
            // An empty list with a background url means audio-only content; an empty list with
            // neither means nothing was loaded.
            if (navigator.playList.getItemCount() == 0) {
                if (TextUtils.isEmpty(navigator.playList.background)) {
                    navigator.activity.showInfo(false);
                    DialogHelper.showToast(R.string.hint_content_no);
                } else {
                    navigator.activity.showInfo(true);
                    DialogHelper.showToast(R.string.hint_content_only_audio);
                }
            } else {
                navigator.activity.showInfo(false);
            }

            Section1Activity activity = navigator.activity;
            String background = navigator.playList.background;
            if (!TextUtils.isEmpty(background)) {
                // Headers come from the static Section1Activity.navigator's current node and book
                // id. Start failures are printed and ignored, so the wrapped callback still runs.
                try {
                    AudioServiceManager.start(activity, background,
                            Section1Activity.navigator.currentNode().getFullHeaders(Section1Activity.navigator.current.bookId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        this.callback.run(result);
    }
}
