/*
 * Keeps an in-memory list of sources and runs searches across them. findSource checks the list,
 * then falls back to the history database and re-registers what it finds there. registerSource
 * builds a source and replaces a matching entry. searchAll gathers the sources behind stored
 * books, matches loaded local catalogs in place and starts remote searches for the rest, tracking
 * progress in a TaskCounter.
 */
package org.noear.siteder.dao;

import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import common.lib.callback.BiCallback;
import common.lib.callback.TaskCounter;
import org.noear.sited.BookEntry;
import org.noear.siteder.App;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.models.BookInfo;
import org.noear.siteder.model.SearchParams;

public final class SourceApi
{

    /**
     * 搜索源列表
     */
    public static List<ActionResult> sources;

    /**
     * 查找源
     *
     * @param url 书籍网址
     */
    public static ActionResult findSource(String url)
    {
        // 避免 NullPointException
        ensureSourceList();

        //0.只寻找缓存
        for (ActionResult s : sources)
        {
            if (s.isMatch(url)) {
                return s;
            }
        }


        //1.从数据库寻找并重新添加（如果存在）
        BookInfo installed = HistoryDao.findInstalledSource(url);
        if (installed != null && !TextUtils.isEmpty(installed.sourceUrl)) {
            return registerSource(installed.sourceUrl, installed.sourceTitle);
        }


        return null;
    }

    /**
     * 添加源
     *
     * @param urlOrSited 源地址或源定义文本
     * @param title      标题，为空时沿用已有同源的标题
     * @return 成功返回 Source, 失败返回 null
     */
    public static ActionResult registerSource(String urlOrSited, String title)
    {
        // 创建源
        ActionResult source = createSource(urlOrSited);

        if (source != null) {
            if (title != null) {
                source.setTitle(title);
            }

            // 替换已有的同源
            for (int i = 0, len = sources.size(); i < len; i++) {
                ActionResult existing = sources.get(i);
                if (existing.isMatch(source.url)) {
                    if (title == null) {
                        source.setTitle(existing.getTitle());
                    }

                    sources.remove(i);
                    break;
                }
            }

            sources.add(source);
        }

        return source;
    }

    public static void ensureSourceList()
    {
        if (sources == null) {
            sources = new ArrayList<>();
        }
    }

    /**
     * 搜索所有源
     *
     * @param sp            参数
     * @param keyword       关键字
     * @param pageIndex     页码
     * @param originSite    要跳过的源
     * @param excludedState 要排除的书源状态
     * @param callback      回调
     */
    public static void searchAll(final SearchParams sp, final String keyword, int pageIndex, ActionResult originSite, int excludedState, final BiCallback<Integer, TaskCounter> callback)
    {
        List<BookInfo> books = HistoryDao.getAll(!ThemeManager.isFilterOn());
        List<ActionResult> filteredSources = new ArrayList<>();
        TaskCounter counter = new TaskCounter();

        // The keyword is saved even when the search is then treated as handled.
        sp.keywordLower = keyword.toLowerCase();

        BookLikeDao.saveKeyword(sp, keyword);

        // If the search is marked as handled, success is reported with an empty counter and
        // no source is searched.
        if (sp.isHandled) {
            callback.run(1, counter);
            return;
        }


        //提取书源；可本地搜索的源直接在已加载的书籍中匹配
        for (BookInfo b : books) {
            ActionResult source = findSource(b.url);
            //排除指定状态的书源
            if (source != null && !filteredSources.contains(source) && source.getBookNode(b.url).dtype != excludedState) {
                filteredSources.add(source);

                // The && binds tighter than ||, so the local match is skipped for the origin site,
                // for non-local searches, or for unloaded catalogs. A local match raises total and
                // done together, since it finishes at once.
                if (originSite != null && originSite.id.equals(source.id) || !source.searchNode.isLocal || !source.catalog.isLoaded()) {
                    continue;
                }

                counter.total++;
                counter.done++;

                for (BookEntry entry : source.catalog.books) {
                    // A case-sensitive substring test on the raw keyword, not on keywordLower.
                    if (entry.name.indexOf(keyword) >= 0) {
                        sp.addBook(entry);
                    }
                }
            }
        }

        //其余的源发起搜索
        for (ActionResult s : filteredSources) {
            // Each remote search reports through CountingCallback, which calls the callback again
            // as each source finishes.
            if ((originSite == null || !originSite.id.equals(s.id)) && !s.searchNode.isLocal) {
                counter.total++;

                s.search(sp, keyword, pageIndex, s.searchNode, new CountingCallback(counter, callback));
            }
        }

        // -10 means no source was searched at all.
        if (counter.total == 0) {
            callback.run(-10, counter);
            return;
        }

        if (counter.total > 0 && counter.done == counter.total) { //刚刚好
            callback.run(1, counter);
            return;
        }

        // Both remaining branches report 1, so while remote searches are pending the caller must
        // compare done with total.
        callback.run(1, counter);
    }

    /**
     * 是否匹配标准
     */
    public static boolean isFilterMatch(String str)
    {
        // A positive filter level or a leading @ never matches; otherwise the pattern may match
        // anywhere in the string.
        if (AppConfig.filterLevel > 0 || str.startsWith("@")) {
            return false;
        }

        return ThemeManager.getFilterPattern().matcher(str).find();
    }

    /**
     * 创建源
     */
    private static ActionResult createSource(String urlOrSited)
    {
        try {
            return new ActionResult(App.getInstance(), urlOrSited);
        } catch (Exception ex) {
            ex.printStackTrace();

            if (ThemeManager.isDevMode()) {
                Toast.makeText(App.getAppContext(), "SourceApi.error::" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            return null;
        }
    }
}
