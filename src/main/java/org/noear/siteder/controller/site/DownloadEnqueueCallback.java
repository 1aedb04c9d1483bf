/*
 * Finishes a download for a section whose node is of URL-list type. After bookDetail.loadNode
 * fills the UrlListParser, run closes the loading popup and enqueues each URL with Android's
 * DownloadManager. Files are named after the book, the section and a 1-based index.
 */
package org.noear.siteder.controller.site;

import org.noear.sited.LoadCallback;
import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.parser.UrlListParser;
import org.noear.siteder.model.PlayableSource;
import org.noear.siteder.model.Section;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

final class DownloadEnqueueCallback implements LoadCallback {
    private final BookDetailFragment fragment;
    private final UrlListParser urlList;
    private final Section item;

    DownloadEnqueueCallback(BookDetailFragment fragment, UrlListParser urlList, Section item) {
        this.fragment = fragment;
        this.urlList = urlList;
        this.item = item;
    }

    @Override
    public final void run(Integer code) {
        DialogHelper.dismissPopup(fragment.activity);
        // Only the URL count is checked, not the result code. An empty list just shows a "cannot
        // download" toast.
        if (urlList.getCount() == 0) {
            DialogHelper.showToast(R.string.hint_down_no);
        } else {
            int count = urlList.getCount();
            for (int i = 0; i < count; ++i) {
                // For book "Title" and section "Ep1", the second URL is named "Title-Ep1-2" before
                // its extension is added.
                String fileName = fragment.bookRecord.title + "-" + item.name + "-" + (i + 1);
                PlayableSource urlItem = urlList.getUrl(i);
                DownloadManager manager = (DownloadManager) fragment.activity.getSystemService(Context.DOWNLOAD_SERVICE);
                try {
                    Uri uri = Uri.parse(urlItem.url);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                            | DownloadManager.Request.NETWORK_MOBILE);
                    // Downloads may use Wi-Fi or mobile data, but not while roaming.
                    request.setAllowedOverRoaming(false);
                    request.allowScanningByMediaScanner();

                    // With no extension known, the type is guessed from the URL. ".mp3" anywhere
                    // after its first character gives audio; anything else gives mp4. The guess is
                    // written back onto the item.
                    if (TextUtils.isEmpty(urlItem.extension)) {
                        if (urlItem.url.indexOf(".mp3") > 0) {
                            urlItem.mimeType = "audio/x-mpeg";
                            urlItem.extension = ".mp3";
                        } else {
                            urlItem.mimeType = "video/mp4";
                            urlItem.extension = ".mp4";
                        }
                    }

                    request.setMimeType(urlItem.mimeType);
                    request.setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setVisibleInDownloadsUi(true);
                    // Saved to the public Downloads folder, and the notification stays after
                    // completion. "/" and "%" in the names become "_", so the file stays in it.
                    request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            (fileName + urlItem.extension).replaceAll("[/%]", "_"));
                    manager.enqueue(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogHelper.showToast(R.string.error_down);
                }
            }
        }
    }
}
