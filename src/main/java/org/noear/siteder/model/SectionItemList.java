/*
 * Episode list for one section, built on ChapterParser with the section's book id; count, clear
 * and get forward to the parser's own methods.
 */
package org.noear.siteder.model;

import org.noear.siteder.model.Episode;
import org.noear.siteder.model.Section;
import org.noear.siteder.dao.parser.ChapterParser;

public final class SectionItemList extends ChapterParser {
    public int index = 0;
    public Section section;

    public SectionItemList(Section section) {
        super(section.bookId);
        this.section = section;
    }

    /**
     * Each name becomes an Episode with fixed arguments 1 and true.
     */
    public final void addItem(String name) {
        Episode item = new Episode(this.bookId, name, 1, true);
        this.items.add(item);
    }

    public int position;

    public final int count() {
        return getItemCount();
    }

    public final void clear() {
        clearItems();
    }

    public final Episode get(int idx) {
        return getItem(idx);
    }
}
