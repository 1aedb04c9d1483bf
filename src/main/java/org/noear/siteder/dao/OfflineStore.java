/*
 * Wipes all offline data. It stops downloads, deletes the files in the cache's comics_pics folder,
 * then calls ActionResult.clearCache with an empty key.
 */
package org.noear.siteder.dao;

import org.noear.siteder.dao.entity.ActionResult;

import java.io.File;

// 离线数据（下载的图片与章节内容）
public final class OfflineStore {
    public static void clear() {
        DownloadManager.clear();

        File[] files = new File(ThemeManager.cacheDir(), "comics_pics").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }

        ActionResult.clearCache("");
    }
}
