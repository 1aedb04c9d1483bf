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

/**
 * Runs one step of the chapter loop over the source sections. state.index is the cursor shared
 * with later steps.
 */
final class ChapterLoadTask implements OnCompletionListener {
    ChapterLoadTask(final LoopState state, final BookDetail book, final ReadyChecker checker,
                    final Book item, final PageUpdater listener, final ActionResult result) {
        cache = result;
        this.state = state;
        source = book;
        this.checker = checker;
        this.item = item;
        this.listener = listener;
    }

    // 处理当前章节：已就绪则通知更新，否则加载或跳过后继续下一个
    @Override
    public final void onComplete() {
        final LoopState state = this.state;
        final BookDetail source = this.source;
        final ReadyChecker checker = this.checker;
        final Book item = this.item;
        final PageUpdater listener = this.listener;
        final ActionResult result = cache;
        // The loop stops once every section has been visited. A null section also ends it, without
        // advancing.
        if (state.index == state.count) {
            return;
        }
        final Section chapter = source.getSection(state.index);
        if (null == chapter) {
            return;
        }
        // A ready item is reported without advancing the index, so no further section is loaded.
        if (checker.isReady(item)) {
            ThreadUtil.post(10, new PageUpdateTask(listener, state, chapter));
            return;
        }
        ++state.index;
        // Sections without a url are skipped silently, and the listener hears nothing about them.
        if (TextUtils.isEmpty(chapter.url)) {
            state.next.onComplete();
            return;
        }
        // Loads only sections that are neither downloaded nor past record status 2. This path does
        // not call state.next itself.
        if (!BookDownloadDao.exists(source.bookUrl, chapter.url) && chapter.getRecord(result).dtype <= 2) {
            BookActions.loadSection(result, item, chapter, new SectionLoadCallback(listener, state), checker);
            return;
        }
        if (null != listener) {
            ThreadUtil.post(10, new PageSkipTask(listener, state, chapter));
        }
        state.next.onComplete();
    }

    private final LoopState state;
    private final BookDetail source;
    private final ReadyChecker checker;
    private final Book item;
    private final PageUpdater listener;
    private final ActionResult cache;
}
