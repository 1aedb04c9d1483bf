/*
 * Adapts BookDetailParser to a book page. After loadByJson it copies the name into title, fills
 * cover from logo when unset and records the source's section order. Sections keep the source
 * order with index equal to their position, and each is synced as it is added. getSections flips
 * the order for display from a stored preference. currentIndex marks the open section, or -1 when
 * there is none.
 */
package org.noear.siteder.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import common.core.prefs.PrefsStore;
import org.noear.sited.Node;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.parser.BookDetailParser;

public class BookDetail extends BookDetailParser {
    public final ActionResult actionResult;
    public final BookConfigDao store;
    public final String bookUrl;
    public final String key;

    public String title;
    public String cover;
    public String source;

    public int currentIndex = -1;
    public boolean reversed;
    public boolean isDownAll;

    public Set<Integer> downloadedIds = new HashSet<>();

    public BookDetail(ActionResult source, BookConfigDao book) {
        super(book.url);
        this.actionResult = source;
        this.store = book;
        this.bookUrl = book.url;
        this.key = book.getKey();
    }

    public void prepare() {
        clearSections();
        currentIndex = -1;
    }

    @Override
    public void loadByJson(Node page, String... ss) {
        super.loadByJson(page, ss);

        title = name;
        // A cover set earlier is kept; only a null cover takes the logo.
        if (cover == null) {
            cover = logo;
        }
        // reversed stores isSectionsAsc as it stands, and getSections compares it with the
        // preference.
        reversed = isSectionsAsc;
    }

    @Override
    public void onSectionAdded(Section section) {
        section.sync();
    }

    public void setSection(Section section) {
        clearSections();
        // Replaces all sections with this one at index 0 and makes it current.
        section.index = 0;
        section.sync();
        sections.add(section);
        currentIndex = 0;
    }

    /**
     * The sections in the order the book page shows them: ascending when book_isSortUp is set,
     * descending otherwise. The stored list keeps the source's order.
     */
    public List<Section> getSections() {
        // When the preference equals reversed, the stored list itself is returned; otherwise a
        // reversed copy is returned. In the copy, list position no longer equals index. Example:
        // isSectionsAsc true and the preference false give the copy.
        if (PrefsStore.getBoolean("book_isSortUp") == reversed) {
            return sections;
        }
        List<Section> list = new ArrayList<>(sections);
        Collections.reverse(list);
        return list;
    }

    public Iterable<Section> sections() {
        return sections;
    }

    public void setSections(List<Section> list) {
        // Passing the stored list itself returns early, because clearing it first would empty the
        // input.
        if (list == sections) {
            return;
        }
        sections.clear();
        for (Section s : list) {
            // index is set to the new position before sync runs.
            s.index = sections.size();
            s.sync();
            sections.add(s);
        }
    }

    public int getItemCount() {
        return getSectionCount();
    }

    public int count() {
        return getSectionCount();
    }

    public Section getItem(int index) {
        return getSection(index);
    }

    public void setCurrent(String url) {
        // The first section with that url wins. An unknown or null url leaves currentIndex
        // unchanged.
        for (Section s : sections) {
            if (s.url != null && s.url.equals(url)) {
                currentIndex = s.index;
                return;
            }
        }
    }

    public int getCurrentPosition() {
        return currentIndex;
    }

    public String getSourceId() {
        return source;
    }
}
