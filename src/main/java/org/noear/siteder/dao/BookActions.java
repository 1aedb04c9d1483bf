/*
 * Downloads and deletes the offline data of chapters. loadSection picks a node for the section. It
 * then either loads the text in one call, or parses the picture list and hands it to
 * downloadPictures, which fetches the pictures one at a time by recursing from each download
 * callback. Results reach a PageResultListener as a status plus done and total counts. The delete
 * methods work on a new thread and post their completion on the main looper.
 */
package org.noear.siteder.dao;

import android.os.Handler;
import android.os.Looper;

import common.util.callback.OnCompletionListener;

import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.dao.parser.ChapterListParser;
import org.noear.siteder.model.Book;
import org.noear.siteder.model.BookDetail;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.model.Section;
import org.noear.siteder.model.SectionItemList;
import org.noear.siteder.utils.ParseState;

import java.util.ArrayList;
import java.util.List;

public final class BookActions {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    // 一个章节的图片列表
    private static final class SectionPictures extends ChapterListParser {
        /**
         * Returned from createSection, so the parsed pictures belong to the caller's section.
         */
        private final Section section;

        SectionPictures(Section section) {
            this.section = section;
        }

        @Override
        public Section createSection() {
            return section;
        }

        @Override
        public void onItemParsed(Chapter item, ParseState st) {
            items.add(item);
        }
    }

    // 下载一个章节（文字进入引擎缓存，图片进入图片磁盘缓存）：1 进度，2 完成，-1 失败，12 已停止
    static void loadSection(final ActionResult source, final Book book, final Section section,
                            final PageResultListener callback, final StopChecker checker) {
        // 整本书即一组图片时（dtype 4），图片由书的节点给出
        SiteNode node = source.getBookNode(section.url);
        // The book node is kept only when its dtype is 4 and it matches the section url. Otherwise
        // the section's own node is used, even for a dtype 4 book whose node does not match.
        if (node.dtype != 4 || !node.isMatch(section.url)) {
            node = source.getSectionNode(section.url);
        }
        final SiteNode n = node;

        // A dtype 2 node is loaded whole, with no picture download. Success reports status 2 with
        // the item count as both done and total, for example 2, 12, 12.
        if (n.dtype == 2) {
            final SectionItemList list = new SectionItemList(section);
            source.loadNode(list, false, section.url, n, code -> {
                if (code == 1) {
                    callback.onChapter(section, 2, list.count(), list.count());
                } else {
                    callback.onChapter(section, -1, 0, 0);
                }
            });
            return;
        }

        final SectionPictures pictures = new SectionPictures(section);
        source.loadNode(pictures, false, section.url, n, code -> {
            if (code != 1) {
                callback.onChapter(section, -1, 0, 0);
                return;
            }

            List<Chapter> items = new ArrayList<>(pictures.items);
            downloadPictures(n, book, section, items, 0, 0, callback, checker);
        });
    }

    private static void downloadPictures(final SiteNode node, final Book book, final Section section,
                                         final List<Chapter> items, final int index, final int failed,
                                         final PageResultListener callback, final StopChecker checker) {
        // Each call handles one index and the next call comes from the download callback, so only
        // one picture is fetched at a time. index and failed carry the progress.
        final int total = items.size();
        if (index >= total) {
            // Example: 10 pictures with 2 failures report -1, 8, 10. With no failures the report
            // is 2, 10, 10.
            callback.onChapter(section, failed > 0 ? -1 : 2, total - failed, total);
            return;
        }

        // The stop check runs before each picture, so a stop reports 12 with the number of
        // pictures handled so far.
        if (checker.isStopped(book)) {
            callback.onChapter(section, 12, index, total);
            return;
        }

        final Chapter item = items.get(index);
        ImageLoaderHelper.downloadSection(node, item, (code, bitmap, chapter) -> {
            int fails = failed;
            if (code == 1) {
                // Only pictures that downloaded are recorded as pages. A failure only raises the
                // fail count.
                BookDownloadDao.addPage(book.url, section.url, item.url);
            } else {
                fails++;
            }

            // Progress status 1 is sent after every picture, failed or not, with index + 1 as
            // done.
            callback.onChapter(section, 1, index + 1, total);
            downloadPictures(node, book, section, items, index + 1, fails, callback, checker);
        });
    }

    // 删除一个章节的离线数据
    public static void deleteSection(final ActionResult source, final String bookUrl, final Section section,
                                     final OnCompletionListener done) {
        new Thread(() -> {
            removeSection(bookUrl, section.url);
            handler.post(done::onComplete);
        }).start();
    }

    // 删除整本书的离线数据
    public static void deleteBook(final ActionResult source, final BookDetail book, final OnCompletionListener done) {
        // The section urls are gathered on the calling thread before the worker starts.
        final List<String> urls = new ArrayList<>();
        for (Section s : book.getSections()) {
            urls.add(s.url);
        }

        new Thread(() -> {
            for (String url : urls) {
                removeSection(book.bookUrl, url);
            }
            for (String page : BookDownloadDao.getPages(book.bookUrl, null)) {
                ImageLoaderHelper.removeFromDiskCache(page);
            }
            ActionResult.clearCache(book.bookUrl);
            handler.post(done::onComplete);
        }).start();
    }

    /**
     * Removes a section's recorded pictures from the disk cache, then its engine cache entry. The
     * download records are left in place.
     */
    static void removeSection(String bookUrl, String sectionUrl) {
        for (String page : BookDownloadDao.getPages(bookUrl, sectionUrl)) {
            ImageLoaderHelper.removeFromDiskCache(page);
        }
        ActionResult.clearCache(sectionUrl);
    }
}
