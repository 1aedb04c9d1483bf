/*
 * Chapter list parser for the section being loaded, which prepends or appends chapters depending
 * on the direction of navigation. loadByJson parses each JSON text with a ParseState whose prepend
 * flag comes from isForward. onItemParsed inserts or appends each chapter and also records it in
 * lastLoaded, and the section's itemCount is then set from ps.index.
 */
package org.noear.siteder.model;

import java.util.ArrayList;
import java.util.List;

import org.noear.sited.Node;
import org.noear.siteder.model.Chapter;
import org.noear.siteder.model.Section;
import org.noear.siteder.utils.ParseState;
import org.noear.siteder.dao.parser.ChapterListParser;

public final class PlayList extends ChapterListParser {
    public final List<Chapter> lastLoaded = new ArrayList<>();
    public Section current;
    public Section last;
    public boolean reversed;
    public int startIndex;

    @Override
    public final void clearItems() {
        items.clear();
        lastLoaded.clear();
    }

    @Override
    public final void loadByJson(Node page, String... data) {
        // Loading is skipped when no data is given or when current already has items, so a section
        // is parsed only once; current must be set before this call.
        if (data != null && data.length != 0 && current.itemCount == 0) {
            lastLoaded.clear();

            ParseState ps = new ParseState();
            ps.prepend = isForward();
            for (String text : data) {
                parseJson(text, ps);
            }

            current.itemCount = ps.index;
            if (ps.prepend) {
                this.startIndex = ps.index;
            }
        }
    }

    @Override
    public final void onItemParsed(Chapter item, ParseState ps) {
        if (ps.prepend) {
            // Prepended chapters go in at ps.index rather than at 0.
            items.add(ps.index, item);
        } else {
            items.add(item);
        }

        lastLoaded.add(item);
    }

    /**
     * Maps a position counted from the end, e.g. with 5 items index 0 gives 4 and index 4 gives 0.
     */
    public final int reverseIndex(int index) {
        return getItemCount() - 1 - index;
    }

    public final Chapter getItemFromEnd(int index) {
        return getItem(reverseIndex(index));
    }

    @Override
    public final Section createSection() {
        return this.current;
    }

    /**
     * True when moving to a later section, meaning last.index is less than current.index, and
     * inverted for a reversed list; e.g. last 3, current 4, reversed gives false.
     */
    public final boolean isForward() {
        // A first load (no last section) has nothing to prepend to.
        if (last == null) {
            return false;
        }

        boolean forwardNow = false;
        if (last != null && last.index < current.index) {
            forwardNow = true;
        }

        return reversed ? !forwardNow : forwardNow;
    }

    public final int size() {
        return getItemCount();
    }

    public final int count() {
        return getItemCount();
    }

    public final Chapter get(int index) {
        return getItem(index);
    }

    public final Chapter chapterAt(int index) {
        return getItem(index);
    }
}
