/*
 * Tracks the current section in a BookDetail list like the other section navigators, but its moves
 * wrap around at both ends.
 */
package org.noear.siteder.model;

import org.noear.siteder.model.Section;
import org.noear.siteder.controller.site.Section3Activity;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;

public final class Section3Navigator {
    public Section3Activity activity;
    public BookDetail list;
    public BookConfigDao book;
    public Section current;
    public ActionResult source;

    public Section3Navigator(ActionResult source, BookDetail list, Section current) {
        this.source = source;
        this.list = list;
        this.book = list.store;
        this.current = current;
    }

    public final SiteNode currentEntry() {
        return current.getNode(source);
    }

    /**
     * Always returns true. Stepping before 0 goes to the last item and past the end goes to 0,
     * e.g. with 10 items at index 0, dir -1 gives -1 and then 9.
     */
    public final boolean move(int dir) {
        if (list.reversed) {
            dir *= -1;
        }

        int idx = current.index + dir;
        if (idx < 0) {
            idx = list.getItemCount() - 1;
        }

        if (idx >= list.getItemCount()) {
            idx = 0;
        }

        current = list.getItem(idx);
        return true;
    }
}
