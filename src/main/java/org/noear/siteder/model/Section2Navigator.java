/*
 * Tracks the current section in a BookDetail list and steps to its neighbours, without wrapping.
 * Reading positions are saved through BookLikeDao, and navigateTo only saves a position without
 * moving.
 */
package org.noear.siteder.model;

import org.noear.siteder.model.Section;
import org.noear.siteder.controller.site.Section2Activity;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.dao.entity.SiteNode;
import org.noear.siteder.base.BaseParser;

public final class Section2Navigator extends BaseParser {
    public Section2Activity activity;
    public BookDetail list;
    public BookConfigDao book;
    public Section current;
    public ActionResult source;
    public String bookKey;

    public Section2Navigator(ActionResult source, BookDetail list, Section current) {
        this.source = source;
        this.list = list;
        this.book = list.store;
        this.current = current;
        this.bookKey = list.key;
    }

    public final SiteNode currentEntry() {
        return current.getNode(source);
    }

    public final void saveValue(String sectionUrl, int position) {
        BookLikeDao.savePosition(this.list, sectionUrl, position);
    }

    /**
     * Steps by dir, negated for a reversed list, and never leaves the list. E.g. with 10 items at
     * index 9, dir 1 gives 10, so it returns false and current is unchanged.
     */
    public final boolean move(int dir) {
        if (list.reversed) {
            dir *= -1;
        }

        int idx = current.index + dir;

        if (idx < 0 || idx >= list.getItemCount()) {
            return false;
        } else {
            current = list.getItem(idx);
            return true;
        }
    }

    public final boolean moveSection(int dir) {
        return move(dir);
    }

    public final void navigateTo(String sectionUrl, int position) {
        saveValue(sectionUrl, position);
    }
}
