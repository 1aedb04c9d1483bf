/*
 * Runs one step of a loop over a book's sections, sharing a LoopState whose index, count and next
 * continuation tie the steps together. Each step does one of three things: it reports a stop,
 * skips a section, or starts an asynchronous section load whose SectionLoadCallback takes over the
 * continuing. Progress reaches the PageUpdater through tasks posted to ThreadUtil.
 */
package org.noear.siteder.dao;

import android.text.TextUtils;

import common.func.callback.LoopState;
import common.util.callback.OnCompletionListener;

import org.noear.siteder.model.BookDetail;
import org.noear.siteder.dao.db.BookDownloadDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.model.Book;
import org.noear.siteder.model.Section;

final class ChapterLoadTask implements OnCompletionListener {
    ChapterLoadTask(final LoopState state, final BookDetail detail, final StopChecker checker,
                    final Book book, final PageUpdater listener, final ActionResult source) {
        this.source = source;
        this.state = state;
        this.detail = detail;
        this.checker = checker;
        this.book = book;
        this.listener = listener;
    }

    // 处理当前章节：已停止则报告停止，否则加载或跳过后继续下一个
    @Override
    public final void onComplete() {
        // The index reaching count ends the loop, and next is not called again.
        if (state.index == state.count) {
            return;
        }
        final Section chapter = detail.getSection(state.index);
        // A missing section halts the loop quietly, without calling next.
        if (null == chapter) {
            return;
        }
        // A stopped task is reported without advancing the index, so no further section is loaded.
        if (checker.isStopped(book)) {
            ThreadUtil.post(10, new PageStopTask(listener, state, chapter));
            return;
        }
        // The index advances before the load or skip, so the next step picks the following
        // section.
        ++state.index;
        // Sections with an empty url are passed over without any progress report.
        if (TextUtils.isEmpty(chapter.url)) {
            state.next.onComplete();
            return;
        }
        // Loads only sections that are not downloaded and whose node dtype is at most 2. This path
        // does not call state.next itself.
        if (!BookDownloadDao.exists(detail.bookUrl, chapter.url) && chapter.getNode(source).dtype <= 2) {
            BookActions.loadSection(source, book, chapter, new SectionLoadCallback(listener, state), checker);
            return;
        }
        // A null listener suppresses the skip report, but the loop still moves on.
        if (null != listener) {
            ThreadUtil.post(10, new PageSkipTask(listener, state, chapter));
        }
        state.next.onComplete();
    }

    private final LoopState state;
    private final BookDetail detail;
    private final StopChecker checker;
    private final Book book;
    private final PageUpdater listener;
    private final ActionResult source;
}
