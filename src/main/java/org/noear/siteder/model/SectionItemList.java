package org.noear.siteder.model;

import org.noear.siteder.bean.Episode;
import org.noear.siteder.bean.Section;
import org.noear.siteder.dao.parser.ChapterParser;

public final class SectionItemList extends ChapterParser {
    public int index = 0;
    public Section section;

    public SectionItemList(Section section) {
        super(section.bookId);
        this.section = section;
    }

    public final void addItem(String name) {
        Episode item = new Episode(this.bookId, name, 1, true);
        this.items.add(item);
    }
}
